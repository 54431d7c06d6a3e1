/*
 * Keeps a mail container's list in step with the local cache and the server and pushes the
 * combined list state to one listener. observe stores the callback, registers for content changes,
 * posts the current adapter state and reads the cache; every cache result arrives in
 * loadEntitiesListener, which stores the items and list state and notifies. Server loads run as
 * AttemptingTask jobs whose listener clears the refresh flag and sets a RefreshResult, while
 * paging goes through a header listener that rereads the cache. Each change of refresh result,
 * items or pulse plate recomputes the empty state and reposts the adapter state. After release the
 * callback is null and notifications only log warnings.
 */
package ru.pelraro.logic.usecase

import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import ru.pelraro.data.cmd.imap.ImapActivationStateProvider
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.dao.ContentObserver
import ru.pelraro.data.dao.ObservableContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttemptingTask
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.HeaderEventError
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.eventcache.descriptor.MailItemsListDescriptor
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.MailEntityRepository
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.plate.PlateProvider
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoadItemsUseCase")
open class LoadItemsUseCase<ContainerID> constructor(
        accessor: UseCaseAccessor,
        private val observableContent: ObservableContent,
        private val limit: Int,
        protected val containerId: ContainerID,
        private val isMetaThreadAllowed: Boolean,
        private val mailEntityRepository: MailEntityRepository<ContainerID, List<MailListItem<*>>>,
        private val isPulseOnEmptyStateEnabled: Boolean,
        private val animatedEmptyState: Boolean,
        private val imapActivationStateProvider: ImapActivationStateProvider
) : AccessUseCase(accessor), ContentObserver, UseCase<LoadItemsUseCase.Listener> {

    /**
     * Calls reach the listener only through DataManager.Callback.handle on the stored callback,
     * never directly.
     */
    interface Listener {
        fun onRefreshStateChanged(isRefreshInProgress: Boolean)
        fun onAdapterStateChanged(adapterState: AdapterState)
        fun onDataChanged()
        fun onAdsStateChanged(adsState: StateForAds)
        fun onListStateChanged(listState: MailItemListState)
    }

    /**
     * Holds the last list shown, so a cache reload with equal contents does not replace it.
     */
    private class ItemsHolder(
            val items: List<MailListItem<*>>,
            private val listDescriptor: MailItemsListDescriptor
    ) {

        /**
         * Computed once, from the stored items, at construction.
         */
        private val hash = listDescriptor.hashCode(items)

        fun isSameItems(itemsToCompare: List<MailListItem<*>>): Boolean {
            // The descriptor hash is checked first, so a differing list usually fails without the
            // full element-by-element equality check.
            return hash == listDescriptor.hashCode(itemsToCompare) && items == itemsToCompare
        }
    }

    /**
     * Null before observe and after release; every notification path then logs a warning instead
     * of calling out.
     */
    private var callback: DataManager.Callback<Listener>? = null

    /**
     * Re-sent to the listener after each cache load, so a listener attached mid-refresh still sees
     * the spinner state.
     */
    private var refreshing = false
    /**
     * Null until the first cache load; while null, postAdapterState does nothing and
     * computeEmptyState returns null.
     */
    private var itemsHolder: ItemsHolder? = null
    private var emptyState : AnimatedEmptyState? = null
    private var pulseState : PlateState? = null

    /**
     * The pulse plate is offered only while the current empty state is of type EMPTY; with no
     * empty state, or any other type, the result is null.
     */
    private fun resolveEmptyPlateState() = emptyState?.let {
        if (it.state?.type == MailListStateManager.State.Type.EMPTY) {
            pulseState
        } else {
            null
        }
    }

    private var pulseJob: Job? = null

    /**
     * Runs full server loads as retryable tasks; release cancels all of them.
     */
    private val executor: AttemptingTask.Executor = AttemptingTask.Executor()

    /**
     * Number of items read from the cache; it starts at one page and grows with paging. With limit
     * 20, loadMore(20) sets it to 40, so the next cache read covers both pages.
     */
    private var loadOffset = limit
    /**
     * While NONE, computeEmptyState returns null, so no empty or error state is shown before the
     * first result.
     */
    private var refreshResult = RefreshResult.NONE
    private var listState = MailItemListState.DEFAULT

    /**
     * Used only for pulse collection; release cancels pulseJob, not this scope.
     */
    private val scope = MainScope()

    private val listDescriptor = MailItemsListDescriptor()

    /**
     * Wraps a listener so each DataManager.Call is run directly on it.
     */
    private fun <L : Any> wrapListener(listener: L): DataManager.Callback<L> {
        return DataManager.Callback<L> { call -> invokeCallback(listener, call) }
    }

    /**
     * Hook for subclasses, called when a full load ends either way and when a page load succeeds
     * or reports NOT_MODIFIED.
     */
    protected open fun onLoadCompleted() {}

    /**
     * Listener for page loads: success rereads the cache with the enlarged loadOffset before
     * reporting SUCCESS.
     */
    private fun createHeaderListener(): DataManager.HeaderEventListener {
        return object : DataManager.HeaderEventListener {

            override fun onHeaderEvent(checkNewCount: Long) {
                log.d("GetMore successful")
                loadFromCache()
                onLoadCompleted()
                setRefreshResult(RefreshResult.SUCCESS)
            }

            /**
             * NOT_MODIFIED still rereads the cache; every error, including that one, is then
             * mapped by handleHeaderEvent.
             */
            override fun onHeaderEventError(error: HeaderEventError, hasInternetConnection: Boolean) {
                when (error) {
                    HeaderEventError.NOT_MODIFIED -> {
                        log.i("GetMore result=NOT_MODIFIED")
                        loadFromCache()
                        onLoadCompleted()
                    }
                    else -> log.w("GetMore error=$error")
                }
                handleHeaderEvent(error, hasInternetConnection)
            }
        }
    }

    /**
     * Maps a load error to a RefreshResult. With network, a command error gives ERROR_CAN_RETRY,
     * FOLDER_ACCESS_DENIED sets nothing and keeps the previous result, and other errors give
     * ERROR_UNEXPECTED; without network every unlisted error gives ERROR_NO_NETWORK.
     */
    private fun handleHeaderEvent(error: HeaderEventError, hasInternetConnection: Boolean) {
        when (error) {
            HeaderEventError.IMAP_ACTIVATION_NOT_READY -> setRefreshResult(RefreshResult.IMAP_ACTIVATION_IN_PROGRESS)
            HeaderEventError.NOT_MODIFIED,
            HeaderEventError.CANCELED,
            HeaderEventError.NOT_EXECUTED -> setRefreshResult(RefreshResult.SUCCESS)
            else -> {
                if (hasInternetConnection) {
                    when {
                        error.isCommandError() -> setRefreshResult(RefreshResult.ERROR_CAN_RETRY)
                        error != HeaderEventError.FOLDER_ACCESS_DENIED -> setRefreshResult(RefreshResult.ERROR_UNEXPECTED)
                    }
                } else {
                    setRefreshResult(RefreshResult.ERROR_NO_NETWORK)
                }
            }
        }
        // onDataChanged is sent only while IMAP activation is not in progress, and only when
        // offline or for NULL, ERROR or ERROR_RETRY_LIMIT_EXCEEDED.
        if (!imapActivationStateProvider.isActivationInProgress() && (
                       !hasInternetConnection ||
                       error == HeaderEventError.NULL ||
                       error == HeaderEventError.ERROR ||
                       error == HeaderEventError.ERROR_RETRY_LIMIT_EXCEEDED)) {
            callback?.handle { callee -> notifyDataChanged(callee) }
                    ?: log.w("Unable to handle event: callback is null")
        }
    }

    /**
     * Listener for full loads bound to its task, so a failure can reschedule the same task;
     * refreshing is cleared on success and on error.
     */
    private fun createTaskListener(task: AttemptingTask): DataManager.HeaderEventListener {
        return object : DataManager.HeaderEventListener {

            override fun onHeaderEvent(checkNewCount: Long) {
                log.d("Items refreshed successfully")
                onLoadCompleted()
                setRefreshing(false)
                setRefreshResult(RefreshResult.SUCCESS)
            }

            override fun onHeaderEventError(error: HeaderEventError, hasInternetConnection: Boolean) {
                log.w("Items refresh error: $error")
                onLoadCompleted()
                setRefreshing(false)
                handleHeaderEvent(error, hasInternetConnection)
                // Retries when activation is not ready yet, or on a plain ERROR while the provider
                // says activation must be requested.
                if (error == HeaderEventError.IMAP_ACTIVATION_NOT_READY || (error == HeaderEventError.ERROR && imapActivationStateProvider.isNeedRequestImapActivation)) {
                    task.scheduleRetry()
                }
            }
        }
    }

    private fun loadEntitiesListener(): LoadEntitiesListener {
        return object : LoadEntitiesListener {

            override fun onEntitiesLoaded(countOnServer: Long, items: List<MailListItem<*>>, listState: MailItemListState) {
                log.d("Load from cache completed")

                // Starts the pulse at most once per job: only when the server count is zero, no
                // job exists yet and a listener is attached.
                if (isPulseOnEmptyStateEnabled && countOnServer == 0L && pulseJob == null && callback != null) {
                    pulseJob = startCollectingPulse()
                }

                // The holder is replaced only when the hash or the contents differ from the stored
                // list.
                if (itemsHolder == null || !itemsHolder!!.isSameItems(items)) {
                    val originList = listDescriptor.copy(items)
                    itemsHolder = ItemsHolder(originList, listDescriptor)
                }
                // Stored before notifying, because notifyAdapterState and computeEmptyState read
                // this field.
                this@LoadItemsUseCase.listState = listState
                callback?.handle { callee -> notifyLoadedEntities(this@LoadItemsUseCase, items, countOnServer, listState, callee) }
                        ?: log.w("Unable to handle loaded data: callback is null")
            }
        }
    }

    private fun loadFromCache() {
        runWithAccess { holder -> loadCachedEntities(this, holder) }
    }

    private fun postAdapterState() {
        itemsHolder ?: return
        callback?.handle { callee -> notifyAdapterState(this, callee) } ?: log.w("Unable to post adapter state: callback is null")
    }

    /**
     * Server loads go through the executor so a failed task can be retried via scheduleRetry.
     */
    private fun launchLoad(requestInitiator: RequestInitiator) {
        executor.execute { task ->
                startLoad(this, requestInitiator, task)
        }
    }

    /**
     * An IMAP activation in progress overrides any result passed in, and every call reposts the
     * adapter state.
     */
    private fun setRefreshResult(refreshResult: RefreshResult) {
        log.d("Refresh result changed: $refreshResult")
        this.refreshResult = if (imapActivationStateProvider.isActivationInProgress()) {
            RefreshResult.IMAP_ACTIVATION_IN_PROGRESS
        } else {
            refreshResult
        }
        postAdapterState()
    }

    private fun setRefreshing(isRefreshing: Boolean) {
        refreshing = isRefreshing
        callback?.handle { callee -> notifyRefreshState(isRefreshing, callee) } ?: log.w("Unable to update refresh state: callback is null")
    }

    open fun loadItems() {
        log.i("Load items requested")
        launchLoad(RequestInitiator.STANDARD)
    }

    /**
     * Updates loadOffset before the server request, so the cache reread triggered by its success
     * covers the new page.
     */
    fun loadMore(offset: Int) {
        log.i("Load more requested")
        loadOffset = offset + limit
        performLoadMore(offset, limit)
    }

    protected open fun performLoadMore(offset: Int, limit: Int) {
        runWithAccess { holder -> loadMoreFromServer(this, offset, limit, holder) }
    }

    /**
     * The spinner is shown before the MANUAL load starts; the task listener clears it.
     */
    fun refreshItems() {
        log.i("Refresh load items requested")
        setRefreshing(true)
        launchLoad(RequestInitiator.MANUAL)
    }

    /**
     * Lets subclasses set the cache read size with the same offset-plus-limit rule as loadMore.
     */
    protected fun setLoadOffset (offset: Int) {
        loadOffset = offset + limit
    }

    /**
     * The callback is stored before posting state and reading the cache, so both results reach the
     * listener.
     */
    override fun observe(callback: DataManager.Callback<Listener>?) {
        log.i("Observe load items use case")
        this.callback = callback
        observableContent.observe(this)
        postAdapterState()
        loadFromCache()
    }

    override fun getContentTypes(): Array<String> {
        return mailEntityRepository.contentTypes
    }

    override fun onContentChanged() {
        log.d("Content was changed, load from cache")
        loadFromCache()
    }

    /**
     * Cancels pending tasks and pulse collection and unregisters from content changes before
     * dropping the callback.
     */
    override fun release() {
        log.i("Release load items use case")
        executor.cancelAll()
        observableContent.release(this)
        cancelPulse()
        callback = null
    }

    /**
     * Returns null when the plate feature is absent, leaving pulseJob null so a later empty load
     * tries again.
     */
    private fun startCollectingPulse(): Job? {
        val plateProvider = Portal.featureProvider.getFeature(PlateProvider::class.java)
        if (plateProvider == null) {
            log.w("Pulse plate provider is null")
            return null
        } else {
            return scope.launch {
                log.i("Start collecting pulse")
                // Each emitted plate state is stored and the adapter state reposted.
                plateProvider.state.collect {
                    log.i("Collected pulse state: $it")
                    pulseState = it
                    postAdapterState()
                }
                log.i("Collecting pulse has finished")
            }
        }
    }

    /**
     * Clears the reference even when the job has already finished, so a new pulse can be started.
     */
    private fun cancelPulse() {
        if (pulseJob?.isActive == true) {
            pulseJob?.cancel()
        }
        pulseJob = null
    }

    private fun stateHash() = hashCode()

    /**
     * Picks the screen type from the result and list state. With no local items,
     * animatedEmptyState false and more messages on the server, it gives MAIL_LIST; with
     * animatedEmptyState true and ERROR_NO_NETWORK, it gives CONNECTION_ERROR.
     */
    private fun buildState(refreshResult: RefreshResult, listState: MailItemListState): MailListStateManager.State {
        val hasAnyLocalItems = listState.hasAnyLocalItems()
        val shouldShowEmpty = !hasAnyLocalItems && (animatedEmptyState || !listState.hasMoreMessages())
        val isError = refreshResult == RefreshResult.ERROR_NO_NETWORK || refreshResult == RefreshResult.ERROR_CAN_RETRY || refreshResult == RefreshResult.ERROR_UNEXPECTED
        val type = when {
            refreshResult == RefreshResult.IMAP_ACTIVATION_IN_PROGRESS -> MailListStateManager.State.Type.WAIT_FOR_IMAP
            shouldShowEmpty -> if(isError && animatedEmptyState) MailListStateManager.State.Type.CONNECTION_ERROR else MailListStateManager.State.Type.EMPTY
            else -> MailListStateManager.State.Type.MAIL_LIST
        }
        // The state key is this use case's hashCode.
        return MailListStateManager.State(type, stateHash())
    }

    /**
     * With animated empty states, any non-list screen gets no header; otherwise the header follows
     * the refresh result, and the when covers all five RefreshResult values.
     */
    private fun resolveHeader(refreshResult: RefreshResult, state: MailListStateManager.State): MailListHeaderManager.Header {
        return when {
            animatedEmptyState && state.type != MailListStateManager.State.Type.MAIL_LIST -> MailListHeaderManager.Header.NONE
            else -> when (refreshResult) {
                RefreshResult.ERROR_NO_NETWORK -> MailListHeaderManager.Header.NO_CONNECTION
                RefreshResult.ERROR_CAN_RETRY, RefreshResult.ERROR_UNEXPECTED -> MailListHeaderManager.Header.CONNECTION_ERROR
                RefreshResult.IMAP_ACTIVATION_IN_PROGRESS, RefreshResult.NONE, RefreshResult.SUCCESS -> MailListHeaderManager.Header.NONE
            }
        }
    }

    /**
     * Returns null, and clears emptyState, until a refresh result exists and items have been
     * loaded once.
     */
    protected open fun computeEmptyState() : AnimatedEmptyState? {
        return if (refreshResult != RefreshResult.NONE && itemsHolder != null) {
            buildState(refreshResult, listState).let { state ->
                val header = resolveHeader(refreshResult, state)
                AnimatedEmptyState(state, header)
            }
        } else {
            emptyState = null
            null
        }
    }

    /**
     * Stores the result so resolveEmptyPlateState reads the latest empty state.
     */
    private fun updateEmptyState() = computeEmptyState().also { emptyState = it }

    companion object {
        private val log = Log.getLog(LoadItemsUseCase::class.java)

        @JvmStatic
        private fun <T> loadCachedEntities(liuc: LoadItemsUseCase<T>, holder: AccessCallBackHolder) {
            liuc.run {
                mailEntityRepository.loadContainerEntities(
                        holder,
                        containerId,
                        isMetaThreadAllowed,
                        loadOffset,
                        loadEntitiesListener()
                )
            }
        }

        @JvmStatic
        private fun <T> loadMoreFromServer(liuc: LoadItemsUseCase<T>, currentCount: Int, pageSize: Int, holder: AccessCallBackHolder) {
            liuc.run {
                mailEntityRepository.loadMore(
                        holder,
                        containerId,
                        RequestInitiator.MANUAL,
                        currentCount,
                        pageSize,
                        wrapListener(createHeaderListener())
                )
            }
        }

        @JvmStatic
        private fun <T> requestServerLoad(liuc: LoadItemsUseCase<T>, requestInitiator: RequestInitiator, task: AttemptingTask, holder: AccessCallBackHolder) {
            liuc.run {
                mailEntityRepository.loadMails(
                        holder,
                        containerId,
                        requestInitiator,
                        limit,
                        wrapListener(createTaskListener(task))
                )
            }
        }

        @JvmStatic
        private fun <T> startLoad(liuc: LoadItemsUseCase<T>, requestInitiator: RequestInitiator, task: AttemptingTask) {
            liuc.run {
                runWithAccess { holder ->
                        requestServerLoad(this, requestInitiator, task, holder)
                }
            }
        }

        @JvmStatic
        private fun <T> notifyAdapterState(liuc: LoadItemsUseCase<T>, listener: Listener) {
            liuc.run {
                val items = itemsHolder?.items ?: emptyList<MailListItem<*>>()
                val hasMoreMessages = listState.hasMoreMessages()
                val hasAnyLocalItems = listState.hasAnyLocalItems()

                val customRefreshResult = refreshResult
                val animatedEmptyState = updateEmptyState()
                val emptyPlate = resolveEmptyPlateState()

                listener.onAdapterStateChanged(AdapterState(items,
                        hasMoreMessages,
                        hasAnyLocalItems,
                        customRefreshResult,
                        animatedEmptyState,
                        emptyPlate
                ))
            }
        }

        @JvmStatic
        private fun <L : Any> invokeCallback(listener: L, call: DataManager.Call<L>) {
            call.call(listener)
        }

        @JvmStatic
        private fun notifyDataChanged(listener: Listener) {
            listener.onDataChanged()
        }

        @JvmStatic
        private fun notifyRefreshState(isRefresh: Boolean, listener: Listener) {
            listener.onRefreshStateChanged(isRefresh)
        }

        @JvmStatic
        private fun <T> notifyLoadedEntities(liuc: LoadItemsUseCase<T>, items: List<MailListItem<*>>, countOnServer: Long, listState: MailItemListState, listener: Listener) {
            liuc.run {
                postAdapterState()
                notifyRefreshState(refreshing, listener)
                listener.onAdsStateChanged(StateForAds(items.size, countOnServer))
                listener.onListStateChanged(listState)
            }
        }
    }
}
