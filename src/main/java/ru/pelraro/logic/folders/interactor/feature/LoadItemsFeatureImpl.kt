/*
 * Keeps one load-items use case at a time, created from the current list params, and republishes
 * its listener callbacks on state channels (adapter, bottom bar, loading, ads) and event channels
 * (result, error). The caller sets params through setListParams, which reuses the use case when
 * the params are equal or builds and starts a new one. reload and loadPage forward to the held use
 * case, and cleanUp releases it. The companion's cancel and access-denied handlers clear the list
 * or the use case on this instance.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.folders.interactor.AdapterStateItemsIdentityComparator
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.DefaultBottomBarStateVisitor
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.ItemsListParamsVisitor
import ru.pelraro.logic.folders.interactor.SearchItemsParams
import ru.pelraro.logic.folders.interactor.ThreadItemsParams
import ru.pelraro.logic.folders.interactor.VirtualFolderItemsParams
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.logic.usecase.RefreshResult
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log

class LoadItemsFeatureImpl<ListParams : ItemsListParams<*>>(
    channelFactory: ChannelFactory,
    private val dataManager: DataManager,
    private val interactorAccessor: InteractorAccessor,
    private val log: Log,
    private val itemsListLoadingListener: LoadItemsFeature.ItemsListLoadingListener?
) : LoadItemsFeature<ListParams> {

    /**
     * The adapter channel is built with an identity comparator for its items, unlike the other
     * state channels, which use the factory default.
     */
    override val adapterStateChannel: DataChannel<AdapterState> = channelFactory.createStateChannel(AdapterStateItemsIdentityComparator())
    private val bottomBarStateChannel = channelFactory.createStateChannel<BottomBarState>()
    override val bottomBarChannel get() = bottomBarStateChannel
    private val refreshProgressChannel = channelFactory.createStateChannel<Boolean>()
    override val loadingChannel get() = refreshProgressChannel
    private val cancelLoadingChannel = channelFactory.createEventChannel<Unit>()
    override val resultChannel get() = cancelLoadingChannel
    private val stateForAdsChannel = channelFactory.createStateChannel<StateForAds>()
    override val adsStateChannel get() = stateForAdsChannel
    private val refreshFailedChannel = channelFactory.createEventChannel<Unit>()
    override val errorChannel get() = refreshFailedChannel

    /**
     * Null until the first setListParams and again after cleanUp; listParams and the reload and
     * paging calls all read their target from it.
     */
    private var useCaseHolder: LoadItemsUseCaseHolder<ListParams>? = null
    override val listParams get() = useCaseHolder?.params
    /**
     * Returns an empty list until some adapter state has been posted.
     */
    override val items get() = adapterStateChannel.value?.items ?: emptyList<MailListItem<*>>()

    private class LoadItemsUseCaseHolder<ListParams : ItemsListParams<*>>(
        val params: ListParams,
        val useCase: LoadItemsUseCase<*>,
        val callback: DataManager.Callback<LoadItemsUseCase.Listener>
    )

    /**
     * A fresh listener is built for each new use case and wrapped by
     * interactorAccessor.callbackFor, so each holder carries its own callback.
     */
    private fun createListener() =
        object : LoadItemsUseCase.Listener {
            override fun onListStateChanged(listState: MailItemListState) {
                // The bottom bar state depends on the type of the current params; with no params
                // set, nothing is posted.
                val bottomBarState = (listParams?.accept(BottomBarStateVisitor(listState)))
                log.d("Bottom bar state $bottomBarState")
                bottomBarState?.let { bottomBarChannel.post(it) }
            }

            override fun onAdapterStateChanged(adapterState: AdapterState) {
                log.d("Adapter state $adapterState")
                adapterStateChannel.post(adapterState)
            }

            override fun onAdsStateChanged(adsState: StateForAds) {
                log.d("Ads state $adsState")
                adsStateChannel.post(adsState)
            }

            override fun onRefreshStateChanged(isRefreshInProgress: Boolean) {
                log.d("Refresh in progress state changed to $isRefreshInProgress")
                loadingChannel.post(isRefreshInProgress)
            }

            override fun onDataChanged() {
                log.d("Refresh failed")
                errorChannel.post(Unit)
            }
        }

    /**
     * Equal params keep the existing use case and only re-observe it. Different params, or no use
     * case yet, build a new one and call loadItems on it.
     */
    override fun setListParams(params: ListParams) {
        val useCaseHolder = useCaseHolder
        val useCase = if (useCaseHolder != null && useCaseHolder.params == params) {
            log.d("Load by current use case")
            useCaseHolder.useCase
        } else {
            log.d("Create new use case by params $params")
            // onParamsChanged fires only when replacing an existing holder; the first load, or a
            // load after cleanUp, only gets onLoadingStarted.
            if (useCaseHolder != null) {
                itemsListLoadingListener?.onParamsChanged(params)
            }
            itemsListLoadingListener?.onLoadingStarted(params)
            createUseCase(params).also {
                it.loadItems()
                itemsListLoadingListener?.onAfterStartLoadingItems(params)
            }
        }
        // This reads the field, not the local snapshot, because createUseCase has just replaced
        // the holder, so a new use case is observed with its own new callback.
        useCase.observe(this.useCaseHolder?.callback)
    }

    private fun createUseCase(params: ListParams): LoadItemsUseCase<*> =
        params.createUseCase(
            dataManager,
            createUseCaseAccessor(
                params,
                interactorAccessor
            )
        ).also {
            // The holder is stored before setListParams calls loadItems, so listParams and reload
            // already see the new use case during loading.
            useCaseHolder =
                LoadItemsUseCaseHolder(
                    params,
                    it,
                    interactorAccessor.callbackFor(createListener())
                )
            log.d("New use case was created")
        }

    private fun createUseCaseAccessor(
        params: ItemsListParams<*>,
        interactorAccessor: InteractorAccessor
    ): UseCaseAccessor = LoadItemsUseCaseAccessor(interactorAccessor, params, this)

    override fun reload() {
        // Without a use case, the call is only logged as a warning and does nothing else.
        useCaseHolder?.useCase?.refreshItems() ?: log.w("Refresh requested when use case is not created")
    }

    override fun loadPage(offset: Int) {
        useCaseHolder?.useCase?.loadMore(offset) ?: log.w("Load more requested when use case is not created")
    }

    /**
     * Posts initial values: an empty list in the MAIL_LIST empty state, an ads state of zero, no
     * refresh in progress, and a default bottom bar when params exist.
     */
    override fun start() {
        adapterStateChannel.post(
            AdapterState(
                emptyList(),
                true,
                false,
                RefreshResult.NONE,
                AnimatedEmptyState(
                    MailListStateManager.State(MailListStateManager.State.Type.MAIL_LIST),
                    MailListHeaderManager.Header.NONE
                ),
                null
            )
        )
        adsStateChannel.post(StateForAds(0, 0L))
        listParams?.accept(DefaultBottomBarStateVisitor())?.let { bottomBarStateChannel.post(it) }
        loadingChannel.post(false)
    }

    override fun cleanUp() {
        useCaseHolder?.let {
            log.d("Release load items use case for container ${it.params.container}")
            it.useCase.release()
        }
        // After this, reload and loadPage only log warnings until setListParams runs again.
        useCaseHolder = null
    }

    /**
     * Forces a fresh use case for the same params. cleanUp clears the holder, so setListParams
     * takes the create branch and calls onLoadingStarted without onParamsChanged.
     */
    override fun loadNext() {
        val listParams = listParams ?: return
        cleanUp()
        setListParams(listParams)
    }

    /**
     * For search results, and for folder or filtered-folder params on a metathread screen, it
     * returns a mass-operation bar built from the list state. All other cases get AppBar.
     */
    private class BottomBarStateVisitor(private val listState: MailItemListState) :
        ItemsListParamsVisitor<BottomBarState> {

        private fun createMassOperationBar(listState: MailItemListState) = BottomBarState.MassOperationBar(
            shouldForceUnread = listState.hasUnread(),
            hasEmails = listState.hasMails(),
            hasEmailsOnServer = listState.hasMoreOrNotEmpty()
        )

        override fun visitFolderItems(itemsParams: FolderItemsParams): BottomBarState =
            if (itemsParams.isMetathreadScreen) {
                createMassOperationBar(listState)
            } else {
                BottomBarState.AppBar
            }

        override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams): BottomBarState =
            BottomBarState.AppBar

        override fun visitSearchItems(itemsParams: SearchItemsParams): BottomBarState =
            createMassOperationBar(listState)

        override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams): BottomBarState =
            if (itemsParams.isMetathreadScreen) {
                createMassOperationBar(listState)
            } else {
                BottomBarState.AppBar
            }

        override fun visitThreadItems(itemsParams: ThreadItemsParams): BottomBarState =
            BottomBarState.AppBar
    }

    companion object {
        /**
         * Acts only when the cancel is for the params still held. It then posts to resultChannel
         * and releases the use case. A cancel for older params is only logged.
         */
        private fun doOnCancel(params: ItemsListParams<*>, impl: LoadItemsFeatureImpl<*>): Boolean {
            when {
                impl.useCaseHolder != null && params == impl.useCaseHolder?.params -> {
                    impl.log.i("Loading cancelled")
                    impl.resultChannel.post(Unit)
                    impl.cleanUp()
                }
                else -> impl.log.i("Received cancel loading but items list have already changed")
            }
            // Both branches return false.
            return false
        }

        private fun doOnAccessDenied(impl: LoadItemsFeatureImpl<*>) {
            impl.log.i("Access denied")
            // Replaces the list with an empty adapter state that has no empty-state view, and
            // leaves the use case in place.
            impl.adapterStateChannel.post(AdapterState(emptyList(), false, false, RefreshResult.NONE, null, null))
        }

        /**
         * Passes interactorAccessor.access a cancel handler and an access-denied handler, both
         * bound to impl, plus a lambda that forwards its argument to action.access.
         */
        @JvmStatic
        fun handleAccessibilityAction(
            interactorAccessor: InteractorAccessor,
            params: ItemsListParams<*>,
            impl: LoadItemsFeatureImpl<*>,
            action: AccessibilityAction
        ) = interactorAccessor.access(
            { doOnCancel(params, impl) },
            { doOnAccessDenied(impl) }, { action.access(it) })
    }
}
