/*
 * Hosts the mail list inside a portal app host and connects it to access checks, drawers, a
 * per-app toolbar, a bottom toolbar, snackbars and the portal theme background. onCreate assigns
 * most delegates before calling super.onCreate, then builds the presenter, bottom toolbar and
 * toolbar manager. Most interface methods forward to one of those delegates. The app host listener
 * tracks the MailsFragment, and its presence decides where snackbars and undo intents go. Folder
 * access checks are re-run through the access presenter on resume, on pause and whenever the top
 * state changes, and the theme background is reapplied on resume, on profile changes and after
 * logout.
 */
package ru.pelraro.ui.portal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import javax.inject.Inject
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.interactor.InteractorFactoryCreator
import ru.pelraro.logic.consent.ConsentManager
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.AuthDialogInvoker
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxProfileResourceObserver
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.design.Background
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.ThemeLoaderListener
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.internal.storage.DependencyObtainer
import ru.pelraro.march.internal.storage.DependencyStorageObtainer
import ru.pelraro.march.viewmodel.viewModelObtainer
import ru.pelraro.portal.kit.apphost.InternalAppHost
import ru.pelraro.portal.kit.backdrop.BackDropDelegate
import ru.pelraro.portal.kit.single.SingleMailAppActivity
import ru.pelraro.portal.kit.theme.ThemeBean
import ru.pelraro.presenter.PresenterFactoryCreator
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.ActivityCallback
import ru.pelraro.ui.BackDropDelegateResolver
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.BundleAnalyzer
import ru.pelraro.ui.CoordinatorLayoutResolver
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.EditModeListener
import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.FadeListener
import ru.pelraro.ui.FoldersFragmentListener
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.NavDrawerResolver
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SetTagInterface
import ru.pelraro.ui.ToolbarAnimatorFactory
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoDelegate
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.base.BaseErrorResolver
import ru.pelraro.ui.base.BaseViewImpl
import ru.pelraro.ui.bottomsheet.StatusBarIconManager
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver
import ru.pelraro.ui.calendar.CalendarIntentHandler
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer
import ru.pelraro.ui.fragments.mailbox.MailViewFragment
import ru.pelraro.ui.fragments.mailbox.MailsFragment
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBarFactory
import ru.pelraro.ui.fragments.view.toolbar.theme.PortalToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.navigation.DrawerDelegate
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl
import ru.pelraro.uikit.animation.ToolBarAnimator
import ru.pelraro.util.DarkThemeStateHandler
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.SnackbarParamsProviderImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.AckPushProxyHandler
import ru.pelraro.util.push.ack.AckPushHandler
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.Locator
import ru.pelraro.utils.analytics.SessionTracker
import ru.pelraro.utils.lifecycle.OnTopStateListener
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Activity that implements many narrow listener and resolver interfaces so that fragments, drawers
 * and dialogs can reach it; it answers most of them by delegating to one object created in
 * onCreate.
 */
