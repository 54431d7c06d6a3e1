/*
 * Hosts the mail list screen and wires it to the toolbar, the folder and bottom drawers, the
 * backdrop, the theme background, snackbars, app updates and deeplinks. onCreate builds these
 * pieces in a fixed order, because each later piece takes earlier ones as arguments. The
 * ActionBarConfiguration mode (STANDARD or META_THREADS) decides what home and back do and which
 * navigation icon is shown; it is saved with the instance state and restored on recreation. Data
 * manager listeners are added in onResume and removed in onPause, and the startup access events
 * run on every resume. Snackbar calls go to the activity's own updater until the mail list
 * fragment is cached in onContentReady, and to that fragment afterwards.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.logic.appupdates.AppUpdateFlowListener;
import ru.pelraro.logic.appupdates.AppUpdateFlowType;
import ru.pelraro.logic.appupdates.BaseAppUpdateManager;
import ru.pelraro.logic.consent.ConsentManager;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxProfileResourceObserver;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.design.Background;
import ru.pelraro.logic.design.DesignManager;
import ru.pelraro.logic.design.ThemeLoaderListener;
import ru.pelraro.logic.design.ThemeManager;
import ru.pelraro.logic.design.theme.ThemeImageView;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.viewmodel.ViewModelObtainer;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.routing.RoutedFrom;
import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.portal.kit.single.SingleMailAppActivity;
import ru.pelraro.portal.kit.theme.ThemeBean;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarParamsProvider;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.EmailBinderPromoDelegate;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.EmailBinder;
import ru.pelraro.ui.auth.universal.vkidbindpromo.interfaces.VKIDBindPromo;
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerImpl;
import ru.pelraro.ui.bottomsheet.StatusBarIconManagerResolver;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.OperationOnOutdatedSendingMailsDialog;
import ru.pelraro.ui.dialogs.PrivacyAgreementChangedDialog;
import ru.pelraro.ui.fragments.mailbox.AccountsDrawer;
import ru.pelraro.ui.fragments.mailbox.BaseReplyMenuFragment;
import ru.pelraro.ui.fragments.mailbox.BottomLineReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.MailsAbstractFragment;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.ReplyMessageMenuFragment;
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationResolver;
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsDrawer;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider;
import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;
import ru.pelraro.ui.fragments.view.statusbar.SlideStackStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarResolver;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider;
import ru.pelraro.ui.fragments.view.toolbar.theme.SlideStackToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarAnimator;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.ui.navigation.CompositeDrawerNavigator;
import ru.pelraro.ui.navigation.DrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerDelegate;
import ru.pelraro.ui.navigation.NavigationDrawerManager;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.uikit.animation.ToolBarAnimatorImpl;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.MyTrackerUtils;
import ru.pelraro.util.SnackbarParamsProviderImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.relocation.AccountRelocationManagerImpl;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SystemUtils;
import ru.pelraro.utils.analytics.SessionTracker;

/**
 * Implements many listener and resolver interfaces so that fragments and delegates reach the
 * toolbar, drawers, snackbars and backdrop through the activity. Most of these methods forward to
 * fields set in onCreate, so they return null or fail if called before onCreate has assigned them.
 */
@LogConfig(logLevel = Level.D, logTag = "SlideStackActivity")
@AndroidEntryPoint
public class SlideStackActivity extends Hilt_SlideStackActivity implements AccountSelectionListener, FoldersFragmentListener, OnMailItemSelectedListener, EditModeTutorialResolver, NavDrawerResolver, BottomDrawerResolver, SetTagInterface, MailWebView.ActionModeListener, BaseReplyMenuFragment.ReplyMenuInterface, DataManager.LogoutLastAccountListener, DataManager.AccountsChangeListener, SnackbarUpdater, DataManager.OnFolderNotExistsListener, SnackBarUpdaterHolder, ToolbarManagerResolver, NavigationIconSetter, FadeListener, BackDropDelegateResolver, CoordinatorLayoutResolver, ToolbarResolver, ThemeLoaderListener, ToolbarConfigurationResolver, DataManager.LogoutAccountAsyncListener, StatusBarIconManagerResolver, AccountCanceledListener, VKIDBindPromo.EmailBinderHolder, MailsFragmentListener {
    private static final Log log = Log.getLog(SlideStackActivity.class);
    /**
     * Built right after super.onCreate; its root view becomes the content view, and it opens,
     * closes and hides the folders drawer and takes the home press when the current mode does not
     * handle it.
     */
    private CompositeDrawerNavigator drawerNavigator;
    /**
     * Created lazily by getToolBarAnimator; onActionModeStarted and onActionModeFinished replace
     * it so that it animates the action mode bar or the toolbar layout.
     */
    private ToolBarAnimator toolBarAnimator;
    private ToolBarAnimator.InnerScrollListenerDelegate scrollListenerDelegate;
    /**
     * Null until the first onContentReady. While null, snackbars go to snackbarUpdater and
     * getMailsAbstractFragment returns null. getMailsFragment does a fresh lookup by tag instead
     * of reading this field.
     */
    private MailsFragment mailsFragment;
    private SnackbarUpdaterImpl snackbarUpdater;
    private ThemeToolbarConfiguration toolbarConfiguration;
    private ToolbarManager toolbarManager;
    /**
     * Starts as STANDARD. Only processIntentAccount switches it to META_THREADS. It is written to
     * the saved state and read back in onCreate.
     */
    private ActionBarConfiguration actionBarConfiguration = ActionBarConfiguration.STANDARD;
    private CustomToolbar toolbar;
    private BackDropDelegateImpl backDropDelegate;
    private ActivityTutorialDelegate tutorialDelegate;
    private FadeDelegate fadeDelegate;
    private StatusBarIconManager statusBarIconManager;
    /**
     * Set only when app updates are enabled in the configuration; cleared in onDestroy.
     */
    @Nullable
    private AppUpdateFlowListener appUpdateFlowListener;
    /**
     * Created only on a tablet whose resources report two panes; getContentOffset adds its offset
     * when it is present.
     */
    @Nullable
    private SlideStackTabletLandscapeDelegate tabletLandscapeDelegate;
    private BaseAppUpdateManager appUpdateManager;
    private CoordinatorLayout coordinatorLayout;
    private ThemeToolbarAnimator themeToolbarAnimator;
    private Background background;
    private DesignManager designManager;
    /**
     * Points to the application only when the application implements ThemeLoaderListener, via
     * safeCast; it is handed to every background load and update.
     */
    private WeakReference<ThemeLoaderListener> themeLoaderListener;
    private PermissionHost permissionHost;
    private EmailBinderPromoDelegate emailBinderPromoDelegate;
    private SnackbarParamsProvider snackbarParamsProvider;

    /**
     * Registered only when the portal is disabled. It matches the tracker deeplink scheme and
     * reroutes the uri through the portal router.
     */
    private final DeeplinkObserver trackerDeeplinkObserver = uri -> routePortalUri(uri);

