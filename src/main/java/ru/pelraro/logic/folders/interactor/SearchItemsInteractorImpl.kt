/*
 * Runs a mail search list by composing four features from the factory: loading, selection, item
 * actions and action bar. Every public channel is taken from one of these features at
 * construction, except the drawer channel, which this class creates and fills when loading starts.
 * The class is also the loading feature's listener, so it hears when a load begins, and after
 * items start loading it stores a non-empty query as a recent search. A params change tears all
 * features down and restarts them; destroy only tears them down.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.feature.ActionBarFeature
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.ItemsActionsFeature
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.folders.interactor.feature.SelectItemsFeature
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SearchItemsInteractorImpl")
class SearchItemsInteractorImpl(featureFactory: FeatureFactory, accessor: InteractorAccessor, private val dataManager: DataManager) : Interactor(), SearchItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    private val interactorAccessor = accessor
    private val channelFactory = ChannelFactoryImpl(this)

    /**
     * Owned here, not by a feature, and filled in onLoadingStarted.
     */
    private val _itemsDrawerStateChannel: DataChannel<ItemsDrawerState> = createChannel()
    override val drawerStateChannel: DataChannel<ItemsDrawerState>
        get() = _itemsDrawerStateChannel

    /**
     * Passing this makes the interactor the feature's loading listener, which receives
     * onLoadingStarted and onAfterStartLoadingItems.
     */
    private val loadItemsFeature: LoadItemsFeature<SearchItemsParams> = featureFactory.createLoadItemsFeature(channelFactory, log, this)

    private val _adapterStateChannel = loadItemsFeature.adapterStateChannel
    override val adapterStateChannel: DataChannel<AdapterState>
        get() = _adapterStateChannel
    private val _bottomBarStateChannel = loadItemsFeature.bottomBarChannel
    override val bottomBarChannel: DataChannel<BottomBarState>
        get() = _bottomBarStateChannel
    private val _adsStateChannel = loadItemsFeature.adsStateChannel
    override val adsStateChannel: DataChannel<StateForAds>
        get() = _adsStateChannel
    /**
     * The feature's loading channel is exposed under the name booleanChannel.
     */
    private val _emptyStateChannel = loadItemsFeature.loadingChannel
    override val booleanChannel: DataChannel<Boolean>
        get() = _emptyStateChannel
    /**
     * The feature's error channel is exposed as refreshChannel.
     */
    private val _refreshChannel = loadItemsFeature.errorChannel
    override val refreshChannel: DataChannel<Unit>
        get() = _refreshChannel
    private val _loadedChannel = loadItemsFeature.resultChannel
    override val loadedChannel: DataChannel<Unit>
        get() = _loadedChannel

    private val selectItemsFeature: SelectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    private val _selectionEventChannel = selectItemsFeature.selectionChannel
    override val selectionEventChannel: DataChannel<SelectionEvent>
        get() = _selectionEventChannel

    /**
     * Must stay below loadItemsFeature and selectItemsFeature, because initializers run in
     * declaration order and an earlier position would hand it uninitialized features.
     */
    private val itemsActionsFeature: ItemsActionsFeature = featureFactory.createItemsActionsFeature(loadItemsFeature, selectItemsFeature, log)
    private val actionBarFeature: ActionBarFeature = featureFactory.createActionBarFeature(channelFactory)
    private val _actionBarStateChannel = actionBarFeature.stateChannel
    override val actionBarChannel: DataChannel<ActionBarState>
        get() = _actionBarStateChannel

    override fun startLoading(params: ItemsListParams<*>) {
        // Only search params are accepted. Any other type is logged and ignored, and the loading
        // feature is not called.
        if (params is SearchItemsParams) {
            log.i("Start loading for container ${params.container}")
            loadItemsFeature.setListParams(params)
        } else {
            log.w("Wrong items list params type ${params::class.simpleName}")
        }
    }

    override fun setSelectedCount(selectedCount: Int) {
        // The count only reaches the action bar feature.
        actionBarFeature.processSelectionChange(selectedCount)
    }

    override fun onParamsChanged(newParams: ItemsListParams<*>) {
        // All four features are cleaned up before any is restarted, and both passes use the same
        // order: loading, selection, item actions, action bar.
        cleanUpState()
        resetState()
    }

    override fun refresh() {
        log.d("Refresh items")
        loadItemsFeature.reload()
    }

    override fun loadMore(offset: Int) {
        log.d("Load more items $offset")
        loadItemsFeature.loadPage(offset)
    }

    override fun markAllRead(editModeController: EditModeController) {
        log.d("Mark all read")
        // Uses the params currently held by the loading feature.
        itemsActionsFeature.markAllRead(editModeController, loadItemsFeature.listParams)
    }

    override fun onDestroy() {
        log.i("Destroy")
        cleanUpState()
    }

    override fun onLoadingStarted(params: ItemsListParams<*>) {
        // The drawer state comes from the params' visitor dispatch, and the action bar folder id
        // is set to null on every load.
        drawerStateChannel.post(params.accept(CreateItemsDrawerVisitor()))
        actionBarFeature.setFolderId(null)
    }

    override fun onAfterStartLoadingItems(params: ItemsListParams<*>) {
        // The cast throws on non-search params. The feature is typed for SearchItemsParams, and
        // startLoading only feeds it that type.
        val searchContainer = (params as SearchItemsParams).container
        val query = searchContainer.searchText
        // Only non-empty queries (ignoring control chars and spaces) are saved to recent searches
        if (query.trim { it <= ' ' }.toString().isNotEmpty()) {
            // Example: "  " trims to empty and is skipped, while "invoice " is saved. The save
            // runs inside the accessor's access block.
            interactorAccessor.access {
                dataManager.saveRecentSearch(RecentMailboxSearch(searchContainer))
            }
        }
    }

    private fun cleanUpState() {
        log.i("Clean up interactor state")
        loadItemsFeature.cleanUp()
        selectItemsFeature.cleanUp()
        itemsActionsFeature.cleanUp()
        actionBarFeature.cleanUp()
    }

    private fun resetState() {
        log.d("Reset to default state")
        loadItemsFeature.start()
        selectItemsFeature.start()
        itemsActionsFeature.start()
        actionBarFeature.start()
    }

    companion object {
        private val log = Log.getLog(SearchItemsInteractorImpl::class.java)
    }
}