@LogConfig(logTag = "MailPortalActivity")
@AndroidEntryPoint
class MailPortalActivity : Hilt_MailPortalActivity(),
    ToolbarConfigurationResolver,
    AccessorHolder,
    BaseErrorResolver,
    ResultReceiverDialog.DialogResultReceiver,
    MailsFragmentListener,
    EditModeTutorialResolver,
    NavDrawerResolver,
    AccountSelectionListener,
    FadeListener,
    ToolbarManagerResolver,
    CoordinatorLayoutResolver,
    BackDropDelegateResolver,
    SetTagInterface,
    ToolbarAnimatorFactory,
    AccessibilityErrorDelegateProvider,
    OnMailItemSelectedListener,
    FoldersFragmentListener,
    BottomBarUpdater,
    AccountCanceledListener,
    AuthDialogInvoker,
    PortalHostProvider,
    ToolbarUpdater,
    EditModeListener,
    SnackbarUpdater,
    DataManager.LogoutLastAccountListener,
    StatusBarIconManagerResolver,
    ThemeLoaderListener,
    DataManager.LogoutAccountAsyncListener,
    OnTopStateListener,
    MailPortalPresenter.View,
    VKIDBindPromo.EmailBinderHolder {
    /**
     * Receives results for RequestCode.SSL_ALERT_REQUEST in handleActivityResult.
     */
    @Inject
    lateinit var sslCertificatesManager: SSLCertificatesManager
    private lateinit var editModeTutorialListener: EditModeTutorialListener
    private lateinit var editModeTutorialProvider: EditModeTutorialProvider
    private lateinit var mailsFragmentListener: MailsFragmentListener
    private lateinit var drawerDelegate: DrawerDelegate
    private lateinit var accountsSelectionListener: AccountSelectionDelegate
    private lateinit var navDrawerResolver: NavDrawerResolver
    private lateinit var errorResolver: BaseErrorResolver
    private lateinit var fadeListener: FadeListener
    private lateinit var innerScrollLListenerDelegate: ToolBarAnimator.InnerScrollListenerDelegate
    private lateinit var toolBarAnimator: ToolBarAnimator
    private lateinit var bottomToolbar: BottomToolBar
    private lateinit var snackbarUpdater: SnackbarUpdater
    /**
     * Id of the mail app inside the portal host, read from R.string.mail_app_adapter_id in
     * onCreate; it is used to register the toolbar, refresh the bottom bar and filter
     * onAppSelected.
     */
    private lateinit var uniqID: String
    /**
     * Set by initToolbarManager and rebuilt by every setupToolbar call; set back to null when the
     * MailsFragment is destroyed, so callers of getToolbarManager must handle null.
     */
    private var toolbarManager: ToolbarManager? = null
    /**
     * The toolbar view most recently inflated by setupToolbar; setTag silently does nothing while
     * it is null.
     */
    private var toolbar: CustomToolbar? = null
    /**
     * The theme manager is handed only a weak reference to this activity as its listener.
     */
    private lateinit var themeLoaderListener: WeakReference<ThemeLoaderListener>
    private lateinit var designManager: DesignManager
    private var mailsFragment: MailsFragment? = null
    /**
     * Built on first use only, because it is needed just when a childbox-password result arrives.
     */
    private val snackbarParamsProvider: SnackbarParamsProviderImpl by lazy { SnackbarParamsProviderImpl(this) }
    private lateinit var changeMailboxContextDelegate: ChangeMailboxContextDelegate
    /**
     * Reapplies the portal background whenever the mailbox profile resource changes; it is
     * registered in onResume and unregistered in onPause, so changes are observed only while
     * resumed.
     */
    private val mailboxProfileResourceObserver: MailboxProfileResourceObserver =
        object : MailboxProfileResourceObserver() {
            override fun onChanged() {
                super.onChanged()
                applyThemeBackground()
            }
        }
    private lateinit var darkThemeHandler: DarkThemeStateHandler
    private lateinit var emailBinderDelegate: EmailBinderPromoDelegate
    private lateinit var presenter: MailPortalPresenter
    private lateinit var bundleAnalyzer: BundleAnalyzer
    private lateinit var ackPushHandler: AckPushHandler

    /**
     * Passed into the interactor factory that backs the presenters built in onCreate.
     */
    @Inject
    lateinit var authOperationExecutor: AuthOperationExecutor

    /**
     * Used in onResume to open the consent screen when it is needed.
     */
    @Inject
    lateinit var consentManager: ConsentManager

    /**
     * Assigned a PortalToolbarConfiguration in onCreate; initToolbarManager and setupToolbar both
     * read it, so neither may run before that assignment.
     */
    override lateinit var toolbarConfiguration: ThemeToolbarConfiguration
    /**
     * Tracks the MailsFragment owned by the portal app host. The toolbar and toolbar manager are
     * tied to the mail list, so they are dropped when the MailsFragment is destroyed.
     */
    private val appListener = object : InternalAppHost.TabAppAdapterChangedListener {
        // Clears the fragment reference together with the toolbar state, so getSnackbarUpdater
        // falls back to the activity's own updater afterwards.
        override fun onFragmentDestroyed(id: String, instance: Fragment) {
            when (instance) {
                is MailsFragment -> {
                    mailsFragment = null
                    toolbar = null
                    toolbarManager = null
                }
            }
        }

        // Every time the MailsFragment is shown, a fresh toolbar is built and the fragment is told
        // its folder changed, with null as the folder.
        override fun onFragmentShown(id: String, instance: Fragment) {
            when (instance) {
                is MailsFragment -> {
                    mailsFragment = instance
                    setupToolbar()
                    instance.onFolderChanged(null)
                }
            }
            // Runs for any shown fragment, not just the MailsFragment.
            getBottomBar().show()
        }

        // Rebuilds the toolbar only when the selected app id equals uniqID.
        override fun onAppSelected(id: String) {
            if (uniqID == id) {
                setupToolbar()
            }
        }

        // The fragment is remembered as soon as it is created, but the support action bar is
        // cleared until onFragmentShown installs the mail toolbar.
        override fun onFragmentCreated(id: String, instance: Fragment) {
            when (instance) {
                is MailsFragment -> {
                    mailsFragment = instance
                    clearActionBar()
                }
            }
        }
    }

    private lateinit var accessProcessorDelegate: AccessPresenter
    private lateinit var baseView: BaseViewImpl
    private lateinit var dataManager: CommonDataManager

    /**
     * Exposes the CommonDataManager created in onCreate through the DataManager interface.
     */
    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * Delegates to the access presenter, which refreshes the given folder; null is passed through
     * unchanged.
     */
    fun setCurrentFolder(folder: MailBoxFolder?) {
        accessProcessorDelegate.refreshFolder(folder)
    }

    /**
     * Changing the data manager's folder id is the only step here; callers close drawers first
     * when needed.
     */
    private fun openFolder(folderId: Long) {
        dataManager.setFolderId(folderId)
    }

    /**
     * The accessor invokes the lambda with a holder, and checkAccess runs the access checks and
     * then updates the mailbox context. This happens in onCreate only on a fresh start, and again
     * on every onNewIntent.
     */
    private fun registerAccessCallback() {
        getSimpleAccessor().access { holder -> checkAccess(this, holder) }
    }

    /**
     * The activity's dependency storage supplies the processor; the creator is used to build a new
     * CompositeAccessProcessor when one is needed.
     */
    private fun createCompositeAccessProcessor(): CompositeAccessProcessor = DependencyStorageObtainer.obtain(
        this,
        CompositeAccessProcessor::class.java,
        object :
            DependencyObtainer.Creator<CompositeAccessProcessor> {
            override fun create(): CompositeAccessProcessor {
                return CompositeAccessProcessor()
            }
        })

    /**
     * The creator captures dataManager, so dataManager must already be assigned when this runs;
     * onCreate keeps that order.
     */
    private fun createInteractorAccessor(): InteractorAccessor = DependencyStorageObtainer.obtain(
        this,
        InteractorAccessor::class.java,
        object :
            DependencyObtainer.Creator<InteractorAccessor> {
            override fun create(): InteractorAccessor {
                return InteractorAccessor(dataManager)
            }
        })

    override fun onFadeOut() {
        fadeListener.onFadeOut()
    }

    override val statusBarIconManager: StatusBarIconManager get() = obtainStatusBarIconManager()

    /**
     * Returns true when the access presenter still holds pending folder access events; it does not
     * report whether access was granted.
     */
    fun canAccess(): Boolean {
        return accessProcessorDelegate.hasPendingFolderAccessEvents()
    }

    /**
     * Uses the activity's own snackbar updater even while a MailsFragment is present, and centres
     * the text.
     */
    fun showMessage(message: String) {
        snackbarUpdater.addSnackbar(
            SnackbarParams().setMessageWithAlignment(message, SnackbarParams.TextAlignment.CENTER)
        )
    }

    override fun showFoldersDrawer() {
        getAppHost().getBottomSheetNavigator().showDrawer(FoldersDrawer(), FOLDERS_DRAWER_TAG)
    }

    private fun getMailsFragment(): MailsFragment? {
        return mailsFragment
    }

    /**
     * The return value is whatever the chosen updater reports for the add.
     */
    override fun addSnackbar(snackbarParams: SnackbarParams): Boolean {
        return getSnackbarUpdater().addSnackbar(snackbarParams)
    }

    override fun removeSnackbar(snackbarParams: SnackbarParams) {
        getSnackbarUpdater().removeSnackbar(snackbarParams)
    }

    override fun replaceSnackbar(oldSnackbarParams: SnackbarParams, newSnackbarParams: SnackbarParams) {
        getSnackbarUpdater().replaceSnackbar(oldSnackbarParams, newSnackbarParams)
    }

    /**
     * A present MailsFragment takes all add, remove and replace calls; only when it is null does
     * the coordinator-based updater handle them.
     */
    private fun getSnackbarUpdater(): SnackbarUpdater {
        return mailsFragment ?: snackbarUpdater
    }

    /**
     * This is the only place that assigns the lateinit snackbarUpdater, so showMessage,
     * handleSnackbarResult and the fallback in getSnackbarUpdater all rely on this having run. The
     * snackbars are anchored to the coordinator layout and the bottom app bar view id.
     */
    override fun createSnackbarUpdater(): SnackbarUpdater {
        val coordinator = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        snackbarUpdater = MailSnackbarUpdaterImpl(
            coordinator, layoutInflater, this, R.id.coordinator_bottom_app_bar
        )
        return snackbarUpdater
    }

    override fun onMailsRefreshed() {
        mailsFragmentListener.onMailsRefreshed()
    }

    override fun onMailsClosed() {
        mailsFragmentListener.onMailsClosed()
    }

    override fun getMailsCount(): Int {
        return mailsFragmentListener.getMailsCount()
    }

    override fun isNavigationLocked(): Boolean {
        return mailsFragmentListener.isNavigationLocked()
    }

    override fun canHandleBack(): Boolean {
        return mailsFragmentListener.canHandleBack()
    }

    override fun onResumeSilently() {
        mailsFragmentListener.onResumeSilently()
    }

    override fun onGetMessageEvent(event: MailViewFragment.GetMessageEvent) {
        mailsFragmentListener.onGetMessageEvent(event)
    }

    override fun getDrawerDelegate(): DrawerDelegate {
        return drawerDelegate
    }

    override fun getDefaultPosition(): Int {
        return mailsFragmentListener.getDefaultPosition()
    }

    override fun onBackRequested() {
        mailsFragmentListener.onBackRequested()
    }

    override fun isEditModeActive(): Boolean {
        return mailsFragmentListener.isEditModeActive()
    }

    override fun getOffset(): Int {
        return mailsFragmentListener.getOffset()
    }

    override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate {
        return accessProcessorDelegate.errorDelegate
    }

    override fun getEditModeTutorialProvider(): EditModeTutorialProvider {
        return editModeTutorialProvider
    }

    override fun getOrientation(): Int {
        return resources.configuration.orientation
    }

    /** Ready to be shown to the user once resumed, as BaseMailActivity's view is. */
    override fun isViewReady(): Boolean = lifecycle.currentState.isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver.onFolderLoginCancelled(folder)
    }

    override fun onError() {
        errorResolver.onError()
    }

    override fun onPermissionsRequired(permissions: MutableList<Permission>?) {
        errorResolver.onPermissionsRequired(permissions)
    }

    /**
     * Any dialog result first gives its data to the MailsFragment as a possible undo intent.
     * Sign-in handling happens only for SIGN_IN_DIALOG results and only when the account delegate
     * is not re-authenticating after a failed auth. RESULT_OK reads the chosen action from the
     * "extra_item_click_action" extra, and any other code counts as a cancel. onSignInDialogClosed
     * is called in both cases.
     */
    override fun onDialogResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        mailsFragment?.handleUndoIntent(data)
        if (requestCode == RequestCode.SIGN_IN_DIALOG &&
            !accountsSelectionListener.isAuthenticatingAfterFailedAuth
        ) {
            if (resultCode == Activity.RESULT_OK) {
                val item = data!!.getSerializableExtra("extra_item_click_action")
                        as UpdateCredentialsDialog.UpdateCredentialsActions?
                accountsSelectionListener.onUpdateCredentialsAction(item)
            } else {
                accountsSelectionListener.onUpdateCredentialsCancelled()
            }
            accountsSelectionListener.onSignInDialogClosed()
        }
    }

    override fun showActionsDrawer() {
        getAppHost().getBottomSheetNavigator().showDrawer(NewActionsDrawer(), ACTIONS_DRAWER_TAG)
    }

    /**
     * The request code ties this dialog's result to the sign-in branch of onDialogResult.
     * commitAllowingStateLoss lets the dialog be added even after the activity state has been
     * saved, where a plain commit would throw.
     */
    override fun showAuthDialog(profile: MailboxProfile?) {
        val dialog: ResultReceiverDialog = UpdateCredentialsDialog.newInstance(this, profile)
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG)
        supportFragmentManager.beginTransaction()
            .add(dialog, "SignIn")
            .commitAllowingStateLoss()
    }

    fun showWebViewUpdateDialog() {
        Locator.from(this).locate(WebViewUpdateDialogCreator::class.java).showDialog(this)
    }

    override fun updateNavDrawer(animated: Boolean) {
        navDrawerResolver.updateNavDrawer(animated)
    }

    override fun openDrawer() {
        navDrawerResolver.openDrawer()
    }

    override fun closeDrawer() {
        navDrawerResolver.closeDrawer()
    }

    override fun hideFoldersDrawer() {
        navDrawerResolver.hideFoldersDrawer()
    }

    /**
     * The folders drawer is hidden and any open backdrop is closed before the data manager
     * switches folders.
     */
    override fun onFolderSelected(folderId: Long) {
        navDrawerResolver.hideFoldersDrawer()
        getAppHost().getBackDropDelegate()?.close()
        openFolder(folderId)
    }

    fun onEmptyAction() {}
    override fun onAccountSelected(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountSelected(mailboxProfile)
    }

    override fun showAccountsDrawer() {
        getAppHost().getBottomSheetNavigator().showDrawer(AccountsDrawer(), ACCOUNTS_DRAWER_TAG)
    }

    /**
     * Collapses the accounts drawer only if the navigator finds one under ACCOUNTS_DRAWER_TAG;
     * otherwise nothing happens.
     */
    override fun hideAccountsDrawer() {
        val drawer = getAppHost().getBottomSheetNavigator()
            .findDrawer<AccountsDrawer>(ACCOUNTS_DRAWER_TAG)
        drawer?.collapse()
    }

    override fun onAccountChanged(mailboxProfile: MailboxProfile) {
        accountsSelectionListener.onAccountChanged(mailboxProfile)
    }

    override fun onAccountCanceled() {
        accountsSelectionListener.onAccountCanceled()
    }

    override fun getEditModeTutorialListener(): EditModeTutorialListener {
        return editModeTutorialListener
    }

    override fun onFadeIn() {
        fadeListener.onFadeIn()
    }

    override fun getToolbarManager(): ToolbarManager? {
        return toolbarManager
    }

    fun checkAccessRights() {
        accessProcessorDelegate.notifyHostStateChanged()
    }

    /**
     * Gaining and losing the top state both trigger the same notification, so the access presenter
     * re-reads the host state in either direction.
     */
    override fun onTopStateGained() {
        checkAccessRights()
    }

    override fun onTopStateLost() {
        checkAccessRights()
    }

    fun performPendingAccessChecks() {
        accessProcessorDelegate.notifyHostStateChanged()
    }

    override fun getSimpleAccessor(): SimpleAccessor {
        return accessProcessorDelegate.getSimpleAccessor()
    }

    /**
     * Creates a manager without a toolbar view; the factory may return null, and in that case
     * nothing is attached. setupToolbar later replaces this manager.
     */
    private fun initToolbarManager() {
        val manager = ToolbarManagerFactory().create(this, toolbarConfiguration, null)
        toolbarManager = manager
        manager?.attach(this)
    }

    /**
     * Status bar configuration runs only on a fresh start; on recreation after a saved state it is
     * skipped.
     */
    private fun configureStatusBar(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            StatusBarConfigurator.configure(this, SlideStackStatusBar)
        }
    }

    fun clearActionBar() {
        setSupportActionBar(null)
    }

    /**
     * Each call inflates a new toolbar view and a new manager and registers both with the app host
     * under uniqID. The non-null assertions depend on two things: the toolbar id existing in
     * portal_mail_toolbar, and setSupportActionBar having just installed that toolbar. This runs
     * when the MailsFragment is shown, when the mail app is selected and on updateToolbar.
     */
    private fun setupToolbar() {
        val toolbarView = View.inflate(this, R.layout.portal_mail_toolbar, null)
        toolbar = toolbarView.findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Remove back button
        toolbar?.navigationIcon = null
        toolbarManager = ToolbarManagerFactory().create(
            this,
            toolbarConfiguration,
            toolbar!!
        )

        // Long titles are cut in the middle, so their start and end stay visible.
        toolbar?.titleView?.ellipsize = TextUtils.TruncateAt.MIDDLE

        toolbarManager!!.setupToolbar()
        getAppHost().registerToolbar(
            uniqID, toolbarView,
            PortalToolbarThemeAnimator(
                supportActionBar!!, toolbarConfiguration,
                toolbarManager!!, SearchConfig.from(this).isEnabled()
            )
        )
    }

    override fun updateToolbar() {
        setupToolbar()
    }

    /**
     * The activity reports no coordinator layout through this interface; the bottom toolbar
     * receives its own resolver in onCreate, which returns the real layout.
     */
    override fun getCoordinatorLayout(): CoordinatorLayout? {
        return null
    }

    override fun getToolBarAnimator(): ToolBarAnimator {
        return toolBarAnimator
    }

    override fun getScrollListenerDelegate(): ToolBarAnimator.InnerScrollListenerDelegate {
        return innerScrollLListenerDelegate
    }

    override fun onFolderSelected(item: MailBoxFolder?) {
        errorResolver.onFolderSelected(item)
    }

    override fun onSelectionChanged(
        currentPosition: Int,
        oldPosition: Int,
        reason: OnMailItemSelectedListener.SelectionChangedReason,
        fromDeleteData: Boolean
    ) {
    }

    /**
     * Only PLUS_ONE and GOOGLE_PAY count as payment requests.
     */
    private fun isPaymentRequest(requestCode: RequestCode): Boolean =
        requestCode == RequestCode.PLUS_ONE || requestCode == RequestCode.GOOGLE_PAY

    /**
     * Folder id 0 is treated as the root folder; onBackPressed returns there from any other
     * folder.
     */
    private fun isRootFolder(): Boolean {
        return dataManager.getCurrentContext().folderId == 0L
    }

    /**
     * The snackbar check runs for every result. The superclass receives only results that
     * handleActivityResult does not consume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val code = RequestCode.from(requestCode)
        handleSnackbarResult(code, resultCode, data)
        if (handleActivityResult(RequestCode.from(requestCode), resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Only a RESULT_OK for SET_CHILDBOX_PASS_SUCCESS produces a snackbar, and it goes to the
     * activity's own updater rather than the MailsFragment.
     */
    private fun handleSnackbarResult(code: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (code) {
            RequestCode.SET_CHILDBOX_PASS_SUCCESS -> snackbarUpdater.addSnackbar(snackbarParamsProvider.createSetChildboxPasswordParams())
            else -> {}
        }
    }

    /**
     * Returns true when the request code is not handled here, which tells onActivityResult to pass
     * it to the superclass. For example, GOOGLE_PAY is first forwarded to the MailsFragment as a
     * payment result, then falls into the else branch, returns true and also reaches super.
     * KIDS_LOCKED_REQUEST_PASSWORD and SSL_ALERT_REQUEST return false. Every path hands the data
     * to handleUndoIntent.
     */
    private fun handleActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?): Boolean {
        if (isPaymentRequest(requestCode)) {
            mailsFragment?.handleRequestResult(requestCode, resultCode, data)
        }
        when (requestCode) {
            // The permission counts as granted only when the result code is RESULT_OK.
            RequestCode.KIDS_LOCKED_REQUEST_PASSWORD -> accessProcessorDelegate.onPermissionResult(
                resultCode == Activity.RESULT_OK
            )

            RequestCode.SSL_ALERT_REQUEST -> sslCertificatesManager.handleActivityResult(this, requestCode.id(), resultCode)

            else -> {
                mailsFragment?.handleUndoIntent(data)
                return true
            }
        }
        mailsFragment?.handleUndoIntent(data)
        return false
    }

    /**
     * Back presses are handled in order by a visible MailsFragment, then by a jump to the root
     * folder, then by the bottom toolbar, and only then by the default behaviour. For example, in
     * folder 5 with nothing consumed by the fragment, back opens folder 0. Pressed again in folder
     * 0, it goes on to the bottom toolbar.
     */
    override fun onBackPressed() {
        mailsFragment?.takeIf { it.isVisible }?.let {
            if (it.onBackPressed()) {
                return
            }
            if (!isRootFolder()) {
                openFolder(0L)
                return
            }
        }
        if (bottomToolbar.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logger.d("On new intent : $intent")
        // Later intents get the same ack-push handling that onCreate gives the launch intent.
        ackPushHandler.handleAckPushIntent(intent)
        // Only intents that carry the "extra_undo" extra are forwarded as undo intents, and only
        // when a MailsFragment exists.
        if (intent.hasExtra("extra_undo")) {
            getMailsFragment()?.handleUndoIntent(intent)
        }
        CalendarIntentHandler(
            this,
            dataManager,
            MailAppDependencies.analytics(this)
        ).handleIntent(intent)
        // Each new intent registers the access callback again, so the access checks run again for
        // it.
        registerAccessCallback()
    }

    /**
     * The delegates are assigned before super.onCreate, so anything that reads these lateinit
     * fields during the superclass's onCreate finds them set; reading one earlier would throw
     * UninitializedPropertyAccessException. Within this block order also matters: dataManager must
     * precede the interactor accessor and the base view, and the access presenter must exist
     * before getSimpleAccessor is called for the account delegate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SessionTracker.getInstance(applicationContext).onEnteredInMailPortalActivity()
        PerformanceMonitor.from(applicationContext).getLaunchTimer().start()
        PerformanceMonitor.from(applicationContext).getPortalStartTimer().start()
        // The auto dark theme is applied before super.onCreate, so the theme is in effect when the
        // activity's views are created.
        DarkThemeUtils.applyAutoTheme(this)
        DynamicStringsFactoryInstaller.installAppCompat(this)
        darkThemeHandler = DarkThemeStateHandler(this)
        toolbarConfiguration = PortalToolbarConfiguration(this)
        uniqID = getString(R.string.mail_app_adapter_id)
        dataManager = CommonDataManager.from(applicationContext)
        val compositeAccessProcessor = createCompositeAccessProcessor()
        val interactorAccessor = createInteractorAccessor()
        baseView = BaseViewImpl(
            this,
            compositeAccessProcessor,
            dataManager,
            this
        )
        accessProcessorDelegate = AccessPresenter(compositeAccessProcessor, interactorAccessor, baseView)
        editModeTutorialListener = EmptyEditModeTutorialListener()
        editModeTutorialProvider = EmptyEditModeTutorialProvider()
        mailsFragmentListener = MailsFragmentListenerImpl(this, accessProcessorDelegate)
        val drawerDelegateImpl = DrawerDelegateImpl(getAppHost().getBottomSheetNavigator())
        drawerDelegate = drawerDelegateImpl
        navDrawerResolver = NavDrawerResolverImpl(drawerDelegateImpl, getAppHost().getBottomSheetNavigator())
        // The saved state is passed in so the account delegate can restore what it wrote in
        // onSaveInstanceState.
        accountsSelectionListener = AccountSelectionDelegate(
            this, this, this, getSimpleAccessor(), getBottomSheetNavigatorImpl(), savedInstanceState
        )
        errorResolver = ErrorResolverImpl(this)
        fadeListener = PortalFadeDelegate(this)
        innerScrollLListenerDelegate = EmptyInnerScrollLListenerDelegate()
        toolBarAnimator = EmptyToolbarAnimator()
        designManager = Locator.from(this).locate(DesignManager::class.java)
        themeLoaderListener = WeakReference(CastUtils.checkedCastTo(this, ThemeLoaderListener::class.java))
        getAppHost().addTabAppAdapterChangedListener(appListener)
        changeMailboxContextDelegate = ChangeMailboxContextDelegate(this, dataManager)
        bundleAnalyzer = BundleAnalyzer(this)
        // The launch intent is checked for an ack push right away; onNewIntent covers later
        // intents.
        ackPushHandler = AckPushProxyHandler(this).apply { handleAckPushIntent(intent) }
        super.onCreate(savedInstanceState)
        logger.d("On create; saveInstanceState = $savedInstanceState ; Intent = $intent")
        val presenterFactory = PresenterFactoryCreator.createPresenterFactory(
            this,
            InteractorFactoryCreator.create(
                this,
                InteractorObtainers.forActivity(this),
                getInteractorAccessor(),
                authOperationExecutor
            )
        )
        // The presenter shares the access presenter's error delegate with
        // getAccessibilityErrorDelegate.
        presenter = presenterFactory.createMailPortalPresenter(accessProcessorDelegate.errorDelegate, this)
        bottomToolbar = BottomToolBarFactory(this).createBottomToolBar(
            accountsSelectionListener, fadeListener, presenterFactory,
            drawerDelegate, this
        )
        // Captured for the resolver handed to the bottom toolbar below.
        val layout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        CalendarIntentHandler(
            this,
            dataManager,
            MailAppDependencies.analytics(this)
        ).handleIntent(intent, savedInstanceState)
        initToolbarManager()
        configureStatusBar(savedInstanceState)
        designManager = Locator.from(this).locate(DesignManager::class.java)
        // The bottom toolbar receives its bar before initialize; the saved state passed to
        // initialize pairs with bottomToolbar.saveState.
        bottomToolbar.setBottomBar(getBottomBar())
        bottomToolbar.initialize(
            this, navDrawerResolver, object : CoordinatorLayoutResolver {
                override fun getCoordinatorLayout(): CoordinatorLayout? {
                    return layout
                }
            },
            savedInstanceState, getAppHost()
        )
        designManager.getThemeManager()
            .loadBackground(Background.PORTAL, themeLoaderListener)
        ActivityCallback.performFromIntent(this)
        // On a fresh start the access callback is registered here; a recreated activity skips this
        // and registers it again only on a new intent.
        if (savedInstanceState == null) {
            registerAccessCallback()
        }
        emailBinderDelegate = EmailBinderPromoDelegate(this, viewModelObtainer(this))
    }

    override fun onBottomBarReady() {
        bottomToolbar.attach(this, navDrawerResolver, getAppHost())
    }

    /**
     * Removes the app host listener added in onCreate, so the host no longer calls into this
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        accessProcessorDelegate.detach()
        bottomToolbar.onDestroy()
        accountsSelectionListener.release()
        getAppHost().removeTabAppAdapterChangedListener(appListener)
    }

    /**
     * The profile observer registered in onResume is removed here, so profile changes are not
     * observed while the activity is paused.
     */
    override fun onPause() {
        accessProcessorDelegate.notifyHostStateChanged()
        dataManager.unregisterProfileObserver(mailboxProfileResourceObserver)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        MailAppDependencies.analytics(this).sendOnStopMailPortalActivity()
    }

    /**
     * The dark theme handler may recreate the activity if the theme changed. After the observer is
     * registered, the background is applied at once because changes made while paused were not
     * observed. The portal start timer started in onCreate stops here.
     */
    override fun onResume() {
        super.onResume()
        accessProcessorDelegate.notifyHostStateChanged()
        BaseMailActivity.updateSecureFlag(this)
        accessProcessorDelegate.onActivityResumed()
        darkThemeHandler.recreateIfChanged()
        dataManager.registerProfileObserver(mailboxProfileResourceObserver)
        applyThemeBackground()
        bottomToolbar.onResume()
        PerformanceMonitor.from(applicationContext).getPortalStartTimer().stop()
        // The consent screen waits while the privacy agreement dialog is shown.
        consentManager.openConsentScreenIfNeeded("MailPortalActivity") {
            PrivacyAgreementChangedDialog.isDialogShown(supportFragmentManager)
        }
    }

    /**
     * Stores the bottom toolbar and account delegate state that onCreate passes back to them on
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        bottomToolbar.saveState(outState)
        accountsSelectionListener.saveState(outState)
        bundleAnalyzer.analyze(outState)
    }

    override fun getBackDropDelegate(): BackDropDelegate? {
        return getAppHost().getBackDropDelegate()
    }

    override fun startAppActivity(appId: String) {
        startActivity(SingleMailAppActivity.createIntent(this, appId))
    }

    override fun onThemeChanged(theme: ThemeBean) {
        getThemeController().setTheme(theme)
    }

    /**
     * With no next profile the app goes to the splash screen's logout flow with the current login,
     * which is null when the profile is null, and this activity finishes. Otherwise the background
     * is reapplied for the remaining profile.
     */
    override fun onLogout(currentProfile: MailboxProfile?, hasNextProfile: Boolean) {
        if (!hasNextProfile) {
            SplashScreenActivity.startLogout(this, currentProfile?.login)
            finish()
        } else {
            applyThemeBackground()
        }
    }

    override fun setTag(tag: String?) {
        toolbar?.tag = tag
    }

    override fun setCounter(counter: Long) {
        bottomToolbar.setFolderId(counter)
    }

    /**
     * Refreshes only the mail app's entry in the host's bottom bar.
     */
    override fun updateBottomBar() {
        getAppHost().getBottomBarInjector().refreshBottomBar(uniqID)
    }

    fun setSelectionMode(activate: Boolean) {}

    /**
     * Uses the same string resource as uniqID to name the mail app in the host.
     */
    override fun onEditModeChanged(isActivated: Boolean) {
        getAppHost().setEditMode(
            getString(R.string.mail_app_adapter_id), isActivated
        )
    }

    /**
     * Asks the theme manager to update the portal background, and results come back through the
     * weak listener reference.
     */
    private fun applyThemeBackground() {
        designManager.getThemeManager()
            .updateBackground(Background.PORTAL, themeLoaderListener)
    }

    override fun getInteractorAccessor(): InteractorAccessor {
        return accessProcessorDelegate.interactorAccessor
    }

    override fun getEmailBinder(): EmailBinder = emailBinderDelegate

    /**
     * runOnUiThread runs the block immediately when already on the UI thread and posts it
     * otherwise, so this is safe to call from background callbacks such as onLogoutFinished.
     */
    fun postToUi() {
        runOnUiThread { applyThemeBackground() }
    }

    /**
     * Called off the main thread once the account is logged out; the next account's background is
     * applied on the UI thread.
     */
    override fun onLogoutFinished() {
        postToUi()
    }

    override fun onPortalStart() {
        super.onPortalStart()
        syncPortalApps()
    }

    /**
     * Casts the application to MailApplication and asks the push transport to sync portal apps if
     * it needs to.
     */
    private fun syncPortalApps() {
        (application as MailApplication).pushComponent.pusherTransport.syncPortalAppsIfNeeded()
    }

    companion object {
        private val logger: Log = Log.getLog(MailPortalActivity::class.java)

        /**
         * Runs the data manager's access checks for the given callback holder, then updates the
         * mailbox context through the activity's delegate. The activity must have finished
         * onCreate, because both dataManager and changeMailboxContextDelegate are lateinit.
         */
        @JvmStatic
        fun checkAccess(activity: MailPortalActivity, holder: AccessCallBackHolder) {
            ActionBuilderImpl<ActionBuilderImpl<*>>(activity, activity.dataManager)
                .withAccessCallBack(holder)
                .performChecks()
            activity.changeMailboxContextDelegate.updateMailboxContext()
        }

        /** The theme background, applied on the UI thread (see postToUi). */
        @JvmStatic
        fun runStartTask(activity: MailPortalActivity) {
            // Calls applyThemeBackground directly on whatever thread invokes it.
            activity.applyThemeBackground()
        }

        /**
         * The tags identify each drawer in the bottom sheet navigator; hideAccountsDrawer looks up
         * the drawer by the same tag it was shown with.
         */
        private const val FOLDERS_DRAWER_TAG = "folders_drawer"
        private const val ACCOUNTS_DRAWER_TAG = "account_drawer"
        private const val ACTIONS_DRAWER_TAG = "actions_drawer"
    }
}