    /**
     * Registered together with trackerDeeplinkObserver for the universal link hosts; both are
     * removed in onDestroy.
     */
    private final DeeplinkObserver deeplinkObserver = uri -> handleDeeplink(uri);

    private NavigationDrawerDelegate navigationDrawerDelegate;

    /**
     * Returns the delegate created near the end of onCreate, so callers that run earlier get null
     * despite the annotation.
     */
    @NotNull
    @Override
    public EmailBinder getEmailBinder() {
        return emailBinderPromoDelegate;
    }

    /**
     * One constant per action bar mode. onHomePressed and onBackPressed return true when the mode
     * has handled the press itself; the activity then swaps the bottom toolbar back to its inbox
     * variant. On false, the activity falls back to the drawer's home handling or to the platform
     * back.
     */
    private enum ActionBarConfiguration {
        STANDARD {
            // In the standard mode the home press is never handled here, so onHomeAction passes it
            // to the drawer navigator.
            @Override
            boolean onHomePressed(@NonNull SlideStackActivity activity) {
                return false;
            }

            // Outside the inbox (folder id 0), back returns to the inbox and reports the press as
            // handled. Example: in folder 5 the first back goes to the inbox; a second back sees
            // id 0, returns false, and the platform back runs. The id is unboxed for the
            // comparison.
            @Override
            boolean onBackPressed(@NonNull SlideStackActivity activity) {
                if (activity.getCurrentFolderId() == 0) {
                    return false;
                }
                goBackToInbox(activity, true);
                return true;
            }

            @Override
            void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable) {
                setActionBarNavigationIcon(activity, drawable);
            }
        },
        META_THREADS {
            // With the portal enabled, this first runs the activity's own back handling. While the
            // mode is still META_THREADS, that handling reaches this mode's onBackPressed: it
            // switches to folder 0 without a reset, returns false, and the platform back runs.
            // After that, the inbox is selected again with a reset to STANDARD. Returning false
            // also sends the press on to drawerNavigator.onHomePressed. Without the portal, the
            // mode returns to the inbox, resets, and reports the press as handled.
            @Override
            boolean onHomePressed(@NonNull SlideStackActivity activity) {
                boolean isPortalAppEnabled = activity.getPortalConfig().isEnabled();
                if (isPortalAppEnabled) {
                    activity.onBackPressed();
                    goBackToInbox(activity, true);
                    return false;
                } else {
                    goBackToInbox(activity, true);
                    return true;
                }
            }

            // With the portal enabled, the folder goes back to the inbox but the mode stays
            // META_THREADS, and false lets the platform back run. Without the portal, the mode
            // resets to STANDARD and true makes the activity swap the bottom toolbar.
            @Override
            boolean onBackPressed(@NonNull SlideStackActivity activity) {
                boolean isPortalAppEnabled = activity.getPortalConfig().isEnabled();
                goBackToInbox(activity, !isPortalAppEnabled);
                return !isPortalAppEnabled;
            }

            // Ignores the drawable passed in and always shows the configuration's up icon, tinted
            // with the non-highlighted button color. If the resource cannot be loaded, null is
            // passed on, which clears the icon.
            @Override
            void setNavigationIcon(@NonNull SlideStackActivity activity, @Nullable Drawable drawable) {
                Drawable icon = AppCompatResources.getDrawable(activity, activity.toolbarConfiguration.getUpIcon());
                if (icon != null) {
                    icon.setTint(activity.toolbarConfiguration.getButtonTintColor(false));
                }
                setActionBarNavigationIcon(activity, icon);
            }
        };

        abstract void setNavigationIcon(@NonNull SlideStackActivity slideStackActivity, @Nullable Drawable drawable);

        /**
         * The only reconfiguration is a refresh of the cached list fragment's edit mode; before
         * onContentReady caches that fragment it does nothing.
         */
        void configureActionBar(@NonNull SlideStackActivity activity) {
            MailsAbstractFragment mails = activity.getMailsAbstractFragment();
            if (mails != null) {
                mails.refreshEditMode();
            }
        }

        /**
         * Looks the toolbar up by id on each call and casts it, so the layout must hold a Toolbar
         * under that id.
         */
        protected void setActionBarNavigationIcon(@NonNull Activity activity, @Nullable Drawable drawable) {
            ((Toolbar) activity.findViewById(R.id.toolbar)).setNavigationIcon(drawable);
        }

        /**
         * Always selects the inbox, which also resets the toolbar animation through switchFolder.
         * Only with reset does the mode return to STANDARD; without it, the current mode stays.
         */
        protected void goBackToInbox(@NonNull SlideStackActivity activity, boolean reset) {
            activity.switchFolder(0L);
            if (reset) {
                activity.actionBarConfiguration = STANDARD;
                configureActionBar(activity);
            }
        }

        abstract boolean onHomePressed(@NonNull SlideStackActivity slideStackActivity);

