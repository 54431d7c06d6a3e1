/*
 * Runs the search screen by turning user actions into loads of one result type (history,
 * suggestions, all, sites, contacts, mail, cloud) for the current query. Every load goes through
 * loadData, which cancels the previous load job and runs one interactor call on the IO dispatcher.
 * The data itself comes back separately, through the interactor's observeResults stream, and
 * showResult maps it into a SearchViewState. currentRequest, currentType and currentResult are the
 * shared state that refresh, paging, spellchecker actions and cache-change reloads read to decide
 * what to load again. The loading indicator, the paging placeholder and the offline notice each
 * run on their own cancellable delayed job, so short-lived states are not shown.
 */
package ru.pelraro.search.metasearch.ui.search

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.search.common.extension.asLiveData
import ru.pelraro.search.common.livedata.SingleEventLiveData
import ru.pelraro.search.common.log.Log
import ru.pelraro.search.common.navigation.OpenUrlHandler
import ru.pelraro.search.common.ui.paging.PagingHelper
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.capability.LaunchModeManager
import ru.pelraro.search.metasearch.data.interactor.SearchInteractor
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.ui.MailMultiselectController
import ru.pelraro.search.metasearch.ui.OpenedFrom
import ru.pelraro.search.metasearch.ui.VerticalController
import ru.pelraro.search.metasearch.ui.mailfilters.AdvancedMailFiltersCallback
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewModel
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSearchInputActionFrom
import ru.pelraro.search.metasearch.util.analytics.AnalyticsSubmitType
import ru.pelraro.search.metasearch.util.analytics.AnalyticsVertical
import ru.pelraro.search.metasearch.util.analytics.SearchScreenAnalyticsHelper
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * Each nullable handler is called with a safe call, so a null handler turns that click into
 * analytics only. When currentQueryProvider is present, it is updated on every change of
 * currentRequest.
 */
