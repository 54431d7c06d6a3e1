/*
 * Runs a mailbox item list screen by building loading, selection, item action, notification and
 * action bar features from featureFactory and passing on their channels. startLoading hands params
 * to the loading feature, which reports back through onParamsChanged and onLoadingStarted.
 * onParamsChanged resets every feature, and onLoadingStarted applies the current mailbox context,
 * posts drawer state and computes counters. When processContextChange is true, dataManager context
 * changes arrive through the listener registered in onCreate and removed in onDestroy. While
 * context observing is on, a change can restart loading with new params. clearItems suspends
 * observing and reload resumes it.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "FolderItemsInteractorImpl")
internal class FolderItemsInteractorImpl(
    private val processContextChange: Boolean,
    featureFactory: FeatureFactory,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    configuration: Configuration
) : Interactor(), FolderItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    companion object {
        private val LOG = Log.getLog(FolderItemsInteractorImpl::class.java)

        /**
         * What the counters listener of calculateCounters does, for the Java listener shell.
         */
        @JvmStatic
        fun publishCounters(interactor: FolderItemsInteractorImpl, counters: CalculateCounterUseCase.Counters) {
            LOG.d("Counters loaded: $counters")
            interactor.observeCounters().post(counters)
        }

        /**
         * Static bridge so code outside the class can reach the private context handler.
         */
        @JvmStatic
        fun handleContextChange(interactor: FolderItemsInteractorImpl, context: MailboxContext) =
            interactor.handleContextChange(context)
    }

    /**
     * Taken once at construction and used only in the creation log to tell instances apart.
     */
    private val interactorHash = hashCode()
    private val channelFactory = ChannelFactoryImpl(this)
    private val paramsFactory = ItemsListParamsFactory(configuration, dataManager)

    override val drawerStateChannel: DataChannel<ItemsDrawerState> = createChannel()
    /**
     * The feature gets this interactor as its loading listener, so its callbacks land in
     * onParamsChanged and onLoadingStarted. Property initializers run in order, so every feature
     * built from this one must be declared after it.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature<AbstractFolderItemsParams<*>>(channelFactory, LOG, this)
    override val adapterStateChannel = loadItemsFeature.adapterStateChannel
    override val bottomBarChannel = loadItemsFeature.bottomBarChannel
    override val adsStateChannel = loadItemsFeature.adsStateChannel
    override val booleanChannel = loadItemsFeature.loadingChannel
    override val refreshChannel = loadItemsFeature.errorChannel
    private val unitChannel = loadItemsFeature.resultChannel

    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    override val selectionEventChannel = selectItemsFeature.selectionChannel
    /**
     * Built from the load and select features, so it must stay below both declarations.
     */
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(loadItemsFeature, selectItemsFeature, LOG)

    private val handleNotificationsFeature = featureFactory.createHandleNotificationsFeature(LOG)

    private val countersChannel = createChannel<CalculateCounterUseCase.Counters>()
    /**
     * Replaced on each calculateCounters call and released in cleanUpState.
     */
    private var calculateCounterUseCase: CalculateCounterUseCase? = null

    private val reloadChannel = createChannel<Unit>()
    private val contextInfoChannel = createChannel<MailboxContextInfo>()
    /**
     * Last context received, stored even while observing is suspended so reload can apply it
     * again.
     */
    private var contextInfo: MailboxContextInfo? = null
    private var metathread = false
    /**
     * Starts equal to processContextChange. clearItems sets it to false and reload restores it.
     */
    private var contextObserving = processContextChange

    /**
     * Created once so the same instance is both added and removed in dataManager.
     */
    private val contextChangedListener = createContextListener()

    private val actionBarFeature = featureFactory.createActionBarFeature(channelFactory)
    override val actionBarChannel = actionBarFeature.stateChannel

    private fun calculateCounters() {
        // The use case is created inside accessor.access. Its listener is wrapped by
        // accessor.callbackFor, and results reach countersChannel through publishCounters.
        accessor.access { holder ->
            val ccuc = dataManager.createCounterUseCase(holder)
            ccuc.execute(accessor.callbackFor(CalculateCounterUseCase.Listener { publishCounters(this, it) }))
            calculateCounterUseCase = ccuc
        }
    }

    private fun cleanUpState() {
        LOG.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        handleNotificationsFeature.cleanUp()
        actionBarFeature.cleanUp()

        // Released after the features are cleaned up and then cleared, so a second cleanup does
        // nothing here.
        calculateCounterUseCase?.release()
        calculateCounterUseCase = null
    }

    private fun createContextListener(): DataManager.ContextChangedListener =
        FolderItemsContextListener(this)

    private fun getContainerForLog(): Any? {
        val params = loadItemsFeature.listParams
        return params?.container
    }

    private fun handleContextChange(context: MailboxContext) {
        val info = context.toContextInfo()
        LOG.d("Received context change from $contextInfo to $info")
        applyContextInfo(info)
    }

    private fun MailboxContext.toContextInfo() = MailboxContextInfo(profile.login, folderId)

    private fun applyContextInfo(contextInfo: MailboxContextInfo) {
        LOG.d("Received onContextChanged")
        // contextInfo is always stored, but nothing is posted while observing is off. When a
        // context equals the last posted value, it is posted again without reloading.
        this.contextInfo = contextInfo
        if (contextObserving) {
            if (contextInfo != observeContextInfo().value) {
                loadIfChanged(contextInfo)
            }
            observeContextInfo().post(contextInfo)
        }
    }

    // Restarts loading when the new context maps to different list params
    private fun loadIfChanged(contextInfo: MailboxContextInfo) {
        // Nothing is reloaded until some list params have been set.
        val params = loadItemsFeature.listParams ?: return
        // Meta-folder params are used only when metathread mode is on and the folder id is a meta
        // folder.
        val metaFolder = metathread && ContextualMailBoxFolder.isMetaFolder(contextInfo.folderId)
        val newParams = paramsFactory.createParams(contextInfo, metaFolder)
        // Relies on the params' equals, so FolderItemsParams with the same field values do not
        // trigger a reload.
        if (newParams != params) {
            observeItemsUpdate().post(Unit)
            startLoading(newParams)
            // Leaving a meta folder turns metathread off, so returning later uses plain params
            // until setMetathread(true) is called again.
            if (!ContextualMailBoxFolder.isMetaFolder(contextInfo.folderId)) {
                metathread = false
            }
        }
    }

    private fun resetToDefaultState() {
        LOG.d("Reset to default state")
        // Every feature is restarted, and counters are posted as zeros until calculateCounters
        // delivers real values.
        loadItemsFeature.start()
        selectItemsFeature.start()
        itemsActionsFeature.start()
        handleNotificationsFeature.start()
        actionBarFeature.start()
        observeCounters().post(CalculateCounterUseCase.Counters(0, 0, 0))
    }

    override fun observeItemsUpdate() = reloadChannel

    override fun setEditModeController(editModeController: EditModeController) {
        LOG.i("Delete all items in folder ${getContainerForLog()}")
        // The current params may be null here and are passed on unchecked.
        itemsActionsFeature.deleteAll(editModeController, loadItemsFeature.listParams)
    }

    override val loadedChannel get() = unitChannel

    override fun startLoading(params: ItemsListParams<*>) {
        // Only AbstractFolderItemsParams can reach the loading feature; other types are logged and
        // ignored.
        if (params is AbstractFolderItemsParams<*>) {
            LOG.i("Start loading for container ${params.container}")
            loadItemsFeature.setListParams(params)
        } else {
            LOG.w("Unable to load items: wrong items list params type ${params::class.simpleName}")
        }
    }

    override fun setMetathread(isMetathread: Boolean) {
        metathread = isMetathread
    }

    override fun setSelectedCount(selectedCount: Int) = actionBarFeature.processSelectionChange(selectedCount)

    override fun clearNotifications() {
        val params = loadItemsFeature.listParams ?: run {
            LOG.w("Unable to clear notifications: no items list params")
            return
        }
        LOG.i("Clear notifications for ${getContainerForLog()}")
        handleNotificationsFeature.clearContainerNotifications(params)
    }

    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        // Full reset: all features are cleaned up, the counter use case is released, then all
        // features start again.
        cleanUpState()
        resetToDefaultState()
    }

    override fun onLoadingStarted(params: ItemsListParams<*>) {
        // Reads the context straight from dataManager, so contextInfo is set before its folderId
        // goes to the action bar.
        applyContextInfo(dataManager.mailboxContext.toContextInfo())
        drawerStateChannel.post(params.accept(CreateItemsDrawerVisitor()))
        calculateCounters()
        actionBarFeature.setFolderId(contextInfo?.folderId)
    }

    override fun refresh() {
        LOG.d("Refresh items")
        loadItemsFeature.reload()
    }

    override fun onCreate() {
        super.onCreate()
        LOG.i("Interactor created ($interactorHash) ${if (processContextChange) "with" else "without"} context changing")
        // Registered under the same condition as the removal in onDestroy.
        if (processContextChange) {
            dataManager.addContextListener(contextChangedListener)
        }
    }

    override fun onDestroy() {
        LOG.i("Destroy")
        if (processContextChange) {
            dataManager.removeContextListener(contextChangedListener)
        }
        cleanUpState()
    }

    override fun loadMore(offset: Int) {
        LOG.d("Load more with offset $offset")
        loadItemsFeature.loadPage(offset)
    }

    override fun observeCounters() = countersChannel

    /**
     * Only stops observing; applyContextInfo still records each new contextInfo.
     */
    override fun clearItems() {
        LOG.d("Context observing suspended")
        contextObserving = false
    }

    override fun observeContextInfo() = contextInfoChannel

    fun isContextObserving(): Boolean = contextObserving

    override fun markAllRead(editModeController: EditModeController) {
        LOG.i("Mark all read for ${getContainerForLog()}")
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.listParams)
    }

    override fun stopLoading() {
        LOG.d("Reload items")
        // Asks the loading feature for its next load.
        loadItemsFeature.loadNext()
    }

    /**
     * Returns the metathread flag.
     */
    override fun hasMoreItems() = metathread

    fun isMetaThreadsEnabled() = metathread

    override fun reload() {
        LOG.d("Context observing resumed")
        // Applies the last stored context again, so a change that arrived while suspended takes
        // effect now. Nothing happens when processContextChange is false or no context has been
        // received yet.
        contextObserving = processContextChange
        if (contextObserving) {
            contextInfo?.let {
                applyContextInfo(it)
            }
        }
    }

}
