/*
 * Drives the message list for one mailbox folder: a folder items interactor pushes bottom bar
 * states, list updates, mailbox context changes and counters, and the controller turns them into
 * calls on the list view and the filters adapter. Ads are reloaded on start, folder change, filter
 * change and pull-to-refresh, but only when settings, consent and remote config allow it. The work
 * goes either to the ad repository in coroutines or to the view itself. One MainScope carries ad
 * loading, banner collection and ad statistics, and destroy cancels it. A flag that says whether
 * the last stop was a configuration change goes into the saved state, so the first start after
 * recreation reports that cause to the ad loader.
 */
package ru.pelraro.logic.folders

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.model.source.AdRepository
import ru.pelraro.ads.model.source.AdTrackingRepository
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.navigation.NavigatorPendingAction
import ru.pelraro.logic.navigation.PendingActionObserver
import ru.pelraro.logic.navigation.executor.AppContextExecutor
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Scheduler
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.portal.PortalManager
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapter
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.chrometabs.CustomTab

@LogConfig(logTag = "FolderMessagesController")
open class FolderMessagesController @JvmOverloads constructor(
    context: FragmentActivity,
    view: FolderItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    accessorFragment: HeadersAccessorFragment,
    editModeController: EditModeController,
    folder: MailBoxFolder?,
    containerId: Long,
    filtersAdapter: MailListFiltersAdapter,
    snackbarUpdater: SnackbarUpdater,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    emptyStateDelegateFactory: EmptyStateDelegateFactory,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
    mailsListAnalytics: MailsListAnalytics?,
    pullForActionDispatcher: PullForActionDispatcher?,
    analytics: MailAppAnalytics,
    savedInstanceState: Bundle? = null,
    goToActionInMailsListHandler: GoToActionInMailsListHandler,
    goToActionAnalyticTracker: GoToActionAnalyticTracker? = null
) : CommonMessagesController<Long>(
    context,
    view,
    swipeRefreshLayout,
    callback,
    mailListSelectedListener,
    accessorFragment,
    editModeController,
    folder,
    containerId,
    snackbarUpdater,
    paymentPlatesPresenterFactory,
    emptyStateDelegateFactory,
    defaultViewTypeFactoryCreator,
    mailsListAnalytics,
    pullForActionDispatcher,
    goToActionInMailsListHandler,
    goToActionAnalyticTracker
) {
    /**
     * Holds the one-shot ad load cause for the next onStart, restored from savedInstanceState in
     * init.
     */
    private val adsLoadCauseOnStart: AdsLoadCauseOnStartController = AdsLoadCauseOnStartController()

    /**
     * A single Boolean records whether the latest onStop happened during a configuration change.
     * It survives recreation only if the host calls saveState on this controller.
     */
    private class AdsLoadCauseOnStartController {
        private var configChangePending = false

         // Read-and-clear. After onStop(true), the next onStart gets SYSTEM_CONFIG_CHANGE and the
         // flag drops to false, so a later start without a config change gets LIST_SHOWN.
         fun consumeLoadCause(): AdsLoadCause {
             return if (configChangePending) {
                 AdsLoadCause.SYSTEM_CONFIG_CHANGE
             } else {
                 AdsLoadCause.LIST_SHOWN
             }.also {
                 configChangePending = false
             }
        }

        // Overwritten on every stop, so an ordinary stop after a configuration-change stop clears
        // the pending flag again.
        fun setChangingConfigurations(changingConfigurations: Boolean) {
            configChangePending = changingConfigurations
        }

        // A null bundle, or one without the key, leaves the flag false.
        fun restoreState(savedInstanceState: Bundle?) {
            configChangePending = savedInstanceState?.getBoolean(KEY_CONFIG_CHANGE_PENDING, false) ?: false
        }

        fun saveState(bundle: Bundle) {
            bundle.putBoolean(KEY_CONFIG_CHANGE_PENDING, configChangePending)
        }

        companion object {
            private const val KEY_CONFIG_CHANGE_PENDING = "was_config_change"
        }
    }

    private val itemsView: FolderItemsListView = view
    private val headersAccessor: HeadersAccessorFragment = accessorFragment
    private val filtersAdapter: MailListFiltersAdapter = filtersAdapter
    private val analytics: MailAppAnalytics = analytics
    /**
     * Portal mode decides whether items are cleared before opening an item or selecting a
     * metathread. It also feeds the meta-folder check.
     */
    private val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)

    /**
     * The lambda reads mailboxInfo each time it runs, so resolved folders follow the account set
     * by later context changes.
     */
    private val itemsListParamsFactory: FolderItemsListParamsFactory = FolderItemsListParamsFactory(context) {
        getFolder(it)
    }
    /**
     * Starts from the data manager's current mailbox context and is replaced only by
     * onMailboxContextChanged.
     */
    private var mailboxInfo: MailboxContextInfo = buildMailboxContextInfo(getDataManager().mailboxContext)
    /**
     * Main-thread scope shared by ad config loading, banner collection, click tracking and
     * statistics. After destroy cancels it, nothing more runs in it.
     */
    private val scope: CoroutineScope = MainScope()

    private val adsManager: AdsManager = getDataManager().adsManager
    private val adRepository: AdRepository = adsManager.adRepository
    private val adTrackingRepository: AdTrackingRepository = adsManager.trackingRepository
    /**
     * Banner collector started in onStart and cancelled in onStop, so at most one collector is
     * tied to a start/stop cycle.
     */
    private var onStartJob: Job? = null

    /**
     * Declared after itemsView and headersAccessor because createInteractor reads both while the
     * object is being built.
     */
    private val itemsInteractor: FolderItemsInteractor = createInteractor()

    /**
     * Runs after every property initializer above, so itemsInteractor and mailboxInfo already
     * exist when the observers are attached.
     */
    init {
        observeInteractor(itemsInteractor)
        adsLoadCauseOnStart.restoreState(savedInstanceState)
    }

    private fun createInteractor(): FolderItemsInteractor {
        val interactorFactory = headersAccessor.interactorFactory
        // The flag handed to the factory is the inverse of the view's pull-to-refresh setting.
        return interactorFactory.createFolderItemsInteractor(!itemsView.isPullToRefreshEnabled())
    }

    private fun createItemsListParams(): ItemsListParams<*> {
        // Built anew on each call from the current mailbox info, filter, empty-state setting and
        // meta-folder mode. Nothing is cached.
        return itemsListParamsFactory.create(mailboxInfo, filtersAdapter.getCurrentFilter(), isEmptyStateEnabled(), isMetaFolderMode)
    }

    private fun getFolder(folderId: Long): MailBoxFolder {
        return getFolderById(folderId, mailboxInfo.account)
    }

    /**
     * If meta threads are enabled or portal is off, a meta folder counts only while the interactor
     * reports more items. With portal on and meta threads off, any meta folder id is enough.
     */
    private val isMetaFolderMode: Boolean
        get() {
            val metaFolder = ContextualMailBoxFolder.isMetaFolder(mailboxInfo.folderId)
            return if ((itemsInteractor as FolderItemsInteractorImpl).isMetaThreadsEnabled() ||
                !portalManager.isPortalEnabled()) {
                metaFolder && itemsInteractor.hasMoreItems()
            } else {
                metaFolder
            }
        }

    private fun buildMailboxContextInfo(mailboxContext: MailboxContext): MailboxContextInfo {
        return MailboxContextInfo(mailboxContext.profile.login, mailboxContext.folderId)
    }

    /**
     * All three must hold: ads on in settings, ad consent given, and either an active filter or
     * the remote folder banner switch.
     */
    private fun canShowAds(): Boolean {
       return BaseSettingsActivity.isAdsEnabled(context) &&
               ConsentManager.getInstance(context).isAdsConsentGiven() &&
               (filtersAdapter.isFilterApplied() || isFolderBannerEnabled())
    }

    private fun isFolderBannerEnabled(): Boolean {
        return ConfigurationRepository.from(context).configuration.adConfig.isEnabled
    }

    private fun isAdsLoadEnabled(): Boolean {
        return ConfigurationRepository.from(context).configuration.adConfig.isNewModuleLoading
    }

    private fun isRbAdsEnabled(): Boolean {
        return ConfigurationRepository.from(context).configuration.adConfig.isNewModuleStats
    }

    /**
     * When ads are allowed, the new loading path only fetches the repository config, and loadCause
     * is not used. Banners then reach the view through the collector started in onStart. The old
     * path lets the view load with the cause. When ads are not allowed, they are hidden.
     */
    private fun loadAds(loadCause: AdsLoadCause) {
        if (canShowAds()) {
            log.d("Load ads")
            if (isAdsLoadEnabled()) {
                scope.launch {
                    adRepository.loadConfig()
                }
            } else {
                itemsView.loadAds(loadCause)
            }
        } else {
            itemsView.hideAds()
        }
    }

    /**
     * Shared channels are wired by the base class; the bottom bar and folder streams are wired
     * here.
     */
    private fun observeInteractor(itemsListInteractor: ItemsListInteractor) {
        observeCommonChannels(itemsListInteractor)
        itemsListInteractor.bottomBarChannel.observe { state ->
            log.d("Receiver ${getControllerId()}: bottom bar state changed=$state")
            // AppBar shows the folder loading state. MassOperationBar passes its unread,
            // local-emails and server-emails flags to the view.
            when (state) {
                is BottomBarState.AppBar -> {itemsView.showLoadingFolder()}
                is BottomBarState.MassOperationBar -> {
                    itemsView.showFolderState(state.shouldForceUnread, state.hasEmails, state.hasEmailsOnServer)
                }
            }
        }
        // Folder-only streams need the interactor as a FolderItemsInteractor.
        with(itemsListInteractor as FolderItemsInteractor) {
            // Every items update resets the filters, whatever the update holds.
            observeItemsUpdate().observe { resetFolderFilter() }
            observeContextInfo().observe { info ->
                log.d("${getControllerId()} Context changed, folder=${info.folderId}")
                onMailboxContextChanged(info)
            }
            observeCounters().observe { counters ->
                log.d("${getControllerId()} Counters changed: $counters")
                onCountersChanged(counters)
            }
        }
    }

    private fun resetFolderFilter() {
        log.d("${getControllerId()} Folder filter reset requested")
        clearFilter()
    }

    private fun clearFilter() {
        filtersAdapter.resetFilters()
    }

    /**
     * With portal off, items stay in place.
     */
    private fun refreshItemsIfNeeded() {
        if (portalManager.isPortalEnabled()) {
            itemsInteractor.clearItems()
        }
    }

    /**
     * The base finishing logic runs only when pull-to-refresh is enabled. Otherwise nothing
     * happens.
     */
    override fun finishIfNotReady() {
        if (itemsView.isPullToRefreshEnabled()) {
            super.finishIfNotReady()
        }
    }

    override val itemsListInteractor: ItemsListInteractor
        get() = itemsInteractor

    /**
     * Does nothing when the new info equals the current one. Analytics and loadAds run before
     * mailboxInfo is swapped, so a collapse event names the folder being left. getFolder runs
     * after the swap, so it resolves with the new account. The list is then emptied, its state
     * reset, the params rebuilt and the interactor refreshed.
     */
    open fun onMailboxContextChanged(mailboxContextInfo: MailboxContextInfo) = with(mailboxContextInfo) {
        if (mailboxInfo != this) {
            if (ContextualMailBoxFolder.isMetaFolder(mailboxInfo.folderId)) {
                MailAppDependencies.analytics(context).onMetaThreadCollapsed(mailboxInfo.folderId)
            }
            loadAds(AdsLoadCause.FOLDER_CHANGE)
            mailboxInfo = this
            filtersAdapter.selectFolder(getFolder(mailboxContextInfo.folderId))
            itemsView.showEmptyFolder()
            itemsView.hideRefreshIndicator()
            resetListState()
            setItemsListParams(createItemsListParams())
            itemsInteractor.refresh()
        }
    }

    /**
     * Picking the already selected position returns early, with no ad reload and no item reload.
     */
    fun onFilterPositionChanged(position: Int) {
        if (filtersAdapter.getFilterPosition() == position) {
            return
        }
        log.d("Filter position changed to $position")
        filtersAdapter.setFilterPosition(position)
        itemsView.showEmptyFolder()
        loadAds(AdsLoadCause.FILTER_CHANGE)
        loadItems(createItemsListParams())
    }

    /**
     * Opens the tracking link in a custom tab as a new task. If extras or the link are null,
     * nothing happens.
     */
    fun openBannerLink(banner: FolderBanner) {
        banner.currentProvider.extras?.trackingLink?.let {
            CustomTab(it).setIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK).open(context)
        }
    }

    /**
     * A non-empty deep link wins, otherwise the tracking link is used, and without either the
     * click is dropped. For example, an empty deep link "" with a tracking link present uses the
     * tracking link. NATIVE clicks are only tracked, through the repository or the link tracker
     * depending on config. NATIVE_WEB navigates, and its pending action runs on the main thread
     * with the application context. Other types do nothing.
     */
    fun onBannerClick(banner: FolderBanner) {
        val adData = banner.currentProvider.extras ?: return
        val link = adData.rbExtras?.deepLink?.let {
            if (TextUtils.isEmpty(it)) null else it
        } ?: adData.trackingLink ?: return
        if (adData.type == ExtrasType.NATIVE) {
            if (isRbAdsEnabled()) {
                scope.launch {
                    adTrackingRepository.trackClick(link, adData.rbExtras?.externId)
                }
            } else {
                adsManager.createLinkTracker(link).withLink(adData.rbExtras?.externId)
            }
        } else if (adData.type == ExtrasType.NATIVE_WEB) {
            val executor = AppContextExecutor(context.applicationContext)
            val future: ObservableFuture<NavigatorPendingAction> =
                Locator.locate(context, Navigator::class.java).navigate(link)
            val scheduler: Scheduler = Schedulers.mainThread()
            future.observe(scheduler, PendingActionObserver(executor))
        }
    }

    /**
     * In portal mode the items are cleared before the base class opens the item.
     */
    override fun openItem(item: MailListItem<*>, position: Int, openItemAction: OpenItemAction) {
        refreshItemsIfNeeded()
        super.openItem(item, position, openItemAction)
    }

    /**
     * Only the ad load cause flag is stored here.
     */
    fun saveState(outState: Bundle) {
        adsLoadCauseOnStart.saveState(outState)
    }

    /**
     * The base class handles selection first, then the interactor is switched to metathread mode
     * and, in portal mode, its items are cleared.
     */
    public override fun onMetathreadSelected() {
        super.onMetathreadSelected()
        itemsInteractor.setMetathread(true)
        refreshItemsIfNeeded()
    }

    /**
     * Only a change that names the account shown right now stops loading and resets the list.
     */
    fun onAccountChanged(account: String) {
        if (account == mailboxInfo.account) {
            resetListState()
            itemsInteractor.stopLoading()
        }
    }

    /**
     * The interactor takes the current edit mode controller after a reload.
     */
    fun onMessagesReloaded() {
        itemsInteractor.setEditModeController(getEditModeController())
        itemsView.hideEmptyFolder()
    }

    /**
     * The base handling runs first, then the refresh, the empty state, an ad reload with the pull
     * cause and an analytics event.
     */
    override fun onPullToRefresh() {
        super.onPullToRefresh()
        itemsInteractor.refresh()
        itemsView.showEmptyState()
        loadAds(AdsLoadCause.PULL_TO_REFRESH)
        analytics.messageListAction("Pull_to_Refresh")
    }

    /**
     * With an active filter, the folder is looked up again from the current mailbox info, so the
     * filter counts follow the new counters.
     */
    open fun onCountersChanged(counters: CalculateCounterUseCase.Counters) {
        itemsView.updateCounters(counters)
        if (filtersAdapter.isFilterApplied()) {
            filtersAdapter.selectFolder(getFolder(mailboxInfo.folderId))
            filtersAdapter.refresh()
        }
    }

    /**
     * Each resume refreshes the interactor after the base class resumes.
     */
    public override fun onResume() {
        super.onResume()
        itemsInteractor.refresh()
    }

    /**
     * The collector checks canShowAds on each emission, so banners that arrive after consent or
     * settings change are skipped. The consumed cause is LIST_SHOWN unless the previous stop was a
     * configuration change.
     */
    override fun onStart() {
        super.onStart()
        itemsInteractor.reload()
        if (isAdsLoadEnabled()) {
            onStartJob = scope.launch {
                adRepository.folderBanners.collect {
                    if (canShowAds()) {
                        itemsView.showBanners(it)
                    }
                }
            }
        }
        loadAds(adsLoadCauseOnStart.consumeLoadCause())
    }

    /**
     * The flag is recorded before items are cleared. Cancelling the collector means banners
     * emitted while stopped never reach the view.
     */
    override fun onStop(isChangingConfigurations: Boolean) {
        super.onStop(isChangingConfigurations)
        adsLoadCauseOnStart.setChangingConfigurations(isChangingConfigurations)
        itemsInteractor.clearItems()
        onStartJob?.cancel()
    }

    /**
     * Public access to freshly built list params. No stored instance is returned.
     */
    public override fun getItemsListParams(): ItemsListParams<*> {
        return createItemsListParams()
    }

    /**
     * A meta folder that is still open is reported as collapsed before teardown. The scope is
     * cancelled last, which stops any pending ad coroutines.
     */
    override fun destroy() {
        if (ContextualMailBoxFolder.isMetaFolder(mailboxInfo.folderId)) {
            MailAppDependencies.analytics(context).onMetaThreadCollapsed(mailboxInfo.folderId)
        }
        super.destroy()
        itemsView.hideEmptyFolder()
        scope.cancel()
    }

    /**
     * When new-module stats are enabled, each event sends its banner statistics list, or a
     * one-item action list, in its own coroutine on the shared scope. Otherwise the base tracker
     * is used.
     */
    override fun createAdStatTracker(): AdStatTracker {
        if (isRbAdsEnabled()) {
            return object : AdStatTracker {
                override fun trackClick(banner: FolderBanner) {
                    sendStats(banner.clickStatistics)
                }

                override fun trackAdChoices(actionStat: String) {
                    scope.launch {
                        adTrackingRepository.sendActionStats(listOf(actionStat))
                    }
                }

                override fun trackClose(banner: FolderBanner) {
                    sendStats(banner.closedByUserStatistics)
                }

                override fun trackBanner(banner: FolderBanner) {
                    sendStats(banner.shownNonScrollStatistics)
                }

                private fun sendStats(statistics: List<AdStatisticEntity>) {
                    scope.launch {
                        adTrackingRepository.sendStatistics(statistics)
                    }
                }
            }
        } else {
            return super.createAdStatTracker()
        }
    }

    companion object {
        private val log: Log = Log.getLog(FolderMessagesController::class.java)
    }
}
