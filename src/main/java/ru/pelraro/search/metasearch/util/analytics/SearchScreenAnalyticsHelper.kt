/*
 * Turns actions on the search screen into analytics events and keeps the small state they share:
 * the current query request, the vertical shown, the last applied advanced filters and the deepest
 * row reported while scrolling. Most methods go through log, which puts request_id, vertical and,
 * when one is available, qid ahead of the event's own params and hands them all to the screen's
 * event handler. Only onResultLoaded goes elsewhere, to the network-event handler, and it carries
 * none of those common params. setQueryRequest and setCurrentVertical must run before the events
 * meant to carry their values.
 */
package ru.pelraro.search.metasearch.util.analytics

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.provider.SearchQidProvider
import ru.pelraro.search.metasearch.ui.mailfilters.MailFiltersViewState
import ru.pelraro.search.metasearch.ui.search.SearchResultUi
import ru.pelraro.search.metasearch.ui.search.SearchViewModel
import ru.pelraro.ui.advancedfiltersview.AdvancedFiltersView

/**
 * Turns what happens on the search screen into analytics events. Every event carries the current
 * request id, the vertical shown and, when the host gives one, the search query id.
 */
class SearchScreenAnalyticsHelper internal constructor(
    private val searchAnalyticsHandler: SearchAnalyticsHandler,
    private val analyticsHandler: NewSearchAnalyticsHandler,
    private val searchQidProvider: SearchQidProvider?
) {

    /**
     * Stays null until setQueryRequest. While null, request_id is sent empty and query_length is
     * sent as 0.
     */
    private var queryRequest: SearchViewModel.QueryRequest? = null
    /**
     * The tab every event reports; it stays ALL until setCurrentVertical changes it.
     */
    private var currentVertical: AnalyticsVertical = AnalyticsVertical.ALL
    /**
     * The config of the last onFiltersConfigApplied call, which the next call compares against; it
     * is null before the first call.
     */
    private var previousFiltersConfig: AdvancedFiltersView.FiltersConfig? = null
    /**
     * Holds the deepest last-visible position already reported. Its start value of -1 lets any
     * position, even 0, count as deeper after a reset.
     */
    private var lastVisiblePosition = -1

    private fun log(event: String, vararg params: Pair<String, String>) {
        // The common pairs come first and the event's own pairs follow. A null provider or a null
        // qid drops out through listOfNotNull, leaving two common params instead of three.
        val common = listOfNotNull(
            "request_id" to (queryRequest?.requestId ?: ""),
            "vertical" to currentVertical.param,
            searchQidProvider?.getQid()?.let { "qid" to it }
        )
        analyticsHandler.logEvent(event, *(common + params).toTypedArray())
    }

    internal fun setQueryRequest(request: SearchViewModel.QueryRequest) {
        queryRequest = request
    }

    fun setCurrentVertical(vertical: AnalyticsVertical) {
        currentVertical = vertical
    }

    fun onScreenStarted() = log("screen_view")

    fun onSearchInputActivated() = log("input_activated")

    fun onBackPressed() = log("back")

    fun onErrorShown() = log("error_shown")

    fun onOfflineShown() = log("offline_shown")

    fun onSnackbarShown(text: String) = log("snackbar_shown", "text" to text)

    fun onRetryClick() = log("retry_click")

    fun onSelectAction(type: SelectActionType, count: Int) =
        log("select_action", "action" to type.param, "count" to count.toString())

    fun onSelectionCancelled(count: Int) = log("select_cancel", "count" to count.toString())

    fun onSelectAll(count: Int) = log("select_all", "count" to count.toString())

    fun onSearchInputAction(from: AnalyticsSearchInputActionFrom, vertical: AnalyticsVertical?) {
        val params = mutableListOf("from" to searchInputFromParam(from))
        // target is added only when a vertical is given.
        vertical?.let { params.add("target" to it.param) }
        log("input_action", *params.toTypedArray())
    }

    fun onQuerySubmit(submitType: AnalyticsSubmitType) = log("submit", "type" to submitType.param)

    /**
     * The length is read from the stored request, not passed in, so setQueryRequest must run first
     * for the current query.
     */
    fun onSearchStarted() = log("search_start", "query_length" to (queryRequest?.query?.length ?: 0).toString())

    fun onQueryCleared(isCrossButtonClicked: Boolean) = log("query_clear", "cross" to booleanParam(isCrossButtonClicked))

    fun onVerticalShown(vertical: AnalyticsVertical) = log("vertical_shown", "target" to vertical.param)

    fun onVerticalClick(vertical: AnalyticsVertical) = log("vertical_click", "target" to vertical.param)

    /**
     * filter is the lowercased name of the search type, and advanced tells whether the filters are
     * enabled.
     */
    fun onMailVerticalOpened(filters: MailFiltersViewState) =
        log("mail_vertical_open", "filter" to filters.searchType.name.lowercase(), "advanced" to booleanParam(filters.isEnabled))

    fun onHeaderClick(vertical: AnalyticsVertical, headerType: SearchResultUi.HeaderResult.Type) =
        log("header_click", "target" to vertical.param, "header" to headerType.name.lowercase())

    fun onShowLettersClick() = log("show_letters_click")

    fun onShowResultsClick() = log("show_results_click")

    fun onResultLoaded(result: SearchResultData) {
        // Sent only when network analytics is on and the event name for result.type is not null,
        // as logNetworkEvent returns early otherwise.
        searchAnalyticsHandler.logNetworkEvent(
            AnalyticsNetworkEventName.fromSearchResultType(result.type),
            AnalyticsNetworkEvent.Success
        )
    }

    fun onResultShown(result: SearchResultData) {
        // a new result starts the scroll depth anew
        lastVisiblePosition = -1
        // count is the size of result.results, not the number of rows built from them.
        log(
            "result_shown",
            "type" to result.type.name.lowercase(),
            "count" to result.results.size.toString(),
            "online" to booleanParam(result.isOnline)
        )
    }

    /**
     * For example, last = 5 logs, going back to last = 3 does not, and last = 7 logs again. After
     * onResultShown, last = 2 logs anew.
     */
    fun onListScrolled(first: Int, last: Int, currentList: List<SearchResultUi>) {
        // reported once per new deepest row
        if (last <= lastVisiblePosition) return
        lastVisiblePosition = last
        log("scroll", "first" to first.toString(), "last" to last.toString(), "count" to currentList.size.toString())
    }

    fun onSpellcheckerShown(spellchecker: SearchResult.Spellchecker) =
        log("spellchecker_shown", "type" to spellcheckerTypeParam(spellchecker))

    fun onSpellcheckerClick(isButtonClicked: Boolean) = log("spellchecker_click", "button" to booleanParam(isButtonClicked))

    fun onTextSuggestClick(textSuggest: SearchResultUi.TextSuggest, position: Int) =
        log("suggest_click", "position" to position.toString(), "rich" to booleanParam(textSuggest.richData != null))

    fun onAutoCompleteClick(
        data: SearchResultUi.AutoCompleteSuggests.Data,
        position: Int,
        posInBlock: Int,
        previousQuery: String
    ) = log(
        "autocomplete_click",
        "position" to position.toString(),
        "position_in_block" to posInBlock.toString(),
        "query_length" to previousQuery.length.toString()
    )

    fun onSerpSiteClick(site: SearchResultUi.SerpSite, position: Int) =
        log("site_click", "position" to position.toString(), "verified" to booleanParam(site.isVerified))

    fun onContactClick(contact: SearchResultUi.Contact, position: Int) =
        log("contact_click", "position" to position.toString(), "type" to contactTypeParam(contact.type))

    fun onContactCallClick(contact: SearchResultUi.Contact, position: Int) =
        log("contact_call_click", "position" to position.toString(), "type" to contactTypeParam(contact.type))

    fun onCloudFileClick(cloudFile: SearchResultUi.CloudFile, position: Int) = log(
        "cloud_click",
        "position" to position.toString(),
        "file_type" to cloudFileType(cloudFile),
        "date" to formatUpdateDate(cloudFile)
    )

    fun onMailLetterClick(letter: SearchResultUi.MailLetter, position: Int) =
        log("letter_click", "position" to position.toString())

    fun onHistoryClick(history: SearchResultUi.History, position: Int) =
        log("history_click", "position" to position.toString(), "type" to historyTypeParam(history.type))

    fun onHistoryDelete(history: SearchResultUi.History, position: Int) =
        log("history_delete", "position" to position.toString(), "type" to historyTypeParam(history.type))

    /**
     * action is "delete" when isDelete is set and "open" otherwise.
     */
    fun onHistoryItemAction(history: SearchResultUi.History, position: Int, isDelete: Boolean) = log(
        "history_action",
        "position" to position.toString(),
        "action" to if (isDelete) "delete" else "open"
    )

    fun onFiltersConfigApplied(filtersConfig: AdvancedFiltersView.FiltersConfig) {
        // The pair holds the changed filter name, or null, and whether that filter was turned off.
        // The first call compares against a null previous config.
        val (filter, isDisabled) = getChangedFilterPair(previousFiltersConfig, filtersConfig)
        // This is stored before the early return, so each apply is compared with the one just
        // before it, even when nothing is reported.
        previousFiltersConfig = filtersConfig
        // With no changed filter there is no event.
        filter ?: return
        log("advanced_filter", "filter" to filter, "disabled" to booleanParam(isDisabled))
    }

    fun trackFilterClicked(filterType: SearchResultUi.MailFilters.Type) =
        log("filter_click", "filter" to toAnalyticsMailFilter(filterType).param)

    fun trackFilterSelected(filterType: SearchResultUi.MailFilters.Type) =
        log("filter_selected", "filter" to toAnalyticsMailFilter(filterType).param)

    /**
     * All mail filter params go out as one comma-joined "filters" value, in the order
     * buildMailFilterParams gives.
     */
    fun trackSearch(
        filtersData: MailFiltersData,
        viewState: MailFiltersViewState,
        filtersConfig: AdvancedFiltersView.FiltersConfig?
    ) = log("mail_search", "filters" to buildMailFilterParams(filtersData, viewState, filtersConfig).joinToString(","))
}