internal class SearchViewModel(
    private val verticalController: VerticalController,
    private val searchInteractor: SearchInteractor,
    private val resultUiMapper: SearchResultUiMapper,
    private val searchAnalytics: SearchScreenAnalyticsHelper,
    private val launchModeManager: LaunchModeManager,
    private val openUrlHandler: OpenUrlHandler?,
    private val openContactHandler: ((String?, String, String) -> Unit)?,
    private val openCloudFileHandler: ((String?, String, Boolean) -> Unit)?,
    private val mailMultiselectController: MailMultiselectController,
    advancedMailFiltersCallback: AdvancedMailFiltersCallback?,
    private val openMailLetterHandler: ((SearchResultUi.MailLetter) -> Unit)?,
    private val currentQueryProvider: CurrentQueryProvider?,
) : ViewModel() {

    companion object {
        private const val TAG = "SearchViewModel"
        /**
         * How long a shown result's offline flag waits before it is published. A new load or a
         * newer result cancels the pending publish, so only a state that lasts 2 seconds reaches
         * offlineShown.
         */
        private const val OFFLINE_DELAY_MILLIS = 2000L
        val emptyRequest = QueryRequest(requestId = "")
    }

    /**
     * By default each instance gets a fresh random requestId, and requestId takes part in
     * data-class equality. Two requests for the same text are therefore distinct, which is how
     * onVerticalSelected and forceLoadMail start a new request for an unchanged query.
     */
    data class QueryRequest(
        val query: String = "",
        val requestId: String = UUID.randomUUID().toString()
    )

    /**
     * Gives the filters view model forceLoadMail as its reload action. The filters it holds also
     * feed createFiltersData for mail and all-results loads.
     */
    private val mailFiltersViewModel = MailFiltersViewModel(searchAnalytics, advancedMailFiltersCallback) {
        forceLoadMail()
    }

    /**
     * Replaced, possibly with null, by every showResult. While it is null, onSpellcheckerAction
     * records the click and does nothing else.
     */
    private var spellchecker: SearchResult.Spellchecker? = null

    private val mutableViewState = MutableLiveData<SearchViewState>()
    val viewState = mutableViewState.asLiveData()

    private val mutableLoadingIndicator = MutableLiveData<Boolean>()
    val loadingIndicator = mutableLoadingIndicator.asLiveData()

    /**
     * Emitted only by emitNoMoreEvent after a failed load, and only while mailLoadFinished is
     * false.
     */
    private val noMoreDataEvent = SingleEventLiveData<Unit>()
    val noMoreData = noMoreDataEvent.asLiveData()

    private val offlineShownEvent = SingleEventLiveData<Boolean>()
    val offlineShown = offlineShownEvent.asLiveData()

    private val mutableQuery = MutableLiveData<String>()
    val query = mutableQuery.asLiveData()
    
    private val initDoneEvent = SingleEventLiveData<Unit>()
    val initDone = initDoneEvent.asLiveData()
    
    private val messageResEvent = SingleEventLiveData<Int>()
    val messageRes = messageResEvent.asLiveData()

    val mailFiltersState: LiveData<MailFiltersViewState>
        get() = mailFiltersViewModel.state
    val resetFiltersEvent: LiveData<Unit>
        get() = mailFiltersViewModel.reset

    val datesRange: LiveData<AdvancedFiltersView.DatesRange>
        get() = mailFiltersViewModel.datesRange
    val folderData: LiveData<AdvancedFiltersView.FolderData>
        get() = mailFiltersViewModel.folder
    val transactionData: LiveData<AdvancedFiltersView.TransactionData>
        get() = mailFiltersViewModel.transaction

    /**
     * Set by the owning screen. Only showResult reads it, passing it to the all-results, contacts
     * and suggestion mappings.
     */
    var openedFrom = OpenedFrom.MAIL

    /**
     * The load started by the latest loadData call. loadData cancels it before starting another,
     * and checkForPaging does not page while it is active.
     */
    private var loadJob: Job? = null
    /**
     * Shows the full loading indicator 250 ms after a non-paging load starts. updateLoadingState
     * cancels it when the load ends, so fast loads never show the indicator.
     */
    private var loadingJob: Job? = null
    /**
     * Removes the PagingLoading item after a delay. While it is still waiting, addPagingLoading
     * cancels it instead of appending a second item.
     */
    private var pagingJob: Job? = null
    private var offlineNotifJob: Job? = null

    /**
     * Reused by every reload, refresh, paging and spellchecker path. Only setCurrentRequest
     * changes it after construction.
     */
    private var currentRequest = QueryRequest()
    /**
     * Records whether the latest loadData call was a paging load. refresh repeats a load in the
     * same mode unless it is a pull-to-refresh.
     */
    private var pagingRequested = false
    /**
     * Reset to false by each loadData call and set to !isOnline by each observed result. While it
     * is true, a failed load does not emit noMoreData.
     */
    private var mailLoadFinished = false

    /**
     * currentType follows requested loads, while currentResult follows delivered results, so the
     * two can differ while a load is in flight. Paging reads currentResult.type; refresh, the
     * spellchecker and the cache listener read currentType.
     */
    private var currentType = SearchResultType.HISTORY
    private var currentResult = SearchResultData(
        requestId = currentRequest.requestId,
        query = "",
        type = currentType
    )

    // (result type, query) pairs that were already handled once
    private val handledRequests = HashMap<Pair<SearchResultType, String>, Boolean>()

    /**
     * With pagingThreshold 4, paging can start once the last visible index reaches the list size
     * minus 4. With 20 items that means index 16 or later. onLoadError and onLoadSuccess record
     * the times that checkForPaging uses to hold back repeats.
     */
    private val pagingHelper = PagingHelper(
        pagingThreshold = 4,
        timeBetweenRequestsMillis = 3000,
        timeBetweenPagesMillis = 200
    )

    private val cacheChangedListener = CacheChangedListener()

    /**
     * initDone fires only after the first load has been started, the result stream is being
     * collected and the cache listener is registered.
     */
    init {
        loadInitialData()
        observeData()
        searchInteractor.addCacheChangedListener(cacheChangedListener)
        emitInitDone()
    }

    /**
     * The request gets the trimmed text, but the query LiveData gets the text as given. For
     * example, "  cats " searches for "cats" while "  cats " is shown. This method starts no load.
     */
    private fun setQueryText(newQuery: String) {
        setCurrentRequest(QueryRequest(query = newQuery.trim()))
        mutableQuery.value = newQuery
    }

    /**
     * The only place currentRequest changes. The provider and analytics are told first, so they
     * see the same request the next load uses.
     */
    private fun setCurrentRequest(value: QueryRequest) {
        currentQueryProvider?.setQuery(value.query)
        searchAnalytics.setQueryRequest(value)
        currentRequest = value
    }

    private fun setCurrentType(type: SearchResultType, isPaging: Boolean) {
        currentType = type
        this.pagingRequested = isPaging
    }

    /**
     * Undoes what showLoadingIndicatorDelayed did for the same isPaging value: it either removes
     * the paging item, or cancels the pending indicator and hides it.
     */
    private fun updateLoadingState(isPaging: Boolean) {
        if (isPaging) {
            hidePagingLoading()
        } else {
            loadingJob?.cancel()
            mutableLoadingIndicator.value = false
        }
    }
    private fun applyOfflineShown(isShown: Boolean) {
        offlineShownEvent.setValue(isShown)
    }

    /**
     * Removal waits 250 ms. If a paging load starts within that window, addPagingLoading cancels
     * this job and the existing item stays, so it is not removed and re-added. Only the first
     * PagingLoading entry is removed, and the state is republished only when one was found.
     */
    private fun hidePagingLoading() {
        pagingJob?.cancel()
        pagingJob = viewModelScope.launch(Dispatchers.Main) {
            delay(250L)
            mutableViewState.value?.let { state ->
                val pagingList = state.data.toMutableList()
                val removed = pagingList.remove(SearchResultUi.PagingLoading)
                if (removed) {
                    mutableViewState.value = state.copy(
                        data = pagingList,
                        focusCurrentItem = false,
                    )
                }
            }
        }
    }

    private fun setOfflineNotifShownDelayed(isShown: Boolean) {
        offlineNotifJob?.cancel()
        offlineNotifJob = viewModelScope.launch {
            delay(OFFLINE_DELAY_MILLIS)
            applyOfflineShown(isShown)
        }
    }

    /**
     * A missing key counts as not handled. Only markRequestHandled, called from applySpellchecker,
     * adds entries, so this is true only for a type and query that the spellchecker applied.
     */
    private fun checkRequestHandled(): Boolean {
        return handledRequests[Pair(currentType, currentRequest.query)] ?: false
    }

    private fun markRequestHandled() {
        handledRequests[Pair(currentType, currentRequest.query)] = true
    }

    private fun loadCloudFiles(query: QueryRequest) {
        loadData(
            isPaging = false,
            requestType = SearchResultType.CLOUD,
            from = AnalyticsSearchInputActionFrom.SEARCH_CLOUD,
            vertical = AnalyticsVertical.CLOUD
        ) {
            val notHandledRequest = !checkRequestHandled()
            searchInteractor.loadCloudFiles(query, notHandledRequest)
        }
    }

    private fun emitNoMoreEvent() {
        if (mailLoadFinished.not()) {
            noMoreDataEvent.setValue(Unit)
        }
    }

    private fun loadContacts(query: QueryRequest) {
        loadData(
            false,
            SearchResultType.CONTACTS,
            AnalyticsSearchInputActionFrom.SEARCH_CONTACTS,
            AnalyticsVertical.CONTACTS
        ) {
            searchInteractor.loadContacts(query, !checkRequestHandled())
        }
    }

    /**
     * A paging load appends the placeholder item at once. A non-paging load shows the full
     * indicator only if it is still running after 250 ms.
     */
    private fun showLoadingIndicatorDelayed(isPaging: Boolean) {
        if (isPaging) {
            addPagingLoading()
        } else {
            loadingJob?.cancel()
            loadingJob = viewModelScope.launch(Dispatchers.Main) {
                delay(250L)
                mutableLoadingIndicator.value = true
            }
        }
    }

    /**
     * If a delayed removal is still pending, cancelling it keeps the existing PagingLoading item,
     * so the list never holds two. Otherwise the item goes at the end of the current data; when
     * there is no state yet, the value stays null.
     */
    private fun addPagingLoading() {
        if (pagingJob?.isActive == true) {
            pagingJob?.cancel()
        } else {
            mutableViewState.value = mutableViewState.value?.let { state ->
                val dataWithLoading = state.data + SearchResultUi.PagingLoading
                state.copy(
                    data = dataWithLoading,
                    focusCurrentItem = false
                )
            }
        }
    }

    /**
     * Shared path for every load. It only triggers the interactor call, and results arrive through
     * observeResults and showResult, not through this job. Cancelling loadJob makes a new request
     * replace any unfinished one. Cancelling offlineNotifJob drops a pending offline notice from
     * the previous result.
     */
    private fun loadData(
        isPaging: Boolean,
        requestType: SearchResultType,
        from: AnalyticsSearchInputActionFrom,
        vertical: AnalyticsVertical?,
        dataSource: suspend () -> Unit
    ) {
        searchAnalytics.onSearchInputAction(from, vertical)
        setCurrentType(requestType, isPaging)
        loadJob?.cancel()
        offlineNotifJob?.cancel()
        mailLoadFinished = false
        // Runs on the viewModelScope dispatcher, so indicator and state changes happen there; only
        // dataSource switches to IO.
        loadJob = viewModelScope.launch {
            showLoadingIndicatorDelayed(isPaging)
            runCatching {
                withContext(Dispatchers.IO) {
                    dataSource()
                }
            }.onFailure { ex ->
                if (ex is CancellationException) return@onFailure
                Log.e(TAG, "Error while loading data", ex)
                pagingHelper.onLoadError()
                emitNoMoreEvent()
            }.onSuccess {
                pagingHelper.onLoadSuccess()
            }
            // Runs on both success and failure, but not after cancellation: a cancelled load stops
            // here, and the replacing load then owns the indicator.
            ensureActive()
            updateLoadingState(isPaging)
        }
    }

    /**
     * Called for each result from the interactor stream, whichever load produced it.
     */
    private fun showResult(result: SearchResultData) {
        searchAnalytics.onResultLoaded(result)
        searchAnalytics.onResultShown(result)
        // Focus moves when the result type differs from the previous result, and always for
        // suggestions. For example, FULL after FULL, as with a next page, keeps the position,
        // while MAIL after FULL refocuses.
        val hasApiChanges = currentResult.type != result.type
                || result.type == SearchResultType.SUGGESTS
        currentResult = result
        // Must run before the mapping below. An auto-replaced spellchecker calls setQueryText,
        // which changes currentRequest, so the mappers already receive the corrected query.
        setSpellchecker(result.spellchecker)
        val uiData = when (result.type) {
            SearchResultType.FULL ->
                resultUiMapper.mapFull(result, currentRequest.query, openedFrom)
            SearchResultType.SITES ->
                resultUiMapper.mapSites(result)
            SearchResultType.CONTACTS ->
                resultUiMapper.mapContacts(result, currentRequest.query, openedFrom)
            SearchResultType.MAIL ->
                resultUiMapper.mapMail(result, currentRequest.query)
            SearchResultType.CLOUD ->
                resultUiMapper.mapCloud(result, currentRequest.query)
            SearchResultType.HISTORY ->
                resultUiMapper.mapHistory(result)
            // In contacts mode, suggestion results are mapped as contacts.
            SearchResultType.SUGGESTS ->
                launchModeManager.resolveMode(
                    defaultModeAction = { resultUiMapper.mapSuggests(result, currentRequest.query, openedFrom) },
                    contactsModeAction = { resultUiMapper.mapContacts(result, currentRequest.query, openedFrom) }
                )
        }
        // In default mode, the placeholder needs an empty result that is not suggestions. In
        // contacts mode, any result with an empty results list shows it, suggestions included.
        val showPlaceholder = launchModeManager.resolveMode(
            defaultModeAction = { result.isEmpty && result.type != SearchResultType.SUGGESTS },
            contactsModeAction = { result.results.isEmpty() }
        )
        val hasNextPage = result.hasNextPage
        val currentType = result.type

        mutableViewState.value = SearchViewState(
            data = uiData,
            showNoDataPlaceholder = showPlaceholder,
            noMoreData = !hasNextPage,
            searchResultType = currentType,
            focusCurrentItem = hasApiChanges
        )
        // The offline notice follows this result's isOnline after OFFLINE_DELAY_MILLIS, unless
        // another load or result cancels it first.
        setOfflineNotifShownDelayed(result.isOnline.not())
    }

    private fun loadHistory() {
        loadData(
            false,
            SearchResultType.HISTORY,
            AnalyticsSearchInputActionFrom.SEARCH_HISTORY,
            null
        ) {
            // Uses a new request with an empty query instead of currentRequest.
            searchInteractor.loadHistory(QueryRequest())
        }
    }

    private fun setMessage(@StringRes message: Int) {
        messageResEvent.setValue(message)
    }

    /**
     * Start content for a blank query: history in default mode, contacts for the current request
     * in contacts mode.
     */
    private fun loadInitialData() {
        launchModeManager.resolveMode(
            defaultModeAction = { loadHistory() },
            contactsModeAction = { loadContacts(currentRequest) }
        )
    }

    private fun loadMail(query: QueryRequest, isPaging: Boolean, isCacheUpdate: Boolean) {
        loadData(
            isPaging,
            SearchResultType.MAIL,
            AnalyticsSearchInputActionFrom.SEARCH_MAIL,
            AnalyticsVertical.MAIL
        ) {
            val notHandledRequest = !checkRequestHandled()
            // Besides the query, passes the filter data that mailFiltersViewModel builds for the
            // query text.
            searchInteractor.loadMail(
                query, isPaging, notHandledRequest, isCacheUpdate,
                mailFiltersViewModel.createFiltersData(query.query)
            )
        }
    }

    /**
     * The filters are notified of every query change. A blank query returns to the start content;
     * any other query loads suggestions.
     */
    private fun loadForQuery(queryRequest: QueryRequest) {
        mailFiltersViewModel.onQueryChanged()
        if (queryRequest.query.isBlank()) {
            loadInitialData()
        } else {
            loadSuggests(queryRequest)
        }
    }

    /**
     * Pages only for types in PagingDataProvider's default list, and only when every check passes.
     * The last visible index must be within pagingThreshold of the end, there must be no error or
     * load within their delay windows, and no load may be running. The interactor must also report
     * more data, and the current result must not be empty. For example, with 30 items, last 26
     * pages and last 25 does not.
     */
    private fun checkForPaging(last: Int, currentList: List<SearchResultUi>) {
        if (PagingDataProvider.getDefaultResultTypes().contains(currentResult.type).not()) {
            return
        }
        val pageThreshold = currentList.size - pagingHelper.pagingThreshold
        val shouldPagingThr1 = last >= pageThreshold
        // True while still inside the error back-off window, which blocks paging.
        val shouldPagingThr2 = (System.currentTimeMillis() - pagingHelper.lastErrorTime)
                .let { timePassed ->
                    timePassed < pagingHelper.errorDelayMillis
                }
        val shouldPagingThr3 = (System.currentTimeMillis() - pagingHelper.lastLoadTime)
                .let { timePassed ->
                    timePassed < pagingHelper.loadDelayMillis
                }
        val shouldPaging = shouldPagingThr1
                && !shouldPagingThr2
                && !shouldPagingThr3
                && (loadJob?.isActive != true)
                && searchInteractor.canLoadMore(currentResult.type) // next page available
                && !currentResult.isEmpty
        if (!shouldPaging) return

        // Repeats the current request with isPaging = true. Other types passing the checks do
        // nothing here.
        when (currentResult.type) {
            SearchResultType.FULL -> {
                loadAll(currentRequest, isPaging = true, isCacheUpdate = false)
            }
            SearchResultType.SITES -> {
                loadSites(currentRequest, isPaging = true)
            }
            SearchResultType.MAIL -> {
                loadMail(currentRequest, isPaging = true, isCacheUpdate = false)
            }
            else -> {}
        }
    }

    private fun loadAll(query: QueryRequest, isPaging: Boolean, isCacheUpdate: Boolean) {
        loadData(isPaging, SearchResultType.FULL, AnalyticsSearchInputActionFrom.SEARCH_ALL, AnalyticsVertical.ALL) {
            val notHandledRequest = !checkRequestHandled()
            searchInteractor.loadAll(query, notHandledRequest, isPaging, isCacheUpdate,
                mailFiltersViewModel.createFiltersData(query.query))
        }
    }

    private fun loadSites(query: QueryRequest, isPaging: Boolean) {
        loadData(isPaging,
            SearchResultType.SITES,
            AnalyticsSearchInputActionFrom.SEARCH_SITES,
            AnalyticsVertical.SITES
        ) {
            val notHandledRequest = !checkRequestHandled()
            searchInteractor.loadSites(query, notHandledRequest, isPaging)
        }
    }

    /**
     * A fresh request id for the same query makes this a new request for analytics and the
     * provider. Mail is then loaded from the first page.
     */
    private fun forceLoadMail() {
        setCurrentRequest(QueryRequest(query = currentRequest.query))
        loadMail(currentRequest, false, false)
    }

    private fun loadSuggests(query: QueryRequest) {
        loadData(
            false,
            SearchResultType.SUGGESTS,
            AnalyticsSearchInputActionFrom.SEARCH_SUGGEST,
            null
        ) {
            searchInteractor.loadSuggests(query)
        }
    }

    /**
     * Collects for the life of the ViewModel. mailLoadFinished is updated before showResult so a
     * later failure sees it.
     */
    private fun observeData() {
        viewModelScope.launch {
            searchInteractor.observeResults().collect {
                mailLoadFinished = it.isOnline.not()
                showResult(it)
            }
        }
    }

    /**
     * Not tied to loadJob, so loads neither cancel it nor are cancelled by it. Only a failure
     * produces output here, as a message.
     */
    private fun deleteHistory(query: String) {
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.IO) {
                    searchInteractor.deleteHistory(query)
                }
            }.onFailure { ex ->
                Log.e(TAG, "Error deleting history", ex)
                setMessage(R.string.delete_history_error)
            }
        }
    }

    /**
     * The default is read at call time, so callers that first call setQueryText submit the new
     * text. It always loads all results from the first page.
     */
    fun submitQuery(query: QueryRequest = currentRequest,
                    submitType: AnalyticsSubmitType) {
        searchAnalytics.onQuerySubmit(submitType)
        loadAll(query, false, false)
        searchAnalytics.onSearchStarted()
        searchAnalytics.onVerticalShown(AnalyticsVertical.ALL)
    }

    /**
     * AUTO returns to the original query, SUGGEST takes the correction, and MIX lets
     * isSearchOnlyOrigin choose.
     */
    fun onSpellcheckerAction(isSearchOnlyOrigin: Boolean, isButtonClicked: Boolean) {
        searchAnalytics.onSpellcheckerClick(isButtonClicked)
        val spellcheckerNonNull = spellchecker ?: return
        when (spellcheckerNonNull.type) {
            SearchResult.Spellchecker.Type.AUTO -> {
                applySpellchecker(spellcheckerNonNull.originalQuery)
            }
            SearchResult.Spellchecker.Type.SUGGEST -> {
                applySpellchecker(spellcheckerNonNull.correctedQuery)
            }
            SearchResult.Spellchecker.Type.MIX -> {
                if (isSearchOnlyOrigin) {
                    applySpellchecker(spellcheckerNonNull.originalQuery)
                } else {
                    applySpellchecker(spellcheckerNonNull.correctedQuery)
                }
            }
        }
    }

    /**
     * The new query is marked handled before the reload, so the reload tells the interactor the
     * request is already handled. The same type is reloaded; HISTORY and SUGGESTS only log a
     * warning.
     */
    private fun applySpellchecker(replacedQuery: String) {
        setQueryText(replacedQuery)
        markRequestHandled()
        when (currentType) {
            SearchResultType.FULL -> {
                loadAll(currentRequest, false, isCacheUpdate = false)
            }
            SearchResultType.SITES -> {
                loadSites(currentRequest, false)
            }
            SearchResultType.CONTACTS -> {
                loadContacts(currentRequest)
            }
            SearchResultType.MAIL -> {
                loadMail(currentRequest, false, isCacheUpdate = false)
            }
            SearchResultType.CLOUD -> {
                loadCloudFiles(currentRequest)
            }
            else -> {
                Log.w(TAG, "Spellchecker action is not handled for $currentType")
            }
        }
    }

    fun onTextSuggestClick(textSuggest: SearchResultUi.TextSuggest, position: Int) {
        searchAnalytics.onTextSuggestClick(textSuggest, position)
        setQueryText(textSuggest.text)
        submitQuery(submitType = AnalyticsSubmitType.SUGGEST)
    }

    /**
     * Keeps the query under a new request id, then loads the chosen vertical from its first page.
     * Choosing any vertical other than MAIL ends an active mail multiselect.
     */
    fun onVerticalSelected(verticalType: SearchResultUi.Verticals.VerticalType) {
        setCurrentRequest(QueryRequest(query = currentRequest.query))
        val vertical = when (verticalType) {
            SearchResultUi.Verticals.VerticalType.ALL -> {
                loadAll(currentRequest, false, isCacheUpdate = false)
                AnalyticsVertical.ALL
            }
            SearchResultUi.Verticals.VerticalType.CONTACTS -> {
                loadContacts(currentRequest)
                AnalyticsVertical.CONTACTS
            }
            SearchResultUi.Verticals.VerticalType.MAIL -> {
                searchAnalytics.onMailVerticalOpened(mailFiltersViewModel.viewState)
                loadMail(currentRequest, false, isCacheUpdate = false)
                AnalyticsVertical.MAIL
            }
            SearchResultUi.Verticals.VerticalType.CLOUD -> {
                loadCloudFiles(currentRequest)
                AnalyticsVertical.CLOUD
            }
            SearchResultUi.Verticals.VerticalType.SITES -> {
                loadSites(currentRequest, false)
                AnalyticsVertical.SITES
            }
        }
        searchAnalytics.onVerticalClick(vertical)
        searchAnalytics.setCurrentVertical(vertical)
        searchAnalytics.onVerticalShown(vertical)
        searchAnalytics.onSearchStarted()
        if (verticalType != SearchResultUi.Verticals.VerticalType.MAIL
            && mailMultiselectController.isMultiselectActive()
        ) {
            mailMultiselectController.exitMultiselect()
        }
    }

    /**
     * Called by showResult for every result. An auto-replaced correction updates the query text
     * without starting a load here.
     */
    fun setSpellchecker(spellchecker: SearchResult.Spellchecker?) {
        this.spellchecker = spellchecker
        if (spellchecker != null) {
            searchAnalytics.onSpellcheckerShown(spellchecker)
            if (spellchecker.isAutoReplaced) {
                setQueryText(spellchecker.correctedQuery)
            }
        }
    }

    fun onCloudFileClick(cloudFile: SearchResultUi.CloudFile, position: Int) {
        searchAnalytics.onCloudFileClick(cloudFile, position)
        openCloudFileHandler?.invoke(
            cloudFile.path,
            cloudFile.name,
            cloudFile.isFolder
        )
    }

    fun onAutoCompleteClick(
        autoCompleteSuggests: SearchResultUi.AutoCompleteSuggests.Data,
        position: Int,
        posInBlock: Int,
        previousQuery: String
    ) {
        searchAnalytics.onAutoCompleteClick(autoCompleteSuggests, position, posInBlock, previousQuery)
    }

    /**
     * Contact-like items open through the handler. Email suggestions and letter filters instead
     * put the email into the query and let the filters view model apply it as a mail query.
     */
    fun onContactClick(contact: SearchResultUi.Contact, position: Int) {
        searchAnalytics.onContactClick(contact, position)
        when (contact.type) {
            SearchResultUi.Contact.Type.CONTACT,
            SearchResultUi.Contact.Type.CONTACT_SUGGEST,
            SearchResultUi.Contact.Type.RESULT,
            SearchResultUi.Contact.Type.NONE -> {
                openContactHandler?.invoke(
                    contact.id,
                    contact.email,
                    contact.name
                )
            }
            SearchResultUi.Contact.Type.EMAILS_FROM_SUGGEST,
            SearchResultUi.Contact.Type.LETTER_FILTER -> {
                setQueryText(contact.email)
                mailFiltersViewModel.applyMailQuery()
            }
        }
    }

    fun onMailFiltersCleared() {
        mailFiltersViewModel.clearFilters()
    }

    fun onHeaderClick(headerType: SearchResultUi.HeaderResult.Type) {
        val vertical = when (headerType) {
            SearchResultUi.HeaderResult.Type.CONTACTS -> {
                loadContacts(currentRequest)
                AnalyticsVertical.CONTACTS
            }
            SearchResultUi.HeaderResult.Type.MAIL -> {
                loadMail(currentRequest, false, isCacheUpdate = false)
                AnalyticsVertical.MAIL
            }
            SearchResultUi.HeaderResult.Type.CLOUD -> {
                loadCloudFiles(currentRequest)
                AnalyticsVertical.CLOUD
            }
            SearchResultUi.HeaderResult.Type.SITES -> {
                loadSites(currentRequest, false)
                AnalyticsVertical.SITES
            }
        }
        searchAnalytics.onHeaderClick(vertical, headerType)
    }

    /**
     * The text is set first so that the filters' apply calls and submitQuery see the new query.
     * History types other than the three listed only set the text.
     */
    fun onHistoryClick(history: SearchResultUi.History, position: Int) {
        searchAnalytics.onHistoryClick(history, position)
        searchAnalytics.onHistoryItemAction(history, position, false)
        setQueryText(history.query)
        when (history.type) {
            SearchResult.History.Type.MAIL_QUERY -> {
                mailFiltersViewModel.applyMailQuery()
            }
            SearchResult.History.Type.MAIL_FILTER -> {
                mailFiltersViewModel.applyMailFilter()
            }
            SearchResult.History.Type.ALL_QUERY -> {
                submitQuery(submitType = AnalyticsSubmitType.HISTORY)
            }
            else -> Unit
        }
    }

    fun onHistoryDelete(history: SearchResultUi.History, position: Int) {
        searchAnalytics.onHistoryDelete(history, position)
        searchAnalytics.onHistoryItemAction(history, position, true)
        deleteHistory(history.query)
    }

    fun onMailFilterClick(filterType: SearchResultUi.MailFilters.Type) {
        mailFiltersViewModel.onFilterClicked(filterType)
    }

    fun onAdvancedFiltersOpen() {
        mailFiltersViewModel.expandAdvancedFilters()
    }

    fun onAdvancedFiltersClose() {
        mailFiltersViewModel.collapseAdvancedFilters()
    }

    fun onMailFiltersDateFieldClicked() = mailFiltersViewModel.onMailFiltersDateFieldClicked()

    fun onMailFiltersFolderFieldClicked() = mailFiltersViewModel.onMailFiltersFolderFieldClicked()

    /**
     * Records the applied config in analytics, then hands it to the filters view model.
     */
    fun onFiltersConfigApplied(filtersConfig: AdvancedFiltersView.FiltersConfig) {
        searchAnalytics.onFiltersConfigApplied(filtersConfig)
        mailFiltersViewModel.onMailFiltersTransactionCategoryClicked(filtersConfig)
    }

    /**
     * Releases the interactor when the ViewModel is destroyed. Jobs in viewModelScope are
     * cancelled by the framework.
     */
    override fun onCleared() {
        super.onCleared()
        searchInteractor.release()
    }

    fun onMailLetterClick(letter: SearchResultUi.MailLetter, position: Int) {
        searchAnalytics.onMailLetterClick(letter, position)
        openMailLetterHandler?.invoke(letter)
    }

    /** A click into the search field (not on its clear button). */
    fun onSearchInputClick() {
        searchAnalytics.onSearchInputActivated()
    }

    fun onCrossButtonClick(isCrossButtonClicked: Boolean) {
        searchAnalytics.onQueryCleared(isCrossButtonClicked)
    }

    /**
     * Compares trimmed text with the current request, so edits that only add or remove surrounding
     * spaces start no load; "cat" to "cat " is ignored. Text set through setQueryText already
     * matches currentRequest, so it is skipped if reported back.
     */
    fun onQueryChanged(newQuery: String) {
        val queryTrimmed = newQuery.trim()
        if (queryTrimmed != currentRequest.query) {
            setCurrentRequest(QueryRequest(queryTrimmed))
            loadForQuery(currentRequest)
        }
    }

    /**
     * Repeats the load for currentType with the same request. Paging mode is kept from the last
     * load, except that pull-to-refresh forces a first-page load.
     */
    fun refresh(isPullToRefresh: Boolean = false) {
        if (isPullToRefresh) {
            pagingRequested = false
        }
        when (currentType) {
            SearchResultType.FULL -> {
                loadAll(currentRequest, pagingRequested, isCacheUpdate = false)
            }
            SearchResultType.SITES -> {
                loadSites(currentRequest, pagingRequested)
            }
            SearchResultType.CONTACTS -> {
                loadContacts(currentRequest)
            }
            SearchResultType.MAIL -> {
                loadMail(currentRequest, pagingRequested, isCacheUpdate = false)
            }
            SearchResultType.CLOUD -> {
                loadCloudFiles(currentRequest)
            }
            SearchResultType.HISTORY -> {
                loadHistory()
            }
            SearchResultType.SUGGESTS -> {
                loadSuggests(currentRequest)
            }
        }
    }

    /**
     * Scroll events feed both analytics and the paging check, so paging is driven entirely by list
     * scrolling.
     */
    fun onListScrolled(first: Int, last: Int, currentList: List<SearchResultUi>) {
        searchAnalytics.onListScrolled(first, last, currentList)
        checkForPaging(last, currentList)
    }

    /**
     * Showing letters delegates the switch to verticalController; showing results submits the
     * current query.
     */
    fun onSearchButtonClick(searchButton: SearchResultUi.SearchButton) {
        when (searchButton.type) {
            SearchResultUi.SearchButton.Type.SHOW_LETTERS -> {
                searchAnalytics.onShowLettersClick()
                verticalController.selectVertical(SearchResultUi.Verticals.VerticalType.MAIL)
            }
            SearchResultUi.SearchButton.Type.SHOW_RESULTS -> {
                searchAnalytics.onShowResultsClick()
                submitQuery(submitType = AnalyticsSubmitType.ALL_RESULTS)
            }
            else -> Unit
        }
    }

    /**
     * Restarts from the query-level content, either start content or suggestions, only when the
     * current result has no next page. Otherwise only analytics are recorded.
     */
    fun onRetryClick() {
        searchAnalytics.onRetryClick()
        if (!currentResult.hasNextPage) {
            loadForQuery(currentRequest)
        }
    }

    fun onSerpSiteClick(site: SearchResultUi.SerpSite, position: Int) {
        searchAnalytics.onSerpSiteClick(site, position)
        openUrlHandler?.openUrl(site.url)
    }

    private fun emitInitDone() {
        initDoneEvent.setValue(Unit)
    }

    /**
     * Waits for any running load to finish first, so the cache-driven reload does not cancel it
     * through loadData. When the current type holds mail data, FULL and MAIL reload their first
     * page with isCacheUpdate = true, and any other such type throws.
     */
    private inner class CacheChangedListener : ListenableSearchCache.OnCacheChangedListener {
        override suspend fun onCacheChanged() {
            loadJob?.join()
            if (currentType.containsMailData()) {
                when (currentType) {
                    SearchResultType.FULL -> {
                        loadAll(currentRequest, false, isCacheUpdate = true)
                    }
                    SearchResultType.MAIL -> {
                        loadMail(currentRequest, false, isCacheUpdate = true)
                    }
                    else -> {
                        error("Cache updating not supported for $currentType")
                    }
                }
            }
        }
    }
}
