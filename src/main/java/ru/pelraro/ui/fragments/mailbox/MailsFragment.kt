/*
 * Shows one mail folder's message list and ties a FolderMessagesController (built in
 * createController) to the list, the filter spinner or folder name in the action bar, the bottom
 * bar, the mass-operations toolbar, pull-for-action navigation and the list tutorials. Host
 * interfaces are resolved from the activity in onAttach, and the folder id is chosen in onCreate
 * from saved state or arguments. onCreateView then builds the filters adapter and toolbar before
 * the base view, and reads the controller once the base view exists. Quick-action overrides let
 * the base class do the work and then report it to the tutorial delegate and analytics. Preference
 * listeners live from onViewCreated to onDestroy, and routing and push-filter observers live from
 * onStart to onStop.
 */
package ru.pelraro.ui.fragments.mailbox

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout
import com.my.mail.R
import java.io.Serializable
import java.lang.ref.WeakReference
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.data.entities.ad.AdLocation
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.MailsOperationCountEvaluator
import ru.pelraro.logic.folders.FolderMessagesController
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.logic.sync.ChildAccountsAuthManager
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.portal.app.adapter.RecyclerScrollableView
import ru.pelraro.portal.app.adapter.analytics.PortalTracker
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.portal.app.adapter.ui.Rule
import ru.pelraro.portal.features.SearchFromScreen
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.routing.PortalNavigationHelper
import ru.pelraro.portal.kit.search.PortalSearchHelper
import ru.pelraro.search.SearchInitializationState
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.InAppReviewUtil
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.MassOperationsToolBar
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.NavigationIconSetter
import ru.pelraro.ui.OneViewExtraScrollAdapter
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.fragments.CommonViewTypeFactoryCreator
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.CommonMailListAdapter
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapterImpl
import ru.pelraro.ui.fragments.mailbox.bottombar.BottomBarDispatcher
import ru.pelraro.ui.fragments.mailbox.bottombar.BottomToolbarDelegate
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils
import ru.pelraro.ui.fragments.mailbox.list.AdsLoadCause
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcherImpl
import ru.pelraro.ui.fragments.mailbox.pull.ViewData
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.ui.fragments.settings.FragmentPrefChangeListener
import ru.pelraro.ui.fragments.settings.ThreadPreferenceChangeListener
import ru.pelraro.ui.fragments.tutorial.MailsListTutorialDelegate
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider
import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.portal.MailsRoutingObserver
import ru.pelraro.ui.portal.PortalHostProvider
import ru.pelraro.ui.portal.ToolbarUpdater
import ru.pelraro.ui.presentation.PlatePresenter
import ru.pelraro.ui.promosheet.BottomDrawerPromoSheet
import ru.pelraro.ui.promosheet.PromoSheet
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.ui.writemail.WriteActivity
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DaysOfUsageCounter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.V, logTag = "MailsFragment")
class MailsFragment : BaseAdvertisingWithSnackBarFragment(), PromoSheetViewModel.View,
    MassOperationsToolBarConfigurator.ExtraDataSupplier, BottomToolbarHolder, FolderItemsListView {

    /**
     * Built in onCreateView; onSaveInstanceState, supportsEditMode, updateToolbarTitle and
     * createController all read it, so none of them may run before that point or the lateinit
     * access throws.
     */
    private lateinit var filtersAdapter: MailListFiltersAdapterImpl
    private lateinit var navDrawerResolver: NavDrawerResolver
    /**
     * Assigned only inside createController; onViewCreated, onStop, onSaveInstanceState and
     * checkControllerConfiguration depend on that having happened first.
     */
    private lateinit var controller: FolderMessagesController
    private lateinit var pushFilterDelegate: PushFilterDelegate
    /**
     * Created in onAttach, so onCreate, which calls its onCreate, relies on the normal
     * attach-before-create order.
     */
    private lateinit var mailsListTutorialDelegate: MailsListTutorialDelegate

    /**
     * The same instance is added to the router in onStart and removed in onStop, so it must not be
     * replaced between the two.
     */
    private lateinit var routingObserver: RoutingObserver

    /**
     * Controls pull-to-refresh through isPullToRefreshEnabled; stored under "extra_is_metathread"
     * and read back in onViewCreated.
     */
    private var metaThread: Boolean = false
    private var childAccountsAuthManager: ChildAccountsAuthManager? = null
    /**
     * One instance for the fragment's life, so its one-shot flags fire once per fragment, not once
     * per layout pass.
     */
    private val layoutListener = MailsListLayoutListener()
    private var promoSheetViewModel: PromoSheetViewModel? = null

    /**
     * Null whenever the dispatcher currently holds no bottom toolbar.
     */
    val bottomToolBar: BottomToolBar?
        get() = bottomBarDispatcher.getBottomToolBar()

    /**
     * The default SharedPreferences implementation holds listeners weakly, so keeping both
     * listeners in fields keeps them alive while registered; onDestroy must unregister these exact
     * instances.
     */
    private val threadPrefListener = ThreadPreferenceChangeListenerImpl(this)
    private val advertisingPrefListener = AdvertisingPrefsChangeListener(this)

    private val bottomBarDispatcher = BottomBarDispatcher()
    /**
     * Declared after bottomBarDispatcher so that the dispatcher is already initialized when this
     * property initializer passes it in.
     */
    private val bottomToolbarDelegate = BottomToolbarDelegate(bottomBarDispatcher, LOG)
    private var backDropDelegate: BackDropDelegate? = null
    private var portalTracker: PortalTracker? = null
    /**
     * Stays null when onCreateView gets no container; every use is a safe call for that reason.
     */
    private var pullForActionDispatcher: PullForActionDispatcher? = null

    /**
     * Non-null only when the host activity implements PortalHostProvider; hasPortalHost is just
     * this null check and switches toolbar, back-drop and analytics behavior.
     */
    private var portalHostProvider: PortalHostProvider? = null
    /**
     * Resolved in onCreateView from the activity; findCoordinatorLayout returns it, so it is null
     * before the view exists.
     */
    private var coordinatorContainer: ViewGroup? = null
    private var toolbarManager: ToolbarManager? = null

    override fun getLayoutId(): Int {
        return R.layout.mails_list
    }

    /**
     * Nothing to attach here; createController wires the selection listener and the banner
     * listeners onto the adapters itself.
     */
    override fun attachControllerListeners() {}


    /**
     * The portal bottom bar is refreshed on every activity creation, and with a portal host the
     * title is reapplied for the current folder, which may still be null and is then only logged.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bottomBarDispatcher.refreshPortalBottomBar()
        if (hasPortalHost()) {
            updateToolbarTitle(currentFolder)
        }
    }

    /**
     * Required host roles are obtained with checkedCastTo, while PortalHostProvider uses safeCast
     * because its absence is an allowed state that turns portal behavior off.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        LOG.d("onAttach $this")

        val editModeTutorialResolver = CastUtils.checkedCastTo(activity, EditModeTutorialResolver::class.java)
        navDrawerResolver = CastUtils.checkedCastTo(activity, NavDrawerResolver::class.java)
        // Must be set before createBottomBar below, which receives hasPortalHost() and so reads
        // this field.
        portalHostProvider = CastUtils.safeCast(requireActivity(), PortalHostProvider::class.java)
        portalTracker = Portal.getPortalTracker()
        mailsListTutorialDelegate = MailsListTutorialDelegate(this).apply {
            attachResolver(editModeTutorialResolver)
        }
        // The navigator holds the activity through a WeakReference, so it does not by itself keep
        // a destroyed activity reachable.
        val readMessageNavigator = ReadMessageNavigatorImpl(WeakReference(activity))
        val attachNavigator = AttachNavigatorImpl(activity)
        val messageAttachActionDelegate = OpenMessageAttachActionDelegate(
            interactorFactory,
            readMessageNavigator,
            attachNavigator,
            MailAppDependencies.analytics(activity)
        )
        routingObserver = MailsRoutingObserver(messageAttachActionDelegate)
        toolbarManager = CastUtils.checkedCastTo(requireActivity(), ToolbarManagerResolver::class.java).toolbarManager
        // The bottom bar is created per attach, so a fragment re-attached to a new activity gets a
        // bar built for that activity and its portal mode.
        bottomBarDispatcher.createBottomBar(activity, this, presenterFactory, hasPortalHost())
        if (hasPortalHost()) {
            CastUtils.checkedCastTo(this.getActivity(), ToolbarUpdater::class.java).updateToolbar()
        }
        childAccountsAuthManager = ChildAccountsAuthManager.getInstance(activity)
    }


    /**
     * The bottom bar gets the first chance to consume Back; the short-circuit means the base
     * handler runs only when the dispatcher returns false.
     */
    override fun onBackPressed(): Boolean {
        return bottomBarDispatcher.handleBackPressed() || super.onBackPressed()
    }

    /**
     * Relies on onAttach having created mailsListTutorialDelegate; a null savedInstanceState marks
     * a fresh start, the only case that counts an app start and initializes default preferences.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LOG.d("onCreate $this")
        super.onCreate(savedInstanceState)
        mailsListTutorialDelegate.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            DaysOfUsageCounter.onAppStarted(this.getActivity())
            BaseSettingsActivity.initDefaultPreferences(this.getActivity(), true)
        }
        bottomToolbarDelegate.restoreState(savedInstanceState)
        // The folder id is taken only when the data manager has no current folder; a restore uses
        // the saved "extra_folder_id" (Bundle.getLong yields 0 when the key is absent), and
        // otherwise the arguments are used.
        if (currentFolder == null) {
            if (savedInstanceState != null) {
                dataManager.setFolderId(savedInstanceState.getLong("extra_folder_id"))
            } else {
                initFolderFromArguments()
            }
        }
        setHasOptionsMenu(true)
        // Created here because onStart registers its observer and getMuteFilter reads it.
        pushFilterDelegate = PushFilterDelegate(context)
        promoSheetViewModel = obtainViewModel(this, PromoSheetViewModel::class.java, this)
    }

    /**
     * Falls back to the stub folder from getCurrentInitFolder, so the ad location is keyed by the
     * data manager's current folder id even before the folder is cached.
     */
    override fun getAdLocation(): AdLocation {
        return AdLocation.forFolder(getCurrentInitFolder().id.toLong())
    }

    /**
     * Outside edit mode the toolbar manager adds its menu; in edit mode only what the base class
     * adds stays in the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        if (!isEditMode) {
            toolbarManager?.inflateMenu(menu, inflater)
        }
    }

    /**
     * Order matters here: toolbarManager is re-resolved because restoreFolderState uses it, and
     * filtersAdapter must exist before restoreFolderState calls updateToolbarTitle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LOG.d("onCreateView $this")
        toolbarManager = CastUtils.checkedCastTo(requireActivity(), ToolbarManagerResolver::class.java).toolbarManager
        // Prefers the cached current folder, then the folder saved under "extra_filter_folder",
        // then a stub built from the current folder id.
        val folder = getFolderForFilter(savedInstanceState)
        filtersAdapter = MailListFiltersAdapterImpl(activity, folder, toolbarConfiguration)
        restoreFolderState(savedInstanceState, folder)
        coordinatorContainer = CastUtils.checkedCastTo(
            requireActivity(),
            CoordinatorLayoutResolver::class.java
        ).getCoordinatorLayout()
        // Built before the base view; createController reads this field, and it is null when
        // container is null.
        pullForActionDispatcher = createPullForActionDispatcher(container)

        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Reads controller, so the lateinit field must already be assigned when the base
        // onCreateView returns.
        checkControllerConfiguration(savedInstanceState)
        setupListView()
        // The base list view is expected to be a MailList; the as-cast throws ClassCastException
        // otherwise.
        val mailList = recyclerView as MailList
        mailList.addLayoutListener(layoutListener)
        mailList.setSwipeRefreshLayout(getCustomSwipeRefreshLayout())
        backDropDelegate =
            CastUtils.checkedCastTo(requireActivity(), BackDropDelegateResolver::class.java).getBackDropDelegate()
        // Without a portal host the back-drop delegate wraps the list; onViewCreated restores its
        // state under the same condition.
        if (!hasPortalHost()) {
            backDropDelegate?.onCreateView(inflater, container, savedInstanceState, mailList)
        }
        // When the base view is null, bottom bar state restore and toolbar delegate init are
        // skipped entirely.
        if (view == null) {
            return view
        }
        val activity = requireActivity()
        bottomBarDispatcher.restoreState(activity, savedInstanceState)
        // A host that is not a ToolbarAnimatorFactory gives a null animator to the toolbar
        // delegate.
        val factory = getActivity() as? ToolbarAnimatorFactory
        bottomToolbarDelegate.init(
            requireContext(), coordinatorContainer, this, MassOperationsToolbarListener(),
            factory?.toolBarAnimator)

        return view
    }

    /**
     * Unregisters the same listener instances registered in onViewCreated, then releases the
     * bottom bar created in onAttach.
     */
    override fun onDestroy() {
        LOG.d("onDestroy")
        with(PreferenceManager.getDefaultSharedPreferences(activity)) {
            unregisterOnSharedPreferenceChangeListener(threadPrefListener)
            unregisterOnSharedPreferenceChangeListener(advertisingPrefListener)
        }
        bottomBarDispatcher.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        LOG.d("onDestroyView")
        mailsListTutorialDelegate.destroy()
        super.onDestroyView()
    }

    override fun onDetach() {
        LOG.d("onDetach $this")
        mailsListTutorialDelegate.detachResolver()
        super.onDetach()
    }

    /**
     * Only the new-mail and search actions are consumed and return true; every other item goes to
     * the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.toolbar_action_new -> {
                openNewMail()
                return true
            }
            R.id.toolbar_action_search -> {
                openSearch()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Pull-for-action detaches from the list here and re-attaches in onResume, so it is only
     * active while resumed.
     */
    override fun onPause() {
        LOG.d("onPause")
        super.onPause()
        mailsListTutorialDelegate.allowTutorial()
        pullForActionDispatcher?.detach()
    }

    /**
     * The host is cast to MailsFragmentListener unconditionally; the meta-thread toolbar view is
     * reported only when isMetaThreadMassOperationsEnabled allows it.
     */
    override fun onResume() {
        super.onResume()
        bottomBarDispatcher.resume()
        mailsListTutorialDelegate.disallowTutorial()
        (requireActivity() as MailsFragmentListener).onMailsFragmentResumed()
        eventsService.dispatchActivityResumed()
        if (isMetaThreadMassOperationsEnabled()) {
            MailAppDependencies.analytics(context)
                .metaThreadToolbarView(hasUnreadMessages(), getScreen(), folderAnalyticsTag)
        }
        // Attaches to the list and back-drop current at resume time, pairing with the detach in
        // onPause.
        pullForActionDispatcher?.attach(recyclerView, backDropDelegate)
        // Child-account authorization is started again on every resume while
        // childAccountsAuthManager is non-null.
        childAccountsAuthManager?.startAuth(requireActivity())
    }

    /**
     * The keys written here pair with readers in this class: "extra_current_filter" in
     * restoreFolderState, "extra_filter_folder" in getFolderForFilter,
     * "extra_controller_configuration" in checkControllerConfiguration and "extra_is_metathread"
     * in onViewCreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mailsListTutorialDelegate.onSaveState(outState)
        backDropDelegate?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
        outState.putInt("extra_current_filter", filtersAdapter.getFilterPosition())
        outState.putSerializable("extra_filter_folder", filtersAdapter.getFolder())
        // Only the controller class's simple name is saved; it is later compared, not used to
        // rebuild anything.
        outState.putString("extra_controller_configuration", controller::class.java.simpleName)
        bottomToolbarDelegate.saveState(outState)
        outState.putBoolean("extra_is_metathread", metaThread)
        bottomBarDispatcher.saveState(outState)
        controller.saveState(outState)
    }

    /**
     * The routing observer is added only when the portal reports the mail app as available; onStop
     * repeats the same check so adds and removes stay paired.
     */
    override fun onStart() {
        super.onStart()
        val app = getString(R.string.mail_app_adapter_id)
        if (PortalKit.isAppAvailable(app)) {
            Portal.router.addRoutingObserver(app, routingObserver)
        }
        // The filters observer is registered first, and the reload that follows refreshes the
        // filters for the observer just registered.
        pushFilterDelegate.registerFiltersObserver()
        pushFilterDelegate.reloadFilters()
    }

    override fun onStop() {
        pushFilterDelegate.unregisterFiltersObserver()
        val app = getString(R.string.mail_app_adapter_id)
        if (PortalKit.isAppAvailable(app)) {
            Portal.router.removeRoutingObserver(app, routingObserver)
        }
        // With no activity, isChangingConfigurations is treated as false, so the controller sees a
        // regular stop.
        controller.onStop(getActivity()?.isChangingConfigurations ?: false)
        super.onStop()
    }

    /**
     * Registers the tutorial's adapter observer on the controller, which must exist by now, and
     * restores metaThread, keeping its current value when the key is absent.
     */
    override fun onViewCreated(view: View, saveInstanceState: Bundle?) {
        super.onViewCreated(view, saveInstanceState)
        mailsListTutorialDelegate.registerAdapterObserver(controller)

        saveInstanceState?.let {
            metaThread = it.getBoolean("extra_is_metathread", metaThread)
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        with(prefs) {
            registerOnSharedPreferenceChangeListener(threadPrefListener)
            registerOnSharedPreferenceChangeListener(advertisingPrefListener)
        }
        // Back-drop state is restored only without a portal host, mirroring where onCreateView set
        // it up.
        backDropDelegate?.takeIf { !hasPortalHost() }?.onRestoreInstanceState(saveInstanceState)

        // The portal app host, when there is one, may hide its chrome on scroll only when
        // showRule.canHide() agrees, so the list's own show rule decides.
        Portal.getAppHostHolder(this)?.getAppHost()?.let {
            it.registerScrollableView(
                getString(R.string.mail_app_adapter_id),
                RecyclerScrollableView(recyclerView), object : Rule {
                    override fun isHidingEnabled(): Boolean {
                        return showRule.canHide()
                    }
                })
        }
        InAppReviewUtil.requestReviewIfNeeded(requireActivity(), prefs, configuration.inAppReviewConfig)
    }

    /**
     * Each quick-action override performs the action through the base class first and then records
     * it twice, in the tutorial delegate and in message-list analytics tagged with the folder.
     */
    override fun deleteMessagesPermanently(id: String) {
        super.deleteMessagesPermanently(id)
        mailsListTutorialDelegate.trackQuickActionEvent("Delete")
        MailAppDependencies.analytics(context)
            .messageListQuickAction("Delete", shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
    }

    override fun markAsNotSpam(id: String) {
        super.markAsNotSpam(id)
        mailsListTutorialDelegate.trackQuickActionEvent("MarkNoSpam")
        MailAppDependencies.analytics(context)
            .messageListQuickAction("MarkNoSpam", shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
    }

    override fun markAsSpam(id: String) {
        super.markAsSpam(id)
        mailsListTutorialDelegate.trackQuickActionEvent("MarkSpam")
        MailAppDependencies.analytics(context)
            .messageListQuickAction("MarkSpam", shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
    }

    override fun markMessages(markMethod: MarkOperation, id: String) {
        super.markMessages(markMethod, id)
        mailsListTutorialDelegate.trackQuickActionEvent(markMethod.nameForLogger)
        MailAppDependencies.analytics(context)
            .messageListQuickAction(markMethod.nameForLogger, shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
    }

    /**
     * Moving to bin is reported with its own analytics event that also carries the trash folder
     * type.
     */
    override fun deleteMessages(id: String) {
        super.deleteMessages(id)
        mailsListTutorialDelegate.trackQuickActionEvent("MoveToBin")
        MailAppDependencies.analytics(context).messageListQuickActionMoveToBin(
            shouldShowSettings(), folderAnalyticsTag, analyticsFolderType, MailBoxFolder.trashFolderType().type.toString())
    }

    override fun moveMessages(id: String, fromFolderId: Long) {
        super.moveMessages(id, fromFolderId)
        mailsListTutorialDelegate.trackQuickActionEvent("Move")
        MailAppDependencies.analytics(context)
            .messageListQuickAction("Move", shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
    }

    /**
     * Unlike the other quick actions, archiving is not reported to the tutorial delegate.
     */
    override fun archiveMessages(id: String) {
        super.archiveMessages(id)
        MailAppDependencies.analytics(context)
            .messageListQuickAction("Archive", shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
    }

    /**
     * Throws ClassCastException if the base layout does not use CustomSwipeRefreshLayout.
     */
    fun getCustomSwipeRefreshLayout(): CustomSwipeRefreshLayout =
        super.getSwipeRefreshLayout() as CustomSwipeRefreshLayout

    /**
     * Keeps the bottom bar's counter in step with the base counter tag.
     */
    override fun setCounterTag(counter: Long) {
        super.setCounterTag(counter)
        bottomBarDispatcher.updateCounter(counter)
    }

    override fun getMuteFilter(): PushFilter? {
        return pushFilterDelegate.findFolderFilter(currentFolder)
    }

    override fun addDecoration(mailsDecoration: MailsDecoration) {
        mailsListTutorialDelegate.attachDecoration(mailsDecoration)
    }

    /**
     * Ignored while detached; otherwise the unread count of the other folders becomes the counter
     * tag.
     */
    override fun updateCounters(counters: CalculateCounterUseCase.Counters) {
        if (activity != null) {
            setCounterTag(counters.unreadInOtherFolders)
        }
    }

    override fun showLoadingState() {
        adapter.selectAll()
    }

    override fun showLoadingFolder() {
        bottomToolbarDelegate.positionBottomBar(getCurrentInitFolder())
    }

    /**
     * The unread override is applied before binding, so the mass-operations bar is bound with it
     * already in effect.
     */
    override fun showFolderState(shouldForceUnread: Boolean, hasEmails: Boolean, hasEmailsOnServer: Boolean) {
        bottomToolbarDelegate.setUnreadOverride(shouldForceUnread)
        bottomToolbarDelegate.bindMassOperationsBar(currentFolder, hasEmails, hasEmailsOnServer, isEditMode)
    }

    /**
     * Snack bars anchor to whichever view the toolbar delegate has swapped into place.
     */
    override fun getSnackBarLayoutId(): Int {
        return bottomToolbarDelegate.getReplacingViewId()
    }

    /**
     * Ignores rootView and always returns the coordinator layout resolved from the activity.
     */
    override fun findCoordinatorLayout(rootView: View?): ViewGroup? {
        return coordinatorContainer
    }

    /**
     * The count is read before it is reset, so the analytics event carries the value accumulated
     * up to now, not zero.
     */
    override fun showEmptyFolder() {
        val refreshedCount = viewedCount
        resetViewedCount()
        sendScrollAnalytics(refreshedCount)
    }

    override fun hideEmptyFolder() {
        listener.hideEmptyState()
    }

    /**
     * Only header holders count; such an event is logged to the tutorial and to analytics as
     * "Show".
     */
    override fun onQuickActionsUnbound(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionsUnbound(holder)
        if (adapter.isHeaderHolder(holder)) {
            mailsListTutorialDelegate.trackSwipeQuickActionShown(holder)
            MailAppDependencies.analytics(context)
                .messageListQuickAction("Show", shouldShowSettings(), folderAnalyticsTag, analyticsFolderType)
        }
    }

    /**
     * The swipe tutorial is hidden once a header holder is bound and no item remains in an open
     * state.
     */
    override fun onQuickActionsBound(holder: QuickActionsAdapter.QaHolder) {
        super.onQuickActionsBound(holder)
        if (adapter.isHeaderHolder(holder) && !adapter.hasOpenStates()) {
            mailsListTutorialDelegate.hideSwipeQuickActionTutorial()
        }
    }

    /**
     * messagesCount is not used; the controller formats the title from the selected count alone.
     */
    override fun formatTitle(messagesCount: Int, selectedCount: Int): String {
        return controller.formatSelectedCount(selectedCount)
    }

    override fun hideRefreshIndicator() {
        (requireActivity() as AccessorHolder).onListReset()
        getInteractorAccessor(requireActivity()).removeAllPendingActions()
    }

    override fun refreshList() {
        adapter.clearSelection()
    }

    /**
     * Leaves edit mode, if it is on, when the host starts an action mode of its own.
     */
    fun finishEditMode() {
        if (isEditMode) {
            disableEditMode(null)
        }
    }

    /**
     * Title updates come from selection changes, so the navigation icon is switched to the
     * edit-mode cancel icon.
     */
    override fun updateTitleAndMenu(allCount: Int, selectedCount: Int) {
        super.updateTitleAndMenu(allCount, selectedCount)
        updateNavigationIcon(true)
    }

    /**
     * The plain title is cleared so the custom view shows alone; folders that support filtering
     * get a filter spinner, others a static folder name, and the edit-mode icon is then removed.
     */
    override fun updateToolbarTitle(folder: MailBoxFolder?) {
        if (folder == null) {
            LOG.w("Unable to set toolbar title: folder is null")
            return
        }
        val compatActivity = requireActivity() as AppCompatActivity
        compatActivity.supportActionBar?.apply {
            setTitle("")
            if (ContextualMailBoxFolder.supportFilter(folder)) {
                setupActionBarForFolder(this, filtersAdapter)
            } else {
                setupFolderNameActionBar(this, folder.getName(activity))
            }
            updateNavigationIcon(false)
        }
    }

    override fun onMuteFilterMissing() {
        pushFilterDelegate.loadFilters()
    }

    /**
     * The events service receives every activity result after the base class has handled it.
     */
    override fun handleRequestResult(code: RequestCode?, resultCode: Int, data: Intent?) {
        super.handleRequestResult(code, resultCode, data)
        eventsService?.dispatchActivityResult(code, resultCode, data)
    }

    /**
     * Only updates the in-memory flag read by isPullToRefreshEnabled; it is persisted at the next
     * onSaveInstanceState.
     */
    fun setMetaThread(metaThread: Boolean) {
        this.metaThread = metaThread
    }

    /**
     * False when there is no current folder, when its unread count is null, or when it is 0.
     */
    @Keep
    fun hasUnreadMessages(): Boolean {
        return currentFolder?.unreadMessagesCount?.let { it > 0 } ?: false
    }

    @Keep
    fun getScreen(): String {
        // Meta folders report "metathread", every other folder "folder"; the value tags
        // meta-thread toolbar analytics.
        return if (ContextualMailBoxFolder.isMetaFolder(folderId)) "metathread" else "folder"
    }

    /**
     * Hosts implementing NavigationIconSetter get the current navigation drawable before the menu
     * is rebuilt.
     */
    override fun invalidateMenu() {
        (activity as? NavigationIconSetter)?.setNavigationIcon(navigationDrawable)
        super.invalidateMenu()
    }

    /**
     * Edit mode availability depends only on the filter currently chosen in the spinner.
     */
    override fun supportsEditMode(): Boolean {
        return filtersAdapter.getCurrentFilter().let { FilterUtils.isEditModeSupported(it) }
    }

    /**
     * The toolbar is reconfigured after the base exit, with the empty flag true when the adapter
     * has no items and edit mode off.
     */
    override fun exitEditMode(reason: DisablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.exitEditMode(reason, updatingDataSetAllowed)
        bottomToolbarDelegate.updateToolbarConfiguration(currentFolder, adapter.itemCount == 0, false)
    }

    override fun enterEditMode(reason: EnablingEditModeReason?, updatingDataSetAllowed: Boolean) {
        super.enterEditMode(reason, updatingDataSetAllowed)
        bottomToolbarDelegate.updateToolbarConfiguration(currentFolder, adapter.itemCount == 0, true)
    }

    override fun getToolbarManager() = toolbarManager

    /**
     * A pulsing edit-mode hint is hidden only when the selection count actually changes; the event
     * is then forwarded to a host that listens for it.
     */
    override fun onSelectionChanged(
        from: Int, to: Int, reason: OnMailItemSelectedListener.SelectionChangedReason, updatingDataSetAllowed: Boolean
    ) {
        super.onSelectionChanged(from, to, reason, updatingDataSetAllowed)
        if (mailsListTutorialDelegate.isPulsarVisible && from != to) {
            mailsListTutorialDelegate.hideEditModeTutorial(false)
        }
        (activity as? OnMailItemSelectedListener)?.onSelectionChanged(from, to, reason, updatingDataSetAllowed)
    }

    override fun isPullToRefreshEnabled(): Boolean {
        return metaThread
    }

    /**
     * Builds the controller around the current or stub folder, stores it in the field before
     * wiring, and hooks the adapter's selection listener and the banner listeners onto the events
     * service.
     */
    override fun createController(savedInstanceState: Bundle?): FolderMessagesController {
        LOG.d("createController")
        val folder = getCurrentInitFolder()
        val emptyStateDelegateFactory = Locator.locate(
            requireContext(), EmptyStateDelegateFactory::class.java)
        // The factory's prototype is prepared for this activity before the factory is passed into
        // the controller.
        emptyStateDelegateFactory.setupPrototype(requireActivity())

        controller = FolderMessagesController(
            requireActivity(),
            this, getCustomSwipeRefreshLayout(), CommonMailsControllerCallback(), this,
            this, CommonEditModeController(this), folder,
            folder.id.toLong(), filtersAdapter, this, paymentPlatesFactory,
            emptyStateDelegateFactory, CommonViewTypeFactoryCreator(), analytics, pullForActionDispatcher,
            MailAppDependencies.analytics(context), savedInstanceState, goToActionHandler, goToActionTracker)

        controller.mailsAdapter.itemActionsFactory = actionsFactory
        // The mails adapter is expected to be a CommonMailListAdapter; the cast throws otherwise.
        val adapter = controller.mailsAdapter
        (adapter as CommonMailListAdapter).setSelectionListener(this)

        (controller.compositeAdapter.getEventsService() as AdapterEventsService?)?.let {
            it.dispatchBannerActionsFactory(this)
            it.dispatchItemClick(BannersClickListener())
            it.dispatchBannerActions(BannersActionsListener())
        }

        // Safe call because the dispatcher is absent when onCreateView had no container.
        pullForActionDispatcher?.observe(controller)

        return controller
    }

    /**
     * With pull-for-action on, the toolbar may also hide while the extra scroll area at the list
     * end is visible.
     */
    override fun createShowRule(): ToolBarAnimator.ShowRule {
        return if (isPullForActionEnabled) {
            MailsShowRuleWithExtraScroll()
        } else {
            super.createShowRule()
        }
    }

    /**
     * Only acts with a portal host and a toolbar view present; edit mode shows the configured
     * cancel icon tinted, and otherwise the navigation icon is removed.
     */
    private fun updateNavigationIcon(isEditMode: Boolean) {
        val activity = activity ?: return
        if (hasPortalHost()) {
            val toolBar = activity.findViewById<View>(R.id.toolbar)
            if (toolBar != null) {
                if (isEditMode) {
                    val drawable = AppCompatResources.getDrawable(activity, toolbarConfiguration.cancelIcon)
                    drawable?.setTint(toolbarConfiguration.getButtonTint(false))
                    (toolBar as Toolbar).navigationIcon = drawable
                } else {
                    (toolBar as Toolbar).navigationIcon = null
                }
            }
        }
    }

    /**
     * The visible bar height excludes its shadow; for example, a 168px bar with a 12px shadow
     * yields 156px.
     */
    private fun getBottomBarHeight(): Int {
        val resources = requireContext().resources
        return resources.getDimensionPixelSize(R.dimen.bottom_bar_height) -
            resources.getDimensionPixelSize(R.dimen.bottom_bar_shadow)
    }

    private fun hasPortalHost() = portalHostProvider != null

    /**
     * Returns null without a container; the dispatcher gets the root view and visible bar height,
     * and its callback navigates to Pulse through forwardPulseNavigate.
     */
    private fun createPullForActionDispatcher(container: ViewGroup?): PullForActionDispatcher? = container?.let {
        val enable = isPullForActionEnabled
        PullForActionDispatcherImpl(
            requireActivity(),
            enable,
            ViewData(it.rootView, getBottomBarHeight())
        ) {
            forwardPulseNavigate(this)
        }
    }

    /**
     * Read from the data manager on every access, so a feature change is seen at the next read.
     */
    private val isPullForActionEnabled: Boolean
        get() = dataManager.isFeatureEnabled(MailFeature.pulseEmptyStateEnabled, requireContext())

    private fun getFolderForFilter(savedInstanceState: Bundle?): MailBoxFolder {
        return currentFolder ?:
        savedInstanceState?.getSerializable("extra_filter_folder") as MailBoxFolder?
            ?: getCurrentInitFolder()
    }

    /**
     * Does nothing without a toolbar manager; inside apply, configuration resolves to the toolbar
     * manager's configuration, not this fragment's Configuration property.
     */
    @SuppressLint("NewApi")
    private fun setupFilterActionBar(supportActionBar: ActionBar, adapter: MailListFiltersAdapterImpl) {
        toolbarManager?.apply {
            val layoutId = configuration.customSpinnerLayout
            val customView = LayoutInflater.from(requireActivity()).inflate(layoutId, null)
            with(customView.findViewById<ImageView>(R.id.spinner_icon)) {
                setColorFilter(configuration.secondaryIconColor)
            }

            setupSearchIcon(customView)
            val spinner = customView.findViewById<Spinner>(R.id.spinner)
            with(spinner) {
                dropDownWidth = adapter.getDropDownWidth()
                setAdapter(adapter)
                // The spinner starts at the adapter's stored filter position, which
                // restoreFolderState may have set from saved state.
                setSelection(adapter.getFilterPosition())
                onItemSelectedListener = FilterSpinnerListener()
            }
            supportActionBar.setCustomView(customView)
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
            // The custom view takes its width from the host and its height from a fixed dimension.
            val containerWidth = CastUtils.checkedCastTo(requireActivity(), MailsFragmentListener::class.java)
                .toolbarCustomViewWidth
            val containerHeight = resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height)
            customView.layoutParams = Toolbar.LayoutParams(containerWidth, containerHeight)
            // Tapping the filter area opens the spinner as if it had been tapped itself; the
            // search area opens search.
            customView.findViewById<View>(R.id.filter_tap_area).setOnClickListener { spinner.performClick() }
            customView.findViewById<View>(R.id.search_tap_area).setOnClickListener { openSearch() }
        }
    }

    /**
     * Used for folders without filters; the title display is turned off so only the folder name in
     * the custom view shows.
     */
    private fun setupFolderNameActionBar(supportActionBar: ActionBar, folderName: String) {
        val customView = LayoutInflater.from(requireActivity())
            .inflate(R.layout.leeloo_toolbar_no_filter_custom_view, null)
        setupSearchIcon(customView)
        with(supportActionBar) {
            setDisplayShowTitleEnabled(false)
            navigationMode = ActionBar.NAVIGATION_MODE_STANDARD
            setCustomView(customView)
            setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_HOME_AS_UP)
        }
        val containerWidth = CastUtils.checkedCastTo(requireActivity(), MailsFragmentListener::class.java)
            .toolbarCustomViewWidth
        val containerHeight = resources.getDimensionPixelSize(R.dimen.action_bar_custom_view_height)
        customView.layoutParams = Toolbar.LayoutParams(containerWidth, containerHeight)
        customView.findViewById<View>(R.id.search_tap_area).setOnClickListener { openSearch() }
        val folderNameView = customView.findViewById(R.id.toolbar_folder_name) as TextView
        toolbarManager?.let { folderNameView.setTextColor(it.configuration.textColor) }
        folderNameView.text = folderName
    }

    /**
     * An existing custom view that already contains a spinner is reused and only updated;
     * otherwise the filter view is built from scratch.
     */
    private fun setupActionBarForFolder(supportActionBar: ActionBar, adapter: MailListFiltersAdapterImpl) {
        val customView = supportActionBar.customView
        if (customView == null || customView.findViewById<View>(R.id.spinner) == null) {
            setupFilterActionBar(supportActionBar, adapter)
        } else {
            updateFilterSpinner(customView, adapter)
        }
    }

    /**
     * Applies the title and toolbar for the folder, then restores the filter position, defaulting
     * to position 0 when nothing was saved.
     */
    private fun restoreFolderState(savedInstanceState: Bundle?, folder: MailBoxFolder) {
        updateToolbarTitle(folder)
        val toolBarManager = toolbarManager
        toolBarManager?.setupToolbar()
        activity?.invalidateOptionsMenu()
        if (savedInstanceState != null) {
            val currentFilter = savedInstanceState.getInt("extra_current_filter", 0)
            filtersAdapter.setFilterPosition(currentFilter)
        }
    }

    /**
     * Without a toolbar manager the icon is left as inflated and nothing is reported.
     */
    private fun setupSearchIcon(customView: View) {
        val toolBarManager = toolbarManager ?: return
        with(customView.findViewById<ImageView>(R.id.icon_search)) {
            if (getSearchConfig().hasCustomSearchIcon()) {
                setImageResource(toolBarManager.configuration.coloredSearchIcon)
            } else {
                setColorFilter(toolBarManager.configuration.searchToolbarIconColor)
            }
        }
        // Inside the portal the icon is reported only once the screen is started
        if (!hasPortalHost() || lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            MailAppDependencies.analytics(context).onMailSearchIconShown(getAnalyticsScreen())
            MailAppDependencies.analytics(context).onShowSearchInput("inbox")
        }
    }

    /**
     * With the same adapter already set only the selection is refreshed; a different or missing
     * adapter is replaced without setting a selection.
     */
    private fun updateFilterSpinner(customView: View, adapter: MailListFiltersAdapterImpl) {
        val spinner = customView.findViewById<Spinner>(R.id.spinner)
        if (spinner.adapter != null && spinner.adapter == adapter) {
            spinner.setSelection(adapter.getFilterPosition())
        } else {
            spinner.adapter = adapter
        }
    }

    /**
     * The stub is not cached, so each call without a current folder builds a new stub with the
     * data manager's folder id and zero unread.
     */
    private fun getCurrentInitFolder(): MailBoxFolder {
        var folder = currentFolder
        if (folder == null) {
            LOG.w("Folder not found in cache, create stub")
            folder = MailBoxFolder()
            folder.id = dataManager.currentFolderId
            folder.setUnreadCount(0)
        }
        return folder
    }

    /**
     * When the saved controller class name differs from the current controller's, pending
     * interactor actions are dropped; with no saved name nothing happens.
     */
    private fun checkControllerConfiguration(savedInstanceState: Bundle?) {
        if (savedInstanceState?.containsKey("extra_controller_configuration") == true &&
            controller::class.java.simpleName != savedInstanceState.getString("extra_controller_configuration")) {
            getInteractorAccessor(requireActivity()).removeAllPendingActions()
        }
    }

    /**
     * Reports at most once per process state: after isFinished is set, later calls return
     * immediately.
     */
    private fun reportSearchInitialization() {
        if (SearchInitializationState.isFinished) {
            return
        }
        // A still-running initialization is reported as an error; a finished one that left search
        // unusable sends its duration buckets.
        if (SearchInitializationState.isActive) {
            MailAppDependencies.analytics(context).onMailSearchInitializationError()
        } else {
            val initDuration = SearchInitializationState.durationBucket
            val intervalSinceEnd = SearchInitializationState.sinceEndBucket
            MailAppDependencies.analytics(context).onMailSearchNotInitialized(initDuration, intervalSinceEnd)
        }
        SearchInitializationState.isFinished = true
    }

    private fun getSearchConfig(): SearchConfig {
        return SearchConfig.from(requireContext())
    }

    private fun getAnalyticsScreen() = if (hasPortalHost()) {
        "Portal"
    } else {
        "SingleMail"
    }

    /**
     * Only acts while added; bottom drawer sheets are added as fragments into the bottom sheet
     * container, dialogs are shown, and the view model is then marked displayed for every sheet
     * type.
     */
    override fun showPromoSheet(promoSheet: PromoSheet) {
        if (isAdded) {
            LOG.d("Show PromoSheet")
            if (promoSheet is BottomDrawerPromoSheet) {
                requireActivity().supportFragmentManager.beginTransaction()
                    .add(R.id.bottom_sheet_container, promoSheet as Fragment, promoSheet.tag)
                    .commit()
            } else if (promoSheet is BasePromoteDialog) {
                promoSheet.show(requireActivity().supportFragmentManager, promoSheet.tag)
            }
            promoSheetViewModel?.markPromoDisplayed()
        } else LOG.w("Can't show PromoSheet. Fragment not added")
    }

    /**
     * Looked up from the repository on every access rather than cached.
     */
    private val configuration: Configuration
        get() = ConfigurationRepository.from(context).configuration

    /**
     * No folder means false; meta folders need a configured operation for their id, and all other
     * folders follow the legacy flag.
     */
    private fun isMetaThreadMassOperationsEnabled(): Boolean {
        val folder = currentFolder ?: return false
        val folderId = folder.id
        return if (ContextualMailBoxFolder.isMetaFolder(folderId.toLong())) {
            configuration.metaThreadMassOperationsConfig.hasOperationForFolder(folderId.toLong())
        } else {
            configuration.isLegacyEnabled
        }
    }

    /**
     * A fresh actions listener is passed with each swap.
     */
    fun replaceBottomToolbar(replacingHideableViewVariant: HideableViewsIdProvider.ReplacingHideableViewVariant) {
        bottomToolbarDelegate.swapBottomView(
            replacingHideableViewVariant, coordinatorContainer, snackBarUpdater, this, MassOperationsToolbarListener())
    }

    private fun openNewMail() {
        val intent = WriteActivity.createIntentForResId(
            context, R.string.action_new_mail)
            .addCategory(Intent.CATEGORY_DEFAULT)
        startActivity(intent)
        MailAppDependencies.analytics(context).messageListAction("New")
    }

    /**
     * Single search is used only when it is both enabled and initialized; otherwise the legacy
     * search screen opens with an empty query, after a one-time report if single search is enabled
     * but not ready.
     */
    private fun openSearch() {
        MailAppDependencies.analytics(context).onMailSearchIconClicked(getAnalyticsScreen())
        if (getSearchConfig().isSingleSearchEnabled() && getSearchConfig().isSingleSearchInitialized()) {
            PortalSearchHelper.openSearch(requireActivity(), SearchFromScreen.MAIL)
        } else {
            MailAppDependencies.analytics(context).onClickSearchInput("inbox")
            if (getSearchConfig().isSingleSearchEnabled()) {
                LOG.w("Mail single search in enabled, but not initialized")
                reportSearchInitialization()
            }

            val searchIntent = Intent(activity, SearchActivity::class.java)
            val search = MailboxSearch.Builder().setSearchText("").build()
            searchIntent.putExtra("extra_search_query", search as Serializable)
            searchIntent.putExtra(
                "extra_prev_orientation",
                (requireActivity() as AccessorHolder).getOrientation()
            )
            searchIntent.putExtra("exta_use_arrow_as_nav_icon", listener.shouldUseArrowAsNavIcon())
            startActivity(searchIntent)
            MailAppDependencies.analytics(context).messageListAction("Search")
        }
    }

    /**
     * Returns false only when there are no arguments; then no folder is set.
     */
    private fun initFolderFromArguments(): Boolean {
        val arguments = arguments ?: return false
        // Bundle.getLong returns 0 when the key is missing, and that 0 is still set as the folder
        // id.
        val folderId = arguments.getLong("extra_folder_id")
        dataManager.setFolderId(folderId)
        return true
    }

    /**
     * Spinner selections and action-bar navigation selections both go to the controller as a
     * filter position change; clearing the selection does nothing.
     */
    inner class FilterSpinnerListener : AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {
        fun selectFilter(position: Int) {
            controller.onFilterPositionChanged(position)
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            selectFilter(position)
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {}

        override fun onNavigationItemSelected(i: Int, l: Long): Boolean {
            selectFilter(i)
            return true
        }
    }

    /**
     * Tracks two one-shot events per listener: the first layout with items stops the startup and
     * mail list traces, and the first layout with laid-out children tracks visible mails.
     */
    private inner class MailsListLayoutListener : MailList.LayoutListener {
        private var wasNonEmptyDisplayed = false
        private var wasChildrenShown = false
        override fun onLayoutChanged() {
            // Returns without work when the fragment has no context.
            val context = context?.applicationContext ?: return
            mailsListTutorialDelegate.updateTutorialsState()
            if (adapter.itemCount > 0) {
                if (!wasNonEmptyDisplayed) {
                    MailAppDependencies.analytics(context).messageListAction("NonEmptyListDisplayed")
                    wasNonEmptyDisplayed = true
                    PerformanceMonitor.from(context).startupTrace.stop()
                    PerformanceMonitor.from(context).mailListTrace.stop()
                }
                if (!wasChildrenShown
                    && recyclerView.layoutManager?.childCount ?: 0 > 0) {
                        wasChildrenShown = true
                    trustedAnalyticsHandler?.trackVisibleMails(recyclerView, adapter)
                }
            }
        }
    }

    /**
     * Items are set on the adapter first, then the portal is told the app finished loading, and
     * edit state is restored last, once the items are in place.
     */
    private inner class CommonMailsControllerCallback : AbstractControllerCallback() {
        override fun onHeadersChanged(headers: List<MailListItem<*>>) {
            LOG.i("Set " + headers.size + " mail items in list")

            val adapter = adapter
            adapter.setMailItems(headers)

            portalTracker?.let { portalTracker ->
                portalTracker.trackAppLoadFinished(getString(R.string.mail_app_adapter_id))
            }
            restoreEditState()
        }
    }

    private inner class MassOperationsToolbarListener : MassOperationsToolBar.ActionsCallback {

        @Keep
        private fun getAvailableMessagesCount(): Int {
            return adapter.itemCount
        }

        @Keep
        private fun getTotalMessagesCount(): Int {
            return currentFolder.messagesCount
        }

        @Keep
        private fun getUnreadMessagesCount(): Int {
            return currentFolder.unreadMessagesCount
        }

        /**
         * Meta-thread toolbar actions report the unread count passed through
         * MailsOperationCountEvaluator.
         */
        override fun onCancelEdit() {
            cancelMetaThreadEdit()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("canceledit", hasUnreadMessages(),
                getScreen(), folderAnalyticsTag, MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount()))
        }

        /**
         * Mute marks the folder's push filter with false and unmute with true; both are reported
         * even when no filter is found.
         */
        override fun onMuteFilter() {
            val filter = pushFilterDelegate.findFolderFilter(currentFolder)
            if (filter != null) {
                CommonDataManager.getInstance(context).createPushFilterEditor().mark(filter, false)
            }
            MailAppDependencies.analytics(context).metaThreadToolbarAction("mute", getScreen(), folderAnalyticsTag)
        }

        override fun onUnmuteFilter() {
            val filter = pushFilterDelegate.findFolderFilter(currentFolder)
            if (filter != null) {
                CommonDataManager.getInstance(context).createPushFilterEditor().mark(filter, true)
            }
            MailAppDependencies.analytics(context).metaThreadToolbarAction("unmute", getScreen(), folderAnalyticsTag)
        }

        /**
         * Leaves edit mode first when anything is selected, then lets the controller resubscribe
         * to edit mode.
         */
        override fun onMarkAllRead() {
            if (adapter.getSelectedCount() > 0) {
                disableEditMode(DisablingEditModeReason.META_THREAD_MARK_ALL_READ)
            }

            controller.subscribeEditMode()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("markread", hasUnreadMessages(),
                getScreen(), folderAnalyticsTag, MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount()))
        }

        /**
         * Works as a toggle: in multiselect it leaves edit mode and clears; otherwise it enters
         * edit mode when nothing is selected yet, selects all, and switches selection mode when
         * the edit mode controller asks for it.
         */
        override fun onSelectAll() {
            if (adapter.isMultiselect) {
                disableEditMode(DisablingEditModeReason.META_THREAD_UNSELECT_ALL)
                adapter.clearSelection()
            } else {
                if (adapter.getSelectedCount() == 0) {
                    enableEditMode(EnablingEditModeReason.META_THREAD_SELECT_ALL, true)
                }
                adapter.selectAll()
                if (controller.getEditModeController().shouldShowSelectAll()) {
                    adapter.updateSelectionMode(true)
                }
            }
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("selectall", hasUnreadMessages(),
                getScreen(), folderAnalyticsTag, MailsOperationCountEvaluator().evaluate(getAvailableMessagesCount()))
        }

        override fun onEdit() {
            startMetaThreadEdit()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("edit", hasUnreadMessages(),
                getScreen(), folderAnalyticsTag, MailsOperationCountEvaluator().evaluate(getUnreadMessagesCount()))
        }

        override fun onAddition() {
            MailAppDependencies.analytics(context).metaThreadToolbarAction("addition", hasUnreadMessages(),
                getScreen(), folderAnalyticsTag)
        }

        /**
         * Leaves edit mode when anything is selected, reloads messages, and reports the folder's
         * total message count.
         */
        override fun onDeleteAll() {
            if (adapter.getSelectedCount() > 0) {
                disableEditMode(DisablingEditModeReason.META_THREAD_DELETE_ALL)
            }
            controller.onMessagesReloaded()
            MailAppDependencies.analytics(context).metaThreadToolbarActionWithFolder("deleteall", hasUnreadMessages(),
                getScreen(), folderAnalyticsTag, MailsOperationCountEvaluator().evaluate(getTotalMessagesCount()))
        }
    }

    class ActivityPermissionDelegate(private val activity: Activity) : PlatePresenter.PermissionsDelegate {

        /**
         * A null permission is reported as not needing a request.
         */
        override fun checkPermission(permission: Permission?): Boolean {
            return permission?.shouldBeRequested(activity) ?: false
        }

        fun requestPermission(permission: Permission?, requestCode: Int) {
            permission?.request(activity, RequestCode.GET_PERMISSIONS_FOR_ACTIVITY)
        }
    }

    private class ThreadPreferenceChangeListenerImpl(frag: MailsFragment)
        : ThreadPreferenceChangeListener<MailsFragment>(frag) {

        /**
         * Does nothing when the base listener holds no fragment; otherwise the controller is told
         * which account's thread setting changed.
         */
        override fun onThreadKeyChanged(account: String) {
            fragment?.let { it.controller.onAccountChanged(account) }
        }
    }

    private class AdvertisingPrefsChangeListener(frag: MailsFragment?) : FragmentPrefChangeListener<MailsFragment>(frag) {

        /**
         * One specific key refreshes the adapters; changes to the snippet or avatar appearance
         * keys reload ads with the appearance-change cause.
         */
        override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String) {
            if ("dont_use_this_password_jgeVjtimgjvjxm" == key) {
                val mailsFragment = fragment ?: return
                mailsFragment.eventsService.refreshAdapters()
            }
            if ("prefs_key_appearance_snippets" == key
                || "prefs_key_appearance_avatar" == key) {
                fragment?.loadAds(AdsLoadCause.APPEARANCE_CHANGE)
            }
        }
    }

    /**
     * Show rule used when pull-for-action is on: the toolbar may hide mid-list, and near the list
     * ends only while the extra scroll area is in view.
     */
    private inner class MailsShowRuleWithExtraScroll : ToolBarAnimator.ShowRule {

        /**
         * True when the last laid-out child holds the adapter's last position and that item's view
         * type is not 0; for example, with 20 items the last child must be at position 19.
         */
        private fun isLastItemVisible(recyclerView: RecyclerView): Boolean {
            val lastChild = recyclerView.getChildAt(recyclerView.childCount - 1)
            val lastItem = lastChild != null &&
                recyclerView.getChildViewHolder(lastChild).position == recyclerView.adapter!!.itemCount - 1
            val lastItemViewType = recyclerView.adapter!!.getItemViewType(recyclerView.adapter!!.itemCount - 1)
            return lastItem && lastItemViewType != 0
        }

        /**
         * True when the adapter is empty, no child is laid out, or the first child is at position
         * 0.
         */
        private fun isFirstItemVisible(recyclerView: RecyclerView) =
            recyclerView.getChildAt(0).let {
                recyclerView.adapter!!.itemCount == 0 ||
                    it == null || recyclerView.getChildViewHolder(it).position == 0
            }

        /**
         * Outside edit mode with neither end visible, hiding is allowed; otherwise it needs a
         * ConcatAdapter ending in the extra scroll adapter, e.g. 31 items with 1 extra gives 30
         * mail items, so a last visible position of 30 allows hiding and 29 does not.
         */
        override fun canHide(): Boolean {
            return if (!isEditMode && !isFirstItemVisible(recyclerView) && !isLastItemVisible(recyclerView)) {
                true
            } else {
                val concatAdapter = recyclerView.adapter as? ConcatAdapter ?: return false
                val adapter = concatAdapter.adapters[concatAdapter.adapters.size - 1]
                if (adapter is OneViewExtraScrollAdapter) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val mailItemsCount = concatAdapter.itemCount - adapter.itemCount
                    return layoutManager.findLastVisibleItemPosition() >= mailItemsCount
                }
                false
            }
        }
    }
    companion object {

        /**
         * Logging tag and level come from the class's LogConfig annotation values as passed
         * through Log.getLog.
         */
        private val LOG = Log.getLog(MailsFragment::class.java)

        /**
         * Pulling the list navigates to the Pulse app, scrolled to the feed card the portal
         * configuration names.
         */
        @JvmStatic
        fun forwardPulseNavigate(fragment: MailsFragment) {
            MailAppDependencies.analytics(fragment.context).onPullToNavigateToApp("Pulse")
            // The feed card id is read from the fragment's current Configuration at call time.
            PortalNavigationHelper.scrollToFeedCard(fragment.configuration.portal.feedCardId, true)
        }

        /**
         * JvmStatic exposes this as a static method to Java callers; the view is not used and
         * search opens as from the toolbar.
         */
        @JvmStatic
        fun forwardSearchIconClick(fragment: MailsFragment, view: View) {
            fragment.openSearch()
        }

        @JvmStatic
        fun forwardSearchTapClick(fragment: MailsFragment, view: View) {
            fragment.openSearch()
        }

        /**
         * The view is not used; the spinner opens as if tapped directly.
         */
        @JvmStatic
        fun forwardFilterTapClick(spinner: Spinner, view: View) {
            spinner.performClick()
        }
    }

}
