/*
 * Coordinates the thread items screen by building loading, selection, item-action, notification
 * and action-bar features from the FeatureFactory and re-exposing their channels as this
 * interactor's public channels. startLoading hands ThreadItemsParams to the loading feature, which
 * calls back here as its ItemsListLoadingListener: onLoadingStarted posts a drawer state and
 * onAfterStartLoadingItems subscribes a LoadRepresentationUseCase for the container. That
 * subscription's updates reach threadStateChannel. onDestroy releases every feature and the
 * subscription, and a change of params tears everything down and starts the features again.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.usecase.LoadRepresentationUseCase
import ru.pelraro.logic.usecase.ThreadState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "ThreadItemsInteractorImpl")
class ThreadItemsInteractorImpl(
    featureFactory: FeatureFactory,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager
) : Interactor(),
    ThreadItemsInteractor,
    LoadItemsFeature.ItemsListLoadingListener {

    /**
     * Static entry points that let Java code reach the private runAccessibilityAction and
     * dispatchThreadState methods.
     */
    companion object {
        private val LOG = Log.getLog(ThreadItemsInteractorImpl::class.java)

        @JvmStatic
        fun handleAccessibilityAction(interactor: ThreadItemsInteractorImpl, action: AccessibilityAction) =
            interactor.runAccessibilityAction(action)

        @JvmStatic
        fun handleThreadState(interactor: ThreadItemsInteractorImpl, threadState: ThreadState) =
            interactor.dispatchThreadState(threadState)
    }

    /**
     * These overrides are getters that read the backing fields on each access, so declaring them
     * above those fields is harmless once construction has finished.
     */
    override val adsStateChannel get() = stateForAdsChannel
    override val drawerStateChannel get() = itemsDrawerChannel
    override val refreshChannel get() = unitChannel
    override val loadedChannel get() = secondUnitChannel
    override val selectionEventChannel get() = selectionChannel

    /**
     * The factory receives this interactor while it is still being constructed, so it must be
     * declared before the features that take it.
     */
    private val channelFactory = ChannelFactoryImpl(this)
    private val itemsDrawerChannel: DataChannel<ItemsDrawerState> = createChannel()
    /**
     * Passes this interactor as the loading listener, so the feature's callbacks land in
     * onLoadingStarted, onParamsChanged and onAfterStartLoadingItems.
     */
    private val loadItemsFeature: LoadItemsFeature<ThreadItemsParams> =
        featureFactory.createLoadItemsFeature(channelFactory, LOG, this)
    override val adapterStateChannel = loadItemsFeature.adapterStateChannel
    override val bottomBarChannel = loadItemsFeature.bottomBarChannel
    private val stateForAdsChannel = loadItemsFeature.adsStateChannel
    override val booleanChannel = loadItemsFeature.loadingChannel
    private val unitChannel = loadItemsFeature.errorChannel
    private val secondUnitChannel = loadItemsFeature.resultChannel
    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    private val selectionChannel = selectItemsFeature.selectionChannel
    private val itemsActionsFeature =
        featureFactory.createItemsActionsFeature(loadItemsFeature, selectItemsFeature, LOG)
    private val handleNotificationsFeature = featureFactory.createHandleNotificationsFeature(LOG)
    private val actionBarFeature = featureFactory.createActionBarFeature(channelFactory)
    override val actionBarChannel = actionBarFeature.stateChannel
    override val threadStateChannel: DataChannel<ThreadState> = createChannel()

    /**
     * Holds the current thread-change subscription, or null when none is active.
     */
    private var listenUseCase: LoadRepresentationUseCase? = null

    /**
     * Shared by onDestroy and onParamsChanged; it also drops the subscription so a stale container
     * stops posting thread states.
     */
    private fun cleanUpState() {
        LOG.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        handleNotificationsFeature.cleanUp()
        actionBarFeature.cleanUp()

        listenUseCase?.release()
        listenUseCase = null
    }

    private fun dispatchThreadState(threadState: ThreadState) {
        LOG.d("Thread state changed")
        threadStateChannel.post(threadState)
    }

    private fun listenToThreadChanges() {
        // Needs params that the loading feature already holds; without them nothing is subscribed.
        val containerId = loadItemsFeature.listParams?.container
        if (containerId == null) {
            LOG.w("Unable to listen to thread changes: no current items list params")
            return
        }

        val listenUseCase = dataManager.createLoadRepresentationUseCase(
            { action: AccessibilityAction -> runAccessibilityAction(action) },
            dataManager.mailboxContext.folderId,
            containerId
        )

        // Releases the previous subscription before the new one starts observing, so only one
        // source posts to threadStateChannel.
        this.listenUseCase?.release()
        LOG.i("Start listen to thread $containerId changes")
        listenUseCase.observe(accessor.callbackFor(LoadRepresentationUseCase.Listener { threadState -> dispatchThreadState(threadState) }))
        this.listenUseCase = listenUseCase
    }

    private fun runAccessibilityAction(action: AccessibilityAction) {
        accessor.access {
            action.access(it)
        }
    }

    /**
     * In this file it runs only after cleanUpState, inside onParamsChanged.
     */
    private fun resetToDefaultState() {
        LOG.d("Reset to default state")
        loadItemsFeature.start()
        selectItemsFeature.start()
        itemsActionsFeature.start()
        handleNotificationsFeature.start()
        actionBarFeature.start()
    }

    override fun startLoading(params: ItemsListParams<*>) {
        // Params of any other type are only logged and start no load.
        if (params is ThreadItemsParams) {
            LOG.i("Start loading for container ${params.container}")
            loadItemsFeature.setListParams(params)
        } else {
            LOG.w("Wrong items list params type ${params::class.simpleName}")
        }
    }

    override fun refresh() {
        LOG.d("Refresh items")
        loadItemsFeature.reload()
    }

    override fun loadMore(offset: Int) {
        LOG.d("Load more items $offset")
        loadItemsFeature.loadPage(offset)
    }

    override fun onDestroy() {
        LOG.i("Destroy")
        cleanUpState()
    }

    override fun markAllRead(editModeController: EditModeController) {
        LOG.i("Mark all read")
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.listParams)
    }

    override fun setSelectedCount(selectedCount: Int) {
        actionBarFeature.processSelectionChange(selectedCount)
    }

    /**
     * Clears notifications for the current container; with no params set it only logs a warning.
     */
    override fun reloadThreads() {
        val listParams = loadItemsFeature.listParams
        if (listParams == null) {
            LOG.w("Unable to clear notifications: no items list params")
        } else {
            LOG.i("Clear notifications for thread ${listParams.container}")
            handleNotificationsFeature.clearContainerNotifications(listParams)
        }
    }

    /**
     * The visitor picks the drawer state according to the concrete params type; the action bar is
     * then given a null folder id.
     */
    override fun onLoadingStarted(params: ItemsListParams<*>) {
        drawerStateChannel.post(
            params.accept(CreateItemsDrawerVisitor())
        )
        actionBarFeature.setFolderId(null)
    }

    /**
     * Performs a full teardown followed by a restart of all features.
     */
    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        LOG.w("Thread items list was recreated, that's strange")
        cleanUpState()
        resetToDefaultState()
    }

    override fun onAfterStartLoadingItems(params: ItemsListParams<*>) = listenToThreadChanges()
}
