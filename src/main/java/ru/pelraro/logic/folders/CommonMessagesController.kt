/*
 * Builds the mail-list adapter stack for a folder screen and supplies the screen's empty state and
 * ad tracking. The constructor stores the folder, empty-state factory and pull dispatcher, then
 * setUpAdapters creates a CommonMailListAdapter. It wraps that adapter in either the composite
 * banners wrapper or the older one, as the ad config decides, and passes both to initAdapters.
 * Each wrapper path creates the PlateAdapter and subscribes it to the wrapper's events service, so
 * plateAdapter is set by the end of the constructor and reloadPlate relies on that. Subclasses can
 * override createAdStatTracker to change how banner statistics are reported on the composite path.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import java.io.Serializable
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.tracking.AdStatTracker
import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.ad.AdsManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.AdapterConvertPositionInfoWithExtraDataFactory
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.OutboxPositionInfoFactory
import ru.pelraro.ui.fragments.adapter.PlateAdapter
import ru.pelraro.ui.fragments.adapter.StrategyPositionConverter
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersCompositeAdapterWrapper
import ru.pelraro.ui.fragments.adapter.mailholders.ItemViewHolder
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "CommonMessagesController")
abstract class CommonMessagesController<ID : Serializable> : BaseMessagesController<ID> {

    /**
     * Nullable: a null folder makes both wrapper paths build the wrapper around the common adapter
     * alone, with no decorator, banners or plate configuration, and the null is also handed on to
     * the empty-state creator.
     */
    private val folder: MailBoxFolder?
    private val emptyStateDelegateFactory: EmptyStateDelegateFactory
    /**
     * Only read in createEmptyStateDelegate, where it is passed through unchanged, including when
     * it is null.
     */
    private val pullForActionDispatcher: PullForActionDispatcher?
    private lateinit var plateAdapter: PlateAdapter

    @JvmOverloads
    constructor(
        context: FragmentActivity, view: ItemsListView, swipeRefreshLayout: SwipeRefreshLayout,
        callback: BaseMessagesController.OnRefreshControllerCallback, mailListSelectedListener: OnMailItemSelectedListener,
        accessorFragment: HeadersAccessorFragment, editModeController: EditModeController,
        folder: MailBoxFolder?, containerId: ID, snackbarUpdater: SnackbarUpdater,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        emptyStateDelegateFactory: EmptyStateDelegateFactory, defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
        mailsListAnalytics: MailsListAnalytics?,
        pullForActionDispatcher: PullForActionDispatcher?,
        goToActionInMailsListHandler: GoToActionInMailsListHandler?,
        goToActionAnalyticTracker: GoToActionAnalyticTracker?
    ) : super(accessorFragment, view, swipeRefreshLayout, callback, editModeController, containerId, snackbarUpdater, context) {
        this.folder = folder
        this.emptyStateDelegateFactory = emptyStateDelegateFactory
        this.pullForActionDispatcher = pullForActionDispatcher
        // Runs last in the constructor, so the lateinit plateAdapter is assigned before any other
        // member can use it; reloadPlate called earlier would throw
        // UninitializedPropertyAccessException.
        setUpAdapters(mailListSelectedListener, folder, context, accessorFragment, paymentPlatesPresenterFactory,
                mailsListAnalytics, defaultViewTypeFactoryCreator, goToActionInMailsListHandler, goToActionAnalyticTracker)
    }

    private fun setUpAdapters(
        mailListSelectedListener: OnMailItemSelectedListener, folder: MailBoxFolder?, context: FragmentActivity,
        fragment: HeadersAccessorFragment, paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        mailsListAnalytics: MailsListAnalytics?, defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
        goToActionInMailsListHandler: GoToActionInMailsListHandler?,
        goToActionAnalyticTracker: GoToActionAnalyticTracker?
    ) {
        // The grouper is made before the adapter because the adapter takes it as an argument; the
        // adapter is fed back to it only at the end of setUpAdapters.
        val grouper = MailListSelectionGrouper(mailListSelectedListener)
        val commonAdapter = CommonMailListAdapter(context, accessibilityErrorDelegate, grouper,
                MetaThreadActions(),
                fragment.presenterFactory, paymentPlatesPresenterFactory, goToActionInMailsListHandler,
                goToActionAnalyticTracker, mailsListAnalytics, defaultViewTypeFactoryCreator)
        // Swipe-right on list items is turned on only when isAllArchiveSystem() returns true;
        // otherwise it is explicitly disabled.
        commonAdapter.setSwipeRightEnabled(isAllArchiveSystem())
        // Exactly one wrapper is built per controller: the composite one when the ad config
        // enables it, else the older BannersAdapterWrapper.
        initAdapters(commonAdapter, when {
            configuration.adConfig.isCompositeAdapterEnabled() -> createCompositeBannersWrapper(commonAdapter, context, folder)
            else -> createBannersWrapper(commonAdapter, context, folder)
        })
        // Closes the circular link: the grouper now knows the adapter that was built with it, so
        // selection changes can be grouped across that single selection source.
        grouper.setSelections(listOf<ItemsSelection>(commonAdapter))
    }

    private fun createBannersWrapper(
        commonAdapter: CommonMailListAdapter,
        context: FragmentActivity,
        folder: MailBoxFolder?
    ): BannersAdapterWrapper {
        // Assigned even for a null folder, so reloadPlate always has an adapter, though in that
        // case the plate is not attached to the wrapper.
        plateAdapter = PlateAdapter(context)
        val plateConfiguration = BannersAdapterWrapper.AdapterConfiguration(plateAdapter)
        val bannersWrapper = when (folder) {
            // The spread of an empty array passes no extra adapter configurations, so the
            // plateConfiguration built above goes unused on this branch.
            null -> BannersAdapterWrapper(commonAdapter, *emptyArray<BannersAdapterWrapper.AdapterConfiguration>())
            else -> BannersAdapterWrapper(
                commonAdapter,
                getAdapterDecorator(commonAdapter),
                BannersAdapterOld(context, context, folder.id),
                when {
                    // Only outbox folder ids get the outbox position mapping; every other non-null
                    // folder uses the position converter with extra data.
                    ContextualMailBoxFolder.isOutbox(folder.id) -> OutboxPositionInfoFactory()
                    else -> AdapterConvertPositionInfoWithExtraDataFactory()
                },
                plateConfiguration
            )
        }
        // When the wrapper has no events service, the block is skipped and the plate adapter gets
        // no resume or visibility callbacks.
        bannersWrapper.getEventsService()?.run {
            addActivityResumedListener(plateAdapter)
            addVisibilityListener(plateAdapter)
        }
        return bannersWrapper
    }

    private fun createCompositeBannersWrapper(
        commonAdapter: CommonMailListAdapter,
        context: FragmentActivity,
        folder: MailBoxFolder?
    ): BannersCompositeAdapterWrapper {
        // Same plate setup as the older path; only the wrapper type and the banner adapter differ.
        plateAdapter = PlateAdapter(context)
        val plateConfiguration = BannersCompositeAdapterWrapper.AdapterConfiguration(plateAdapter)
        val bannersWrapper = when (folder) {
            // A null folder yields a wrapper holding only the common adapter, mirroring the
            // empty-configuration branch of the older path.
            null -> BannersCompositeAdapterWrapper(commonAdapter)
            else -> BannersCompositeAdapterWrapper(
                commonAdapter,
                getAdapterDecorator(commonAdapter),
                createBannersAdapterWrapper(),
                when {
                    ContextualMailBoxFolder.isOutbox(folder.id) -> OutboxPositionInfoFactory()
                    else -> AdapterConvertPositionInfoWithExtraDataFactory()
                },
                plateConfiguration
            )
        }
        bannersWrapper.getEventsService()?.run {
            addActivityResumedListener(plateAdapter)
            addVisibilityListener(plateAdapter)
        }
        return bannersWrapper
    }

    // Identifies each list item by the id of its (last) message
    private fun getAdapterDecorator(commonAdapter: CommonMailListAdapter) =
        object : StrategyPositionConverter.AdapterCustomIdDecorator<ItemViewHolder, String>(commonAdapter) {

            // Reads the item from the adapter the decorator wraps, cast back to
            // CommonMailListAdapter. A thread or metathread at position 3 returns its
            // lastMessageId, a plain message its own id, and any other item type returns the same
            // empty id.
            override fun getCustomId(position: Int): String {
                return when (val item = (getAdapter() as CommonMailListAdapter).getItemAt(position)) {
                    is MailMessage -> item.id
                    is MailThreadRepresentation -> item.lastMessageId
                    is MetaThread -> item.lastMessageId
                    else -> ""
                }
            }
        }

    /**
     * Available to subclasses; reloads whichever PlateAdapter the chosen wrapper path created in
     * the constructor.
     */
    protected fun reloadPlate() {
        plateAdapter.reload()
    }

    /**
     * Hands the creator the stored folder and dispatcher as they are, so a null folder or
     * dispatcher reaches the factory unchanged.
     */
    override fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate = creator
            .create(emptyStateDelegateFactory, folder, pullForActionDispatcher)

    /**
     * Written with the full package name because the imported BannersAdapterWrapper is a different
     * class from another package. Only the composite path calls this, so createAdStatTracker
     * overrides affect that path alone.
     */
    fun createBannersAdapterWrapper() =
        ru.pelraro.ui.fragments.adapter.ad.wrapper.BannersAdapterWrapper(context, createAdStatTracker())

    /**
     * Not cached: each read asks ConfigurationRepository for the current configuration again.
     */
    val configuration: Configuration
        get() = ConfigurationRepository.from(context).configuration

    /**
     * The default tracker ignores clicks and sends ad-choice, close and show statistics through
     * AdsManager. Close uses the banner's closed-by-user statistics and show uses its non-scroll
     * shown statistics.
     */
    protected open fun createAdStatTracker(): AdStatTracker = object : AdStatTracker {

        // Fetched once, when the tracker object is created, and reused by every track call.
        private val adsManager: AdsManager = CommonDataManager.getInstance(context).adsManager

        override fun trackClick(banner: FolderBanner) {
            // do nothing
        }

        override fun trackAdChoices(actionStat: String) {
            adsManager.createAdChoicesTracker(actionStat).track()
        }

        override fun trackClose(banner: FolderBanner) {
            adsManager.createTrackerForEntities(banner.closedByUserStatistics).close()
        }

        override fun trackBanner(banner: FolderBanner) {
            adsManager.createTrackerForEntities(banner.shownNonScrollStatistics).show()
        }
    }

    companion object {
        private val logger = Log.getLog(CommonMessagesController::class.java)
    }
}