        abstract boolean onBackPressed(@NonNull SlideStackActivity slideStackActivity);
    }


    /**
     * Asks the data manager for mails whose sending is outdated and, if any exist, shows a dialog
     * carrying their count. The event is completed right after the request is subscribed, so the
     * dialog appears later, when the result arrives on the main thread.
     */
    private static class DetectOutdatedSendingMailsEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = -5522404488829486892L;

        DetectOutdatedSendingMailsEvent(AccessFragment handler) {
            super(handler);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            getDataManagerOrThrow().getOutdatedSendingMails()
                    .observe(Schedulers.mainThread(), new SuccessObserver<List<SendMessagePersistParamsImpl>>() {
                @Override
                public void onDone(List<SendMessagePersistParamsImpl> params) {
                    if (!params.isEmpty()) {
                        Fragment owner = getOwner();
                        // The tag lookup keeps a second dialog from being added, since this event
                        // runs on every onResume. commitAllowingStateLoss lets the add go through
                        // even after the instance state has been saved.
                        if (owner != null && owner.getFragmentManager().findFragmentByTag("outdated_mails_dialog") == null) {
                            owner.getFragmentManager().beginTransaction().add(OperationOnOutdatedSendingMailsDialog.newInstance(params.size()), "outdated_mails_dialog").commitAllowingStateLoss();
                            MailAppDependencies.analytics(owner.getContext()).outdateSendingConfirmationView();
                        }
                    }
                }
            });
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment handler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Has three outcomes. If the licence agreement was never accepted, nothing happens. If it was
     * accepted but needs acceptance again, the manager is told and the changed-agreement dialog is
     * shown once. Otherwise the stored per-profile agreements and statistics are synced with the
     * server.
     */
    static class PrivacyAgreementEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        private static final long serialVersionUID = -52246621814243799L;

        PrivacyAgreementEvent(AccessFragment handler) {
            super(handler);

        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            LicenseAgreementManager licenseAgreementManager = LicenseAgreementManager.getInstance(getAppContextOrThrow());
            final CommonDataManager manager = getDataManagerOrThrow();
            if (licenseAgreementManager.isAccepted()) {
                if (licenseAgreementManager.needsAcceptance()) {
                    manager.onAgreementChanged();

                    // The check keeps a second dialog from stacking, since the event runs again on
                    // each resume while the dialog may still be open.
                    if (!PrivacyAgreementChangedDialog.isDialogShown(getOwnerOrThrow().getParentFragmentManager())) {
                        PrivacyAgreementChangedDialog dialog = PrivacyAgreementChangedDialog.newInstance(licenseAgreementManager.shouldAskNewslettersAgain(),
                                licenseAgreementManager.isTermsAccepted());
                        getOwnerOrThrow().getParentFragmentManager().beginTransaction().add(dialog, "privacy_agreement_changed").commitAllowingStateLoss();
                        MailAppDependencies.analytics(getAppContextOrThrow()).onAgreementPromptDialogShown();
                    }
                } else {
                    syncProfileAgreements(holder, manager);
                }
            }
            onEventComplete();
        }

        /**
         * For each profile, the newsletters choice is sent only if the feature is supported for
         * that profile and the choice has not been sent yet. Success marks it as sent; errors are
         * ignored, so the flag stays false and the next run sends it again. The auth statistic is
         * sent once per logged-in profile. The relocation key is saved after the loop, even when
         * there are no profiles.
         */
        private void syncProfileAgreements(final AccessCallBackHolder holder, final CommonDataManager manager) throws AccessibilityException {
            for (MailboxProfile profile : manager.getMailboxProfiles()) {
                final String login = profile.getLogin();
                if (!manager.isNewslettersAgreementSupported(profile)) {
                    log.w("Profile with login = " + login + " is invalid or not supported receive newsletters feature");
                } else if (!manager.isNewslettersAgreementSent(login)) {
                    manager.agreeToReceiveNewsletters(holder, login, manager.isNewslettersAgreed(login), call -> call.call(new DataManager.AgreeReceiveNewslettersListener() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSuccess() {
                            manager.setNewslettersAgreementSent(login, true);
                        }
                    }));
                }
                if (manager.isProfileLoggedIn(profile) && !manager.isAuthStatisticSent(login)) {
                    manager.sendAuthStatistic(new BaseMailboxContext(profile), true);
                }
            }
            AccountRelocationManagerImpl.create(manager.getApplicationContext()).saveExistingKey();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment handler) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Non-static so it can reach the activity's animator and fragments. The second argument is
     * true only when the list was scrolled before and a mail view fragment is shown.
     */
    public class MailsScrollListenerDelegate extends ToolBarAnimator.InnerScrollListenerDelegateImpl {

        @Override
        public void onToolbarVisibilityChanged(boolean scrolledPreviously) {
            getToolBarAnimator().updateVisibility(scrolledPreviously, scrolledPreviously && hasMailViewFragment());
        }
    }

    /**
     * Filled by Hilt field injection; it is read only when the startup events are posted on
     * resume.
     */
    @Inject
    ConsentManager consentManager;

    /**
     * Added in onResume and removed in onPause, so the theme background reloads after a profile
     * change only while the activity is in the foreground.
     */
    private final MailboxProfileResourceObserver profileResourceObserver = new MailboxProfileResourceObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            applyThemeBackground();
        }
    };

    /**
     * The data manager must be a DefaultDataManagerImpl for the cast to succeed. With no profile
     * at all the activity closes instead of showing a list without an account.
     */
    private void selectDefaultAccount() {
        MailboxProfile profile = ((DefaultDataManagerImpl) getCommonDataManager()).getFirstProfile();
        if (profile != null) {
            log.d("Setting account = " + profile);
            getCommonDataManager().setAccount(profile);
        } else {
            finish();
        }
    }

    /**
     * The backdrop delegate is attached before the saved animator state is restored, and the
     * background is loaded last. backDropDelegate must already exist, which onCreate ensures by
     * building it before this call.
     */
    private void applyTheme(@NotNull ThemeManager themeManager, @Nullable Bundle savedInstanceState) {
        themeToolbarAnimator.setBackDropDelegate(backDropDelegate);
        restoreBackdropState(savedInstanceState);
        themeManager.loadBackground(background, themeLoaderListener);
    }

    /**
     * Skipped while the activity is finishing. Because it runs on every resume, each event guards
     * against showing its dialog twice. The consent screen receives a supplier that reports
     * whether the privacy dialog is currently shown.
     */
    private void postStartupEvents() {
        if (!isFinishing()) {
            runAccessEvent(new PrivacyAgreementEvent(getAccessFragment()));
            runAccessEvent(new DetectOutdatedSendingMailsEvent(getAccessFragment()));
            consentManager.openConsentScreenIfNeeded("SlideStackActivity", () -> hasPrivacyDialog());
        }
    }

    /**
     * Changing the folder also resets the toolbar animation, so the toolbar of the new folder
     * starts fully visible.
     */
    private void switchFolder(long folderId) {
        getCommonDataManager().setCurrentFolder(folderId);
        resetToolBarAnimation();
    }

    private ActivityTutorialDelegate createTutorialDelegate() {
        return new ActivityTutorialDelegate(this);
    }

    private SlideStackTabletLandscapeDelegate createTabletLandscapeDelegate() {
        return new SlideStackTabletLandscapeDelegate(this);
    }

    /**
     * In action mode, the animated bar is the action mode bar instead of the toolbar layout. Both
     * are moved against the same container, with the platform action bar size as the height.
     */
    private ToolBarAnimator createToolBarAnimator(boolean isActionMode) {
        final int actionBarResId = isActionMode ? com.vk.qr.R.id.action_mode_bar : R.id.toolbar_layout;
        return ToolBarAnimatorImpl.create(
                findViewById(com.vk.qr.R.id.container),
                findViewById(actionBarResId),
                BaseSettingsActivity.getActionBarSize(this));

    }

    @Nullable
    private String getOpenAppId() {
        return getIntent().getStringExtra("open_app_id_extra");
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration();
    }

    private Configuration.Portal getPortalConfig() {
        return getConfiguration().getPortal();
    }

    /**
     * Returns a boxed value from the data manager; callers compare it after unboxing.
     */
    private Long getCurrentFolderId() {
        return getCommonDataManager().getCurrentFolderId();
    }

    /**
     * Before onContentReady caches the list fragment, snackbars are shown by the activity's own
     * updater over the coordinator layout. After that, the fragment, which is itself a
     * SnackbarUpdater, takes them.
     */
    private SnackbarUpdater getActiveSnackbarUpdater() {
        return mailsFragment == null ? snackbarUpdater : mailsFragment;
    }

    private boolean hasMailViewFragment() {
        return getMailViewFragment() != null;
    }

    private void initNavigationDrawer() {
        drawerNavigator.setup();
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(this, SlideStackStatusBar.INSTANCE);
    }

    /**
     * Needs toolbarConfiguration and toolbarManager from setupToolbar and the support action bar
     * it sets, so onCreate calls it after setupToolbar. The first flag is true only on a fresh
     * start that was not opened with a meta-thread folder extra. The portal flag needs both an
     * enabled portal and an applied theme. The last flag is the negation of the custom search icon
     * setting.
     */
    private void createThemeToolbarAnimator(ThemeManager themeManager, boolean isTabletLandscape, Bundle savedInstanceState) {
        ThemeImageView imageView = findViewById(R.id.theme_background);
        themeToolbarAnimator = new ThemeToolbarAnimator(this, statusBarIconManager, toolbarConfiguration, imageView, getSupportActionBar(), toolbarManager, savedInstanceState == null && !getIntent().hasExtra("extra_meta_thread_folder"),
                isTabletLandscape, navigationDrawerDelegate, themeManager.getCurrentTheme(), getPortalConfig().isEnabled() && themeManager.isThemeApplied(),
                !getConfiguration().getSearchConfig().getHasCustomSearchIcon());
    }

    /**
     * setSupportActionBar runs first so that getSupportActionBar is non-null for the theme
     * animator and the menu invalidations later on. Long titles are cut in the middle, keeping
     * both their start and their end.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbarConfiguration = new SlideStackToolbarConfigurationCreator(getApplicationContext()).create();
        toolbarManager = new ToolbarManagerFactory().create(this, toolbarConfiguration, toolbar);
        toolbar.getTitleView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        findViewById(R.id.toolbar_shadow).setVisibility(toolbarConfiguration.getShadowVisibility());
    }

    /**
     * An available update starts the update flow at once. A finished download of the
     * FLEXIBLE_ACCEPT type offers the reinstall snackbar; other update types show nothing.
     */
    private void createAppUpdateListener() {
        appUpdateFlowListener = new AppUpdateFlowListener() {
            @Override
            public void onAppUpdateAvailable() {
                appUpdateManager.startUpdateFlow(SlideStackActivity.this);
            }

            @Override
            public void onNewVersionDownloaded(AppUpdateFlowType updateType) {
                if (updateType == AppUpdateFlowType.FLEXIBLE_ACCEPT) {
                    showReinstallSnackbar();
                }
            }
        };
    }

    private boolean isPaymentRequest(RequestCode requestCode) {
        return requestCode == RequestCode.PLUS_ONE || requestCode == RequestCode.GOOGLE_PAY;
    }

    /**
     * Compares the intent action with a string resource; an intent without an action is never a
     * meta-thread intent.
     */
    private boolean isMetaThreadIntent(@NonNull Intent intent) {
        return getString(R.string.action_open_meta_thread_folder).equals(intent.getAction());
    }

    /**
     * Called for new intents. Unlike processIntentAccount, it only marks the list as a meta thread
     * and switches the folder; the action bar mode stays unchanged. Without the folder extra, the
     * inbox (0) is selected.
     */
    private void checkIntentExtras(@NonNull Intent intent) {
        if (isMetaThreadIntent(intent)) {
            getMailsFragment().setMetaThread(true);
            switchFolder(intent.getLongExtra("extra_meta_thread_folder", 0L));
        }
    }

    /**
     * Returns false when there is no data manager, no mailbox context or no profile; otherwise it
     * uses the threads setting of the current profile.
     */
    private boolean isThreadPreferenceEnabled() {
        Context applicationContext = getApplicationContext();
        CommonDataManager dataManager = CommonDataManager.from(applicationContext);
        MailboxProfile profile = null;
        boolean noAccount = true;
        if (dataManager != null) {
            MailboxContext context = dataManager.getMailboxContext();
            if (context != null) {
                noAccount = (profile = context.getProfile()) == null;
            }
        }
        return !noAccount && ThreadPreferenceActivity.isThreadsEnabled(applicationContext, profile);
    }

    /**
     * Boxed so it can be returned by the supplier that the consent manager receives.
     */
    private Boolean hasPrivacyDialog() {
        return PrivacyAgreementChangedDialog.isDialogShown(getSupportFragmentManager());
    }

    private static void routePortalUri(Uri uri) {
        Uri portalUri = uri.buildUpon().scheme("portal").build();
        Portal.getRouter().route(portalUri, new RoutedFrom("deeplink", true));
    }

    /**
     * Uris that the universal link manager cannot resolve (null) are dropped without routing.
     */
    private void handleDeeplink(Uri uri) {
        Uri portalUri = getUniversalLinkManager().resolveDeeplink(uri);
        if (portalUri != null) {
            Portal.getRouter().route(portalUri, new RoutedFrom("deeplink", true));
        }
    }

    /**
     * Examples: no extra or an empty id opens nothing; the id MailApp opens nothing; any other id
     * opens the single app screen, but only on a fresh start, so recreating the activity does not
     * open it again. onNewIntent passes null, so every new intent that carries an id opens it.
     */
    private void openSingleMailApp(@Nullable Bundle savedInstanceState) {
        String appId = getOpenAppId();
        boolean isValidAppId = !TextUtils.isEmpty(appId);
        boolean isNotMailApp = !Objects.equals(appId, "MailApp");
        boolean isOpenSingleMailAppNeeded = isNotMailApp && savedInstanceState == null;

        if (isValidAppId && isOpenSingleMailAppNeeded) {
            startActivity(SingleMailAppActivity.createIntent(this, appId));
        }
    }

    /** The undo of an edit a dialog carried out goes to the letter list, as in the portal's mailbox. */
    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        // The tag lookup can find nothing, for example before the list fragment is attached, hence
        // the check.
        if (getMailsFragment() != null) {
            getMailsFragment().handleUndoIntent(data);
        }
        super.onDialogResult(requestCode, resultCode, data);
    }

    /**
     * Payment results go to the list fragment before the result code is checked, so it also sees
     * cancelled payments. The password snackbars, by contrast, are shown only for RESULT_OK.
     */
    private void handleActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        if (isPaymentRequest(requestCode)) {
            if (mailsFragment != null) {
                mailsFragment.handleRequestResult(requestCode, resultCode, data);
            }
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SET_CHILDBOX_PASS_SUCCESS:
                addSnackbar(snackbarParamsProvider.createSetChildboxPasswordParams());
                break;
            case CHANGE_PASS_SUCCESS:
                addSnackbar(snackbarParamsProvider.createChangePasswordParams());
                break;
            default:
                break;

        }
    }

    private void resetActionBar() {
        actionBarConfiguration = ActionBarConfiguration.STANDARD;
        actionBarConfiguration.configureActionBar(this);
    }

    /**
     * On resume, the standard mode is restored unless the current folder is a meta folder, so
     * META_THREADS survives only while such a folder is shown.
     */
    private void updateActionBar() {
        if (!ContextualMailBoxFolder.isMetaFolder(getCurrentFolderId())) {
            resetActionBar();
        }
    }

    /**
     * Replaces the STANDARD default with the mode that onSaveInstanceState stored under the same
     * key.
     */
    private void restoreActionBarConfiguration(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            actionBarConfiguration = (ActionBarConfiguration) savedInstanceState.getSerializable("extra_action_bar_configuration");
        }
    }

    /**
     * On a fresh start there is nothing to restore. The saved light-icon flag for the backdrop is
     * applied only when the bottom drawer is not covering the status bar.
     */
    private void restoreBackdropState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        themeToolbarAnimator.restoreState(savedInstanceState);
        if (!navigationDrawerDelegate.isBottomDrawerShown()) {
            statusBarIconManager.setLightIcon("backdrop", savedInstanceState.getBoolean("backdrop_tag"));
        }
    }

    /**
     * The snackbar stays for 7000 ms. Its action first records the reinstall click and then
     * completes the downloaded update.
     */
    private void showReinstallSnackbar() {
        View.OnClickListener reinstallOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdateManager.onReinstallClick();
                appUpdateManager.completeUpdate();
            }
        };
        SnackbarParams reinstallAppSnackbar = new SnackbarParams()
                .setMessage(getString(R.string.reinstall_app_snackbar_text))
                .setAction(getString(R.string.reinstall_app_button_text), reinstallOnClickListener)
                .setDuration(7000);
        addSnackbar(reinstallAppSnackbar);
    }

    /**
     * Unlike the initial loadBackground in applyTheme, this refreshes the existing background. It
     * runs on resume, when a profile changes, when the UI is ready and after a logout.
     */
    private void applyThemeBackground() {
        designManager.getThemeManager().updateBackground(background, themeLoaderListener);
    }

    /**
     * The value comes from a boolean resource, so it follows the resource qualifiers of the
     * current configuration.
     */
    public static boolean hasTwoPanes(@NonNull Resources resources) {
        return resources.getBoolean(R.bool.has_two_panes);
    }

    @Override
    public void onFadeOut() {
        fadeDelegate.fadeOut();
    }

    /**
     * Besides the base checks, the header must belong to the current account and folder, and the
     * list must already have a RecyclerView.
     */
    @Override
    protected boolean isHeaderAllowed(@NotNull HeaderInfo headerInfo) {
        return super.isHeaderAllowed(headerInfo) && isAccountMatchingHeader(headerInfo) && getMailsFragment().getRecyclerView() != null;
    }

    @Override
    protected boolean shouldRegisterDeeplink() {
        return true;
    }

    @Override
    public void onActionBarReset() {
        resetActionBar();
    }

    @NotNull
    @Override
    public StatusBarIconManager getStatusBarIconManager() {
        return statusBarIconManager;
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams oldParams, @NonNull SnackbarParams newParams) {
        getActiveSnackbarUpdater().replaceSnackbar(oldParams, newParams);
    }

    @Override
    protected void onHeaderInfoChanged(HeaderInfo headerInfo) {
        super.onHeaderInfoChanged(headerInfo);
        getMailsFragment().setHeaderInfo(headerInfo);
    }

    @Override
    public void onReplyMenuHidden() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().replyAllMessage();
        }
    }

    @Override
    public boolean canShowReplyMenu() {
        return isSplitScreen();
    }

    @Override
    public void onAccountActivated(@NonNull MailboxProfile profile) {
        resetActionBar();
    }

    /**
     * After the base reset, the toolbar is forced visible; false is passed for the mail-view flag.
     */
    @Override
    protected void resetToolBarAnimation() {
        super.resetToolBarAnimation();
        getToolBarAnimator().updateVisibility(true, false);
    }

    @Override
    public void onAccountDeactivated(@NonNull MailboxProfile profile) {
        resetActionBar();
    }

    /**
     * A true value collapses the bottom drawer fragment. A false value dismisses it unless it
     * reports itself as saved. Nothing happens when no bottom drawer is attached.
     */
    @Override
    public void onBottomDrawerVisibilityChanged(Boolean show) {
        BottomDrawerFragment fragment = navigationDrawerDelegate.getBottomDrawer();
        if (fragment != null) {
            if (show) {
                fragment.collapse();
            } else {
                fragment.dismissIfNotSaved();
            }
        }
    }

    /**
     * The drawer goes onto the back stack, so the back button removes it.
     * executePendingTransactions adds it before the method returns instead of on a later frame.
     */
    @Override
    public void showActionsDrawer() {
        if (!navigationDrawerDelegate.isActionsDrawerShown()) {
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("actions_drawer")
                    .add(R.id.bottom_sheet_container, new NewActionsDrawer(), "actions_drawer")
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public EditModeTutorialProvider getEditModeTutorialProvider() {
        return tutorialDelegate;
    }

    @Override
    public EditModeTutorialListener getEditModeTutorialListener() {
        return tutorialDelegate;
    }

    /**
     * Edit mode disables the reply menu and ends any text action mode in the mail view. The
     * presenter is told whether the header's folder is the outbox, and entering edit mode makes
     * the toolbar visible. The options menu is rebuilt last, so it reflects the new mode.
     */
    @Override
    public void onEditModeChanged(boolean isEdit) {
        super.onEditModeChanged(isEdit);
        setReplyMenuEnabled(!isEdit);
        MailViewFragment mailViewFragment = getMailViewFragment();
        if (mailViewFragment != null && isEdit) {
            mailViewFragment.finishActionMode();
        }
        HeaderInfo current = getHeaderInfo();
        boolean isOutBox = current != null && ContextualMailBoxFolder.isOutbox(current.getFolderId());
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.onEditModeChanged(isEdit, isOutBox);
        }
        if (isEdit) {
            getToolBarAnimator().updateVisibility(true, hasMailViewFragment());
        }

        backDropDelegate.onEditModeChanged(isEdit);
        getSupportActionBar().invalidateOptionsMenu();
    }

    @Override
    public boolean addSnackbar(@NotNull SnackbarParams params) {
        return getActiveSnackbarUpdater().addSnackbar(params);
    }

    /**
     * Works like showActionsDrawer: the drawer goes onto the back stack and is added immediately,
     * and it is not added while one is already shown.
     */
    @Override
    public void showAccountsDrawer() {
        if (!navigationDrawerDelegate.isAccountsDrawerShown()) {
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack("account_drawer")
                    .add(R.id.bottom_sheet_container, new AccountsDrawer(), "account_drawer")
                    .commitAllowingStateLoss();
            getSupportFragmentManager().executePendingTransactions();
        }
    }

    /**
     * Collapses the accounts drawer rather than removing it from the back stack.
     */
    @Override
    public void hideAccountsDrawer() {
        collapseBottomDrawer();
    }

    @Override
    public void showFoldersDrawer() {
        openDrawer();
    }

    @Override
    public void hideFoldersDrawer() {
        closeDrawer();
    }

    @Override
    public void updateNavDrawer(boolean animated) {
        AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
        if (accountsDrawer != null) {
            accountsDrawer.reloadAccounts();
        }
    }

    @Override
    protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
        super.handleRequestResult(requestCode, resultCode, data);
    }

    @Override
    public void onAccountSelected(MailboxProfile profile) {
        log.d("On account changed from swipe = " + profile);
        setAccountEventState(new SwitchAccountEvent(this, this, this, profile));
    }

    /**
     * In tablet landscape, the side pane's offset is added to the base offset; otherwise the base
     * value is used unchanged.
     */
    @Override
    public int getContentOffset(boolean withToolbar) {
        return tabletLandscapeDelegate != null ? super.getContentOffset(withToolbar) + tabletLandscapeDelegate.getContentOffset()
                : super.getContentOffset(withToolbar);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    public void onReplyMenuDismissed() {
        final ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.onReplyMenuDismissed();
        }
    }

    @Override
    public DrawerDelegate getDrawerDelegate() {
        return navigationDrawerDelegate;
    }

    /**
     * Only the accounts drawer is collapsed, even though the name suggests any bottom drawer.
     */
    @Override
    public void collapseBottomDrawer() {
        BottomDrawerFragment fragment = navigationDrawerDelegate.getAccountsDrawer();
        if (fragment != null) {
            fragment.collapse();
        }
    }

    /**
     * The fragment is cached only once. Its bottom toolbar, if any, is linked to the backdrop, and
     * from then on snackbars go to the fragment.
     */
    @Override
    public void onContentReady() {
        if (mailsFragment == null) {
            mailsFragment = getMailsFragment();
            BottomToolBar bottomToolBar = mailsFragment.getBottomToolBar();
            if (bottomToolBar != null) {
                backDropDelegate.setBottomToolBar(bottomToolBar);
            }
        }
        super.onContentReady();
    }

    @Override
    public void onFadeIn() {
        fadeDelegate.fadeIn();
    }

    /**
     * A meta-thread intent swaps the bottom toolbar, sets META_THREADS, opens the folder from the
     * extra (0 if missing) and configures the bar. The intent is then replaced with a plain one,
     * so a later call takes the normal account path instead of entering the meta thread again.
     */
    @Override
    protected void processIntentAccount() throws AccessibilityException {
        if (isMetaThreadIntent(getIntent())) {
            getMailsFragment().replaceBottomToolbar(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_INBOX_TO_META_THREAD);
            long metaThreadFolder = getIntent().getLongExtra("extra_meta_thread_folder", 0L);
            actionBarConfiguration = ActionBarConfiguration.META_THREADS;
            switchFolder(metaThreadFolder);
            actionBarConfiguration.configureActionBar(this);
            setIntent(new Intent(this, SlideStackActivity.class));
        } else {
            super.processIntentAccount();
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable drawable) {
        actionBarConfiguration.setNavigationIcon(this, drawable);
    }

    /**
     * Builds the animator for the normal toolbar on first use. The views must already exist, which
     * is why onCreate first asks for it after setContentView.
     */
    @Override
    public ToolBarAnimator getToolBarAnimator() {
        if (toolBarAnimator == null) {
            toolBarAnimator = createToolBarAnimator(false);
        }
        return toolBarAnimator;
    }

    @Override
    protected boolean isBottomBarAvailable() {
        return super.isBottomBarAvailable() && !getMailsFragment().isEditMode();
    }

    @Override
    protected boolean isEntityActionResult(RequestCode requestCode, int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && EntityAction.from(requestCode) != null;
    }

    /**
     * A fresh lookup by tag on each call; it can return null while the fragment is not attached,
     * despite the annotation.
     */
    @NotNull
    MailsFragment getMailsFragment() {
        return (MailsFragment) getSupportFragmentManager().findFragmentByTag("navigation_drawer_mails");
    }

    /**
     * Posts to the UI thread, so it may be called from any thread.
     */
    public void onUiReady() {
        runOnUiThread(() -> applyThemeBackground());
    }

    @Override
    public SnackbarUpdaterImpl getSnackbarUpdater() {
        return snackbarUpdater;
    }

    @Override
    public void showVitalPermissions(List<Permission> permissions) {
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    /**
     * The drawer is hidden and the mode reset to STANDARD before the folder changes, so a choice
     * made from a meta thread leaves that mode.
     */
    @Override
    public void onFolderSelected(long folderId) {
        drawerNavigator.hide();
        resetActionBar();
        switchFolder(folderId);
    }

    /**
     * The account name must equal the current login, and the folder must match unless the current
     * folder is virtual. Example: header account a with folder 3, current login a and folder 3
     * gives true; a current virtual folder ignores the folder id; a null account name gives false.
     * The mailbox context is read without a null check.
     */
    public boolean isAccountMatchingHeader(@NotNull HeaderInfo headerInfo) {
        MailboxContext currentAccount = getCommonDataManager().getMailboxContext();
        MailboxProfile profile = currentAccount.getProfile();
        String login = profile == null ? null : profile.getLogin();
        long folderId = getCommonDataManager().getCurrentFolderId();
        return headerInfo.getAccountName() != null && headerInfo.getAccountName().equals(login) &&
                (ContextualMailBoxFolder.isVirtual(folderId) || headerInfo.getFolderId() == folderId);
    }

    @Override
    protected BaseReplyMenuFragment createReplyMenu() {
        if (getReplyMenuMode() == BaseReplyMenuFragment.Mode.BOTTOM_LINE) {
            return new BottomLineReplyMessageMenuFragment();
        }
        return new ReplyMessageMenuFragment();
    }

    /**
     * The presence of the mail view container in the layout marks a split screen, which gets the
     * bottom line menu; a single pane gets the floating button.
     */
    @Override
    protected BaseReplyMenuFragment.Mode getReplyMenuMode() {
        if (getMailViewContainer() != null) {
            return BaseReplyMenuFragment.Mode.BOTTOM_LINE;
        }
        return BaseReplyMenuFragment.Mode.FLOATING_ACTION_BUTTON;
    }

    @Override
    public void onAccountCanceled() {
        AccountsDrawer accountsDrawer = navigationDrawerDelegate.getAccountsDrawer();
        if (accountsDrawer != null) {
            accountsDrawer.resetAccountChooser();
        }
    }

    @Override
    public void onAccountChanged(MailboxProfile profile) {
        log.d("On account selected = " + profile);
        setAccountEventState(new SwitchAccountEvent(this, this, this, profile));
        resetToolBarAnimation();
    }

    @Override
    public void setTag(String tag) {
        final View viewTag = findViewById(R.id.toolbar);
        if (viewTag != null) {
            viewTag.setTag(tag);
        }
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams params) {
        getActiveSnackbarUpdater().removeSnackbar(params);
    }

    @Override
    public boolean isMetaThreadsMode() {
        return actionBarConfiguration == ActionBarConfiguration.META_THREADS;
    }

    /**
     * On a split screen the menu attaches to the mail view container; otherwise it attaches to the
     * list fragment's view, or null when there is no list fragment.
     */
    @Override
    public View getReplyMenuView() {
        if (isSplitScreen()) {
            return getMailViewContainer();
        }
        Fragment mailsFragment = getMailsFragment();
        return mailsFragment == null ? null : mailsFragment.getView();
    }

    /**
     * A press handled by the mode (true) switches the bottom toolbar from its meta-thread variant
     * back to the inbox variant; an unhandled one goes to the drawer.
     */
    @Override
    public void onHomeAction() {
        if (!actionBarConfiguration.onHomePressed(this)) {
            drawerNavigator.onHomePressed();
        } else {
            getMailsFragment().replaceBottomToolbar(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
        }
    }

    @Override
    public int getActionBarHeight() {
        return toolbarConfiguration.getToolbarContentHeight();
    }

    /**
     * Shows the toolbar layout again and rebuilds the animator for it. The mail view fragment is
     * used without a null check, so action mode is expected to come from it.
     */
    @Override
    public void onActionModeFinished() {
        findViewById(R.id.toolbar_layout).setVisibility(View.VISIBLE);
        toolBarAnimator = createToolBarAnimator(false);
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.onActionModeFinished();
        }
        getMailViewFragment().onActionModeFinished();
    }

    @Override
    public void onReplyAction() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().replyMessage();
        }
    }

    @Override
    public void onForwardAction() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().forwardMessage();
        }
    }

    @Override
    @Nullable
    protected MailsAbstractFragment getMailsAbstractFragment() {
        return mailsFragment;
    }

    @Override
    @Nullable
    protected ViewGroup getMailViewContainer() {
        return findViewById(R.id.mail_view_fragment_container);
    }

    @Override
    @Nullable
    protected ViewGroup getFloatingMenuContainer() {
        return findViewById(R.id.floating_menu_fragment_container);
    }

    @Override
    @NotNull
    public ThemeToolbarConfiguration getToolbarConfiguration() {
        return toolbarConfiguration;
    }

    @Override
    protected boolean isMailViewVisible() {
        return getMailViewFragment() != null;
    }

    @Override
    @Nullable
    protected RelativeLayoutPosition getContainerPosition() {
        return (RelativeLayoutPosition) findViewById(com.vk.qr.R.id.container);
    }

    /**
     * List edit mode ends first, so the two modes never overlap. INVISIBLE keeps the toolbar's
     * space in the layout while the animator switches to the action mode bar.
     */
    @Override
    public void onActionModeStarted() {
        getMailsFragment().finishEditMode();
        findViewById(R.id.toolbar_layout).setVisibility(View.INVISIBLE);
        toolBarAnimator = createToolBarAnimator(true);
        ReplyMenuPresenter presenter = getReplyMenuPresenter();
        if (presenter != null) {
            presenter.onActionModeStarted();
        }
        getMailViewFragment().onActionModeStarted();
    }

    /**
     * Back is tried in this order: an open bottom drawer, which the platform back pops from the
     * back stack; then the list fragment; then the current action bar mode. When a step consumes
     * it, the later steps are skipped.
     */
    @Override
    public void onBackPressed() {
        if (navigationDrawerDelegate.isBottomDrawerShown()) {
            super.onBackPressed();
            return;
        }
        MailsAbstractFragment fragment =
                (MailsAbstractFragment) findFragment("navigation_drawer_mails");
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        if (!actionBarConfiguration.onBackPressed(this)) {
            super.onBackPressed();
        } else {
            getMailsFragment().replaceBottomToolbar(HideableViewsIdProvider.ReplacingHideableViewVariant.FROM_META_THREAD_TO_INBOX);
        }
    }

    @Override
    public ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        if (scrollListenerDelegate == null) {
            scrollListenerDelegate = new MailsScrollListenerDelegate();
        }
        return scrollListenerDelegate;
    }

    @Override
    @NotNull
    public CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    @NotNull
    @Override
    public BackDropDelegate getBackDropDelegate() {
        return backDropDelegate;
    }

    /**
     * Order matters here. The delegates are created before super.onCreate so that they already
     * exist while the base class runs and restored fragments attach. The layout is set before any
     * findViewById. The toolbar is set up before the theme animator. The coordinator layout is
     * found before the snackbar updater and the backdrop that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        designManager = Locator.from(getMailApplication()).locate(DesignManager.class);
        SessionTracker.getInstance(getApplicationContext()).startSession();
        // The startup trace is stopped in onResume, so it measures creation through the first
        // resume; the mail list trace is only started here.
        PerformanceMonitor.from(getApplicationContext()).getStartupTrace().start();
        PerformanceMonitor.from(getApplicationContext()).getMailListTrace().start();
        tutorialDelegate = createTutorialDelegate();
        statusBarIconManager = new StatusBarIconManagerImpl(this);
        navigationDrawerDelegate = new NavigationDrawerDelegate(this);
        super.onCreate(savedInstanceState);
        drawerNavigator = new NavigationDrawerManager().create(this);
        setContentView(drawerNavigator.getRootView());
        setupToolbar();
        configureStatusBar();
        ThemeManager themeManager = designManager.getThemeManager();
        boolean isTabletLandscape = SystemUtils.isTablet(getApplicationContext()) && hasTwoPanes(getResources());
        createThemeToolbarAnimator(themeManager, isTabletLandscape, savedInstanceState);
        // Restored after the theme animator is created; a saved META_THREADS mode replaces the
        // default.
        restoreActionBarConfiguration(savedInstanceState);
        appUpdateManager = Locator.from(getApplicationContext()).locate(BaseAppUpdateManager.class);
        // The listener is registered only when updates are enabled; onDestroy clears the manager's
        // listener in every case.
        if (getConfiguration().getAppUpdateInfo().isEnabled()) {
            createAppUpdateListener();
            appUpdateManager.setFlowListener(appUpdateFlowListener);
        }
        initNavigationDrawer();
        coordinatorLayout = findViewById(R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, getLayoutInflater(), SlideStackActivity.this);
        // getToolBarAnimator creates the animator here, so the backdrop and the scroll handling
        // share it.
        backDropDelegate = new BackDropDelegateImpl(this, statusBarIconManager, toolbar, getToolBarAnimator(), toolbarConfiguration);
        backDropDelegate.setupBackDrop(savedInstanceState, coordinatorLayout);
        if (isTabletLandscape) {
            tabletLandscapeDelegate = createTabletLandscapeDelegate();
            tabletLandscapeDelegate.setup();
        }
        fadeDelegate = new FadeDelegate(this);
        // The default background is set before applyTheme loads the theme into it.
        background = Background.DEFAULT;
        themeLoaderListener = new WeakReference<>(CastUtils.safeCast(getMailApplication(), ThemeLoaderListener.class));
        applyTheme(themeManager, savedInstanceState);
        MailAppDependencies.analytics(this).messageListViewWithThread(isPushLaunch(), isThreadPreferenceEnabled(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
        ActivityCallback.Companion.performFromIntent(this);
        permissionHost = new PermissionHost(this);
        openSingleMailApp(savedInstanceState);
        // Opening a meta-thread folder here marks the list and selects the folder, but leaves the
        // mode for processIntentAccount to set.
        if (isMetaThreadIntent(getIntent())) {
            getMailsFragment().setMetaThread(true);
            switchFolder(getIntent().getLongExtra("extra_meta_thread_folder", 0L));
        }
        emailBinderPromoDelegate = new EmailBinderPromoDelegate(this, new ViewModelObtainer(this, this, null));
        snackbarParamsProvider = new SnackbarParamsProviderImpl(this);
        // Deeplinks are observed here only when the portal is disabled.
        if (!getPortalConfig().isEnabled()) {
            getDeeplinkInteractor().observe(MyTrackerUtils.getDeeplinkScheme(this), trackerDeeplinkObserver);
            getDeeplinkInteractor().observe(getUniversalLinkManager().getDeeplinkHostsRegex(), deeplinkObserver);
        }
    }

    /**
     * Both observers are removed even if they were never added because the portal is enabled.
     */
    @Override
    protected void onDestroy() {
        getDeeplinkInteractor().removeObserver(trackerDeeplinkObserver);
        getDeeplinkInteractor().removeObserver(deeplinkObserver);
        super.onDestroy();
        appUpdateFlowListener = null;
        appUpdateManager.setFlowListener(null);
    }

    /**
     * The folder shown no longer exists (it was removed on the server): the list goes back to the
     * inbox, folder 0.
     */
    @Override
    public void onFolderNotExists() {
        // The mode is reset first, so a vanished meta-thread folder also leaves META_THREADS.
        resetActionBar();
        switchFolder(0L);
    }

    /**
     * An account's logout has finished in the background; as after the last account's logout,
     * only the theme background is refreshed.
     */
    @Override
    public void onLogoutFinished() {
        applyThemeBackground();
    }

    /**
     * A cancelled login for a folder other than the inbox falls back to the inbox. For the inbox
     * itself, the first profile is selected, or the activity closes when there is none.
     */
    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        if (folder.getId() != 0) {
            getCommonDataManager().setCurrentFolder(0);
        } else {
            selectDefaultAccount();
        }
        super.onFolderLoginCancelled(folder);
    }

    /**
     * The hardware menu key acts as the home button and is consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
            onHomeAction();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * If other accounts remain, the splash screen carries out the logout for this login and this
     * screen closes; after the last account only the background is refreshed.
     */
    @Override
    public void onLogout(MailboxProfile profile, boolean isLastAccount) {
        if (!isLastAccount) {
            SplashScreenActivity.startLogout(this, profile.getLogin());
            finish();
        } else {
            applyThemeBackground();
        }
    }

    /**
     * setIntent comes first so that getIntent and the push launch check see the new intent. The
     * account check and the single app opening then run for it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        checkIntentExtras(intent);
        runAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
        MailAppDependencies.analytics(this).messageListView(isPushLaunch(), MailBoxFolder.getStatisticName(getCurrentFolderId()));
        openSingleMailApp(null);
    }

    /**
     * Undoes the registrations made in onResume, so no data manager callbacks reach a paused
     * activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getCommonDataManager().removeAccountsChangeListener(this);
        getCommonDataManager().removeLogoutListener(this);
        getCommonDataManager().unregisterProfileObserver(profileResourceObserver);
        appUpdateManager.onAppBackground();
        backDropDelegate.unregisterStateListener();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHost.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The animator is reset before the listeners are added; the startup events and the background
     * refresh then run on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getToolBarAnimator().reset();
        getCommonDataManager().addAccountsChangeListener(this);
        getCommonDataManager().registerProfileObserver(profileResourceObserver);
        getCommonDataManager().addLogoutListener(this);
        updateActionBar();
        postStartupEvents();
        appUpdateManager.onAppResume();
        appUpdateManager.checkForUpdates();
        backDropDelegate.registerStateListener();
        applyThemeBackground();
        PerformanceMonitor.from(getApplicationContext()).getStartupTrace().stop();
        SessionTracker.getInstance(getApplicationContext()).trackAction("MailApp");
    }

    /**
     * The mode, the animator state and the backdrop light-icon flag are stored under the keys that
     * onCreate and restoreBackdropState read back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("extra_action_bar_configuration", actionBarConfiguration);
        themeToolbarAnimator.saveState(outState);
        outState.putBoolean("backdrop_tag", statusBarIconManager.isLightIcon("backdrop"));
    }

    /**
     * Runs the account check on every start, in addition to the one for each new intent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        runAccessEvent(new BaseMailActivity.ChangeAccountAccessEvent(getAccessFragment()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        MailAppDependencies.analytics(this).sendOnStopSlideStackActivity();
    }

    public void onNavigationRefresh() {
        if (getMailViewFragment() != null) {
            getMailViewFragment().refreshToolbar();
        }
    }

    @Override
    public void onTitleChanged(String title) {
        super.onTitleChanged(title);
        getToolBarAnimator().updateVisibility(true, hasMailViewFragment());
    }

    @Override
    public void onSelectionChanged(int selectedLetters, int selectedMails, @NonNull OnMailItemSelectedListener.SelectionChangedReason reason, boolean isAllItemsSelected) {
        getSupportActionBar().invalidateOptionsMenu();
    }

    public void onEditModeToggled(boolean isEditMode) {
        getSupportActionBar().invalidateOptionsMenu();
    }

    /**
     * The letter list's host: a letter opens in the letter pane on a split screen, else in the
     * reading screen; the list keeps its own count, position and edit mode, and starts under the
     * toolbar.
     */
    @Override
    public void onGetMessageEvent(MailViewFragment.GetMessageEvent event) {
        openMessageView(event, null);
    }

    /**
     * The activity reports fixed values to the list: no count, position -1, never locked.
     */
    @Override
    public int getMailsCount() {
        return 0;
    }

    @Override
    public int getDefaultPosition() {
        return -1;
    }

    @Override
    public boolean isNavigationLocked() {
        return false;
    }

    @Override
    public void onMailsClosed() {
    }

    @Override
    public void onMailsRefreshed() {
    }

    @Override
    public void onResumeSilently() {
    }

    /**
     * The activity does not take back requests itself; onBackRequested sends them through the full
     * onBackPressed chain.
     */
    @Override
    public boolean canHandleBack() {
        return false;
    }

    @Override
    public void onBackRequested() {
        onBackPressed();
    }

    /**
     * False until the list fragment is cached in onContentReady.
     */
    @Override
    public boolean isEditModeActive() {
        return mailsFragment != null && mailsFragment.isEditMode();
    }

    @Override
    public int getOffset() {
        return getContentOffset(true);
    }

    @Override
    public void onThemeChanged(@NotNull ThemeBean theme) {
        themeToolbarAnimator.updateTheme(theme);
    }

    /**
     * Both methods check the drawer's state first, so repeated calls do nothing.
     */
    @Override
    public void openDrawer() {
        if (!drawerNavigator.isOpened()) {
            drawerNavigator.open();
        }
    }

    @Override
    public void closeDrawer() {
        if (drawerNavigator.isOpened()) {
            drawerNavigator.close();
        }
    }

    @Nullable
    public HeaderInfo getCurrentHeaderInfo() {
        return getHeaderInfo();
    }
}
