/*
 * Base activity for mail screens that ties screen state to an access presenter and to the intent
 * that launched it. onCreate builds a view and an AccessPresenter over a CompositeAccessProcessor
 * and an InteractorAccessor, and builds both before super.onCreate runs. Permission,
 * credential-dialog and folder-login results are routed into that presenter, and each lifecycle
 * and top-state change notifies it. Push and open-folder intents choose the active profile and
 * folder through CommonDataManager and clear the matching notifications. Messages open either in
 * the write screen, for drafts, or in the read screen for a result. A pending SetAccountEvent is
 * kept across recreation through the saved state.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.DeeplinkInteractor;
import ru.pelraro.deeplink.DeeplinkObserver;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.interactor.InteractorFactoryCreator;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.CompositeAccessProcessor;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.SetAccountEvent;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.profile.AuthOperationExecutor;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.logic.sync.AppSettingsSync;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.mailapp.service.MailServiceImpl;
import ru.pelraro.march.interactor.InteractorObtainers;
import ru.pelraro.march.internal.storage.DependencyObtainer;
import ru.pelraro.march.internal.storage.DependencyStorageObtainer;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.presenter.PresenterFactoryCreator;
import ru.pelraro.ui.base.AccessPresenter;
import ru.pelraro.ui.base.BaseErrorResolver;
import ru.pelraro.ui.base.BaseViewImpl;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog;
import ru.pelraro.ui.fragments.InteractorAccessor;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.fragments.utils.ActivityResumedUtil;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.writemail.WriteActivity;
import ru.pelraro.util.DarkThemeStateHandler;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.push.ClearNotificationParams;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.util.push.NotificationMeta;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;
import ru.pelraro.utils.lifecycle.OnTopStateListener;
import ru.pelraro.utils.safeutils.WebViewUpdateDialogCreator;
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager;

@AndroidEntryPoint
@LogConfig(logTag = "BaseMailActivity", logLevel = Level.D)
public class BaseMailActivity extends Hilt_BaseMailActivity
        implements FolderPasswordDialogHost,
        ResultReceiverDialog.DialogResultReceiver,
        OnTopStateListener,
        BaseErrorResolver,
        AccessorHolder,
        AuthDialogInvoker,
        AccessibilityErrorDelegateProvider {

    private static final Log LOG = Log.getLog(BaseMailActivity.class);

    private CommonDataManager dataManager;

    private SetAccountEvent setAccountEvent;

    @Inject
    SSLCertificatesManager sslCertificatesManager;

    protected AccessPresenter accessPresenter;

    private BaseViewImpl view;

    private PresenterFactory presenterFactory;

    private PortalManager portalManager;

    private BundleAnalyzer bundleAnalyzer;

    @Inject
    DeeplinkInteractor deeplinkInteractor;

    @Inject
    UniversalLinkManager universalLinkManager;

    @Inject
    AuthOperationExecutor authOperationExecutor;

    /**
     * Reacts only to the internal web-view update link, by showing the located update dialog; any
     * other URI is ignored. It is registered in onResume only when shouldRegisterDeeplink returns
     * true, and it is removed in onPause.
     */
    private final DeeplinkObserver deeplinkObserver = new DeeplinkObserver() {
        @Override
        public void onDeeplink(@NonNull Uri uri) {
            if (uri.equals(InternalDeeplinkNavigation.WEB_VIEW_UPDATE)) {
                Locator.from(BaseMailActivity.this).locate(WebViewUpdateDialogCreator.class).show(BaseMailActivity.this);
            }
        }
    };

    /**
     * True only when an intent exists, it carries non-empty reply text, and the mail service marks
     * it as a smart reply chosen from a notification.
     */
    @Keep
    protected boolean isLaunchFromPushSmartReplyChoice() {
        Intent intent = getIntent();
        return intent != null
                && BaseMailActivity.hasReplyInput(intent)
                && MailServiceImpl.isSmartReplyFromNotification(intent);
    }

    /**
     * Needs both the reply action string and non-empty reply input; an intent with the reply
     * action but empty text does not count.
     */
    private boolean isReplyIntent() {
        return getString(R.string.action_reply).equals(getIntent().getAction()) && hasReplyInput(getIntent());
    }

    /**
     * Returns true only when the read screen was started, so callers can tell a draft hand-off
     * from a normal open.
     */
    private boolean openHeaderInfo(HeaderInfo headerInfo, MailViewFragment.GetMessageEvent getMessageEvent, HeaderInfoState state) {
        // Drafts are opened for editing instead of viewing
        if (headerInfo.getFolderId() == MailBoxFolder.FOLDER_ID_DRAFTS) {
            // The header is wrapped in NewMailParameters, so the write screen edits the draft
            // instead of showing it.
            startActivity(WriteActivity.createIntentForResId(BaseMailActivity.this, R.string.action_draft)
                    .addCategory(Intent.CATEGORY_DEFAULT)
                    .putExtra("extra_new_mail_params", (Serializable) new NewMailParameters.Builder().setHeaderInfo(headerInfo).build()));
            return false;
        } else {
            // The header decides which activity displays it; the event bundle and header state are
            // only added on top of that intent.
            final Intent intent = getViewIntent(headerInfo);
            if (getMessageEvent != null) {
                intent.putExtras(buildMessageBundle(getMessageEvent));
            }
            intent.putExtra("current_header_state", state);
            startReadMailActivity(intent);
            return true;
        }
    }

    private Intent getViewIntent(HeaderInfo headerInfo) {
        return headerInfo.getViewActivityIntent(this);
    }

    /**
     * Started for a result, so its outcome comes back with the READ_MAIL request code.
     */
    private void startReadMailActivity(Intent intent) {
        startActivityForResult(intent, RequestCode.READ_MAIL.id());
        overridePendingTransition(R.anim.fade_in, R.anim.stub_anim);
    }

    /**
     * Gives the deferred runnable in onBackPressed a way to reach the framework back behaviour.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
        LOG.d("By pass back pressed " + this);
    }

    /**
     * Defaults to false; subclasses return true to receive internal deeplinks while resumed.
     */
    protected boolean shouldRegisterDeeplink() {
        return false;
    }

    /**
     * Picks one of three branches. Error pushes clear the error notification for the profile_id
     * extra. Reply intents close the smart-reply notification for the header's account and message
     * id. Any other intent clears the account's notifications, but only when a header extra is
     * present.
     */
    private void clearNotifications() {
        Intent intent = getIntent();
        if (isErrorPush()) {
            final String profileId = intent.getStringExtra("profile_id");
            NotificationHandler.from(this).clearErrorNotification(profileId);
        } else if (isReplyIntent()) {
            HeaderInfo headerInfo = getHeaderInfoExtra();
            NotificationHandler.from(this).closeNotificationWithSmartReply(headerInfo.getAccountName(), headerInfo.getMailMessageId());
        } else {
            HeaderInfo headerInfo = getHeaderInfoExtra();
            if (headerInfo != null) {
                ClearNotificationParams.Builder builder = new ClearNotificationParams.Builder(headerInfo.getAccountName());
                NotificationHandler.from(this).clearNotification(builder.build());
            }
        }
    }

    public boolean isAccessPending() {
        return accessPresenter.hasPendingFolderAccessEvents();
    }

    protected void applyExitAnimation() {
        overridePendingTransition(0, 0);
    }

    public void setFolder(MailBoxFolder folder) {
        accessPresenter.refreshFolder(folder);
    }

    public void setPermissionsGranted(boolean granted) {
        accessPresenter.onPermissionResult(granted);
    }

    /**
     * Passes no event, so no transition extra is added to the read-screen intent.
     */
    public boolean openHeaderInfoDirect(HeaderInfo headerInfo, HeaderInfoState state) {
        return openHeaderInfo(headerInfo, null, state);
    }

    @Override
    @NonNull
    public InteractorAccessor getInteractorAccessor() {
        return accessPresenter.getInteractorAccessor();
    }

    @Override
    public void onErrorResolved() {
    }

    public boolean openMessageView(MailViewFragment.GetMessageEvent event, HeaderInfoState headerInfoState) {
        return openHeaderInfo(event.getHeaderInfo(), event, headerInfoState);
    }

    /**
     * Permission objects are turned into platform names, and the request id lets the answer reach
     * onRequestPermissionsResult.
     */
    protected void requestPermissionsFor(List<Permission> permissions, RequestCode request) {
        requestPermissions(Permission.permissionsToNames(this, permissions), request.id());
    }

    /**
     * GET_BASE_PERMISSIONS answers come from VitalPermissionsActivity, where RESULT_OK means
     * granted. Certificate installs go to the SSL manager with the raw request id. Every other
     * code is passed to the parent handler.
     */
    @Override
    protected void handleRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case GET_BASE_PERMISSIONS:
                boolean permissionsGranted = resultCode == Activity.RESULT_OK;
                accessPresenter.onPermissionResult(permissionsGranted);
                break;
            case INSTALL_SSL_CERTIFICATES:
                sslCertificatesManager.handleInstallResult(this, requestCode.id(), resultCode);
                break;
            default:
                super.handleRequestResult(requestCode, resultCode, data);
                break;
        }
    }

    protected void replaceFragment(int containerId, Fragment fragment) {
        replaceFragmentWithTag(containerId, fragment, null);
    }

    /**
     * Uses a plain commit, so calling this after onSaveInstanceState throws IllegalStateException
     * instead of losing the change.
     */
    protected void replaceFragmentWithTag(int containerId, Fragment fragment, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(containerId, fragment, tag);
        ft.commit();
    }

    public void addFragment(@NonNull Fragment fragment, String tag) {
        view.addFragment(fragment, tag);
    }

    @Override
    @NonNull
    public AccessibilityErrorDelegate getAccessibilityErrorDelegate() {
        return accessPresenter.getErrorDelegate();
    }

    public void resetAccess() {
        accessPresenter.clearAccess();
    }

    /**
     * Sets the account before the folder id. When no stored profile matches the login, nothing is
     * changed and AccessibilityException is thrown.
     */
    protected void setActiveProfile(String profileLogin, long folderId) throws AccessibilityException {
        MailboxProfile profile = dataManager.findProfileByLogin(profileLogin);
        if (profile != null) {
            dataManager.setAccount(profile);
            dataManager.setFolderId(folderId);
        } else {
            throw new AccessibilityException();
        }
    }

    public void pauseAccess() {
        accessPresenter.notifyHostStateChanged();
    }

    /**
     * A push intent first clears its notifications. An error push then takes profile_id and
     * folder_id (0 when absent). Other pushes take the account and folder from the header extra,
     * and are skipped when that extra is missing. An open-folder intent switches only when a
     * non-null "account" extra exists. Other intents leave the profile untouched, and a failed
     * lookup propagates as AccessibilityException.
     */
    protected void processIntentAccount() throws AccessibilityException {
        final Intent intent = getIntent();
        if (isPushIntent(this, intent)) {
            clearNotifications();
            if (isErrorPush()) {
                String profileEmail = intent.getStringExtra("profile_id");
                long folderId = intent.getLongExtra("folder_id", 0);
                setActiveProfile(profileEmail, folderId);
            } else {
                HeaderInfo headerInfo = getHeaderInfoExtra();
                if (headerInfo != null) {
                    setActiveProfile(headerInfo.getAccountName(), headerInfo.getFolderId());
                }
            }
        } else if (isOpenFolderIntent(intent)) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("account") && extras.getString("account") != null) {
                setActiveProfile(extras.getString("account"), extras.getLong("folder_id"));
            }
        }
    }

    protected void refreshDarkTheme() {
        darkThemeHandler.recreateIfChanged();
    }

    /**
     * The event is stored first, so onDialogResult and onSaveInstanceState can reach it. It then
     * passes through the simple accessor as both the event and its callback.
     */
    protected void setAccountEventState(final SetAccountEvent event) {
        setAccountEvent = event;
        getSimpleAccessor().access(event, event);
    }

    /**
     * Created in onCreate after super.onCreate; refreshDarkTheme uses it in onResume to recreate
     * the screen when the theme state changed.
     */
    private DarkThemeStateHandler darkThemeHandler;

    /**
     * @param requestCode is request code with which dialog was start
     * @param resultCode  is a result of that in which dialog returns user action
     * @param data        is an Intent that contains the "extra_item_click_action" extra
     *                    with information about user action
     */
    @Override
    public void onDialogResult(RequestCode requestCode, int resultCode, Intent data) {
        // Acts only on sign-in dialog results while an event is pending. Clearing the event
        // afterwards means a repeated result is ignored and the event is no longer saved with the
        // instance state.
        if (requestCode == RequestCode.SIGN_IN_DIALOG && setAccountEvent != null) {
            if (resultCode == RESULT_OK) {
                UpdateCredentialsDialog.UpdateCredentialsActions action =
                        (UpdateCredentialsDialog.UpdateCredentialsActions) data.getSerializableExtra("extra_item_click_action");
                handleCredentialsAction(action);
            } else {
                setAccountEvent.onCancelButtonClick();
            }
            setAccountEvent = null;
        }
    }

    public void onDialogDismissed() {
    }

    /**
     * @param dialogTag is a tag under which dialog was attached
     * @return Fragment instance with specified dialogTag, null if not exists
     */
    public Fragment findFragment(String dialogTag) {
        return view.findFragmentByTag(dialogTag);
    }

    /**
     * Any action other than SIGN_IN or DISCONNECT is treated as a cancel.
     */
    private void handleCredentialsAction(UpdateCredentialsDialog.UpdateCredentialsActions action) {
        switch (action) {
            case SIGN_IN:
                setAccountEvent.onSignInButtonClick();
                break;
            case DISCONNECT:
                setAccountEvent.onDisconnectButtonClick();
                break;
            default:
                setAccountEvent.onCancelButtonClick();
                break;
        }
    }

    /**
     * The permission list is cast to Serializable for the extra, so the list passed in must be
     * serializable. The answer returns through handleRequestResult with GET_BASE_PERMISSIONS.
     */
    @Override
    public void showVitalPermissions(List<Permission> permissions) {
        LOG.d("---------- startRequestPermissions() activity= " + this);
        Intent intent = new Intent(this, VitalPermissionsActivity.class);
        intent.putExtra("extra_permissions", (Serializable) permissions);
        startActivityForResult(intent, RequestCode.GET_BASE_PERMISSIONS.id());
    }

    @Override
    public void refreshFolder(@Nullable MailBoxFolder folder) {
        setFolder(folder);
    }

    public FragmentActivity asFragmentActivity() {
        return this;
    }

    /**
     * The window is secured only when a PIN is enabled and screenshots are not allowed. For
     * example, PIN on with screenshots allowed leaves the flag off. onResume calls this, so
     * setting changes apply when the screen returns.
     */
    public static void updateSecureFlag(final Activity activity) {
        SdkUtils.setSecure(
                activity,
                ProtectionSettingsActivity.isPinEnabled(activity)
                        && !ProtectionSettingsActivity.isScreenshotsAllowed(activity)
        );
    }

    /**
     * The exit animation is applied after super.finish so it overrides the transition for this
     * close; by default applyExitAnimation turns the animation off.
     */
    @Override
    public void finish() {
        LOG.d("finish() ");
        super.finish();
        applyExitAnimation();
    }

    public AuthOperationExecutor getAuthOperationExecutor() {
        return authOperationExecutor;
    }

    /**
     * Reads the configuration through the overridden getResources, so it reports the
     * application-level orientation value.
     */
    @Override
    public int getOrientation() {
        return getResources().getConfiguration().orientation;
    }

    /**
     * The screen turns with the device unless the "screen_rotation" setting is off, which keeps it
     * in portrait.
     */
    protected void applyOrientationFromSettings() {
        // A missing preference counts as true, so rotation stays allowed until the user turns it
        // off.
        boolean rotation = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("screen_rotation", true);
        setRequestedOrientation(rotation ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns the application context's resources instead of the activity's own, so every lookup
     * through this method uses application-wide resources.
     */
    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    @NonNull
    @Override
    public FragmentManager getSupportFragmentManager() {
        return super.getSupportFragmentManager();
    }

    private boolean isErrorPush() {
        return getIntent().getBooleanExtra("error_push", false);
    }

    private boolean isOpenFolderIntent(final Intent intent) {
        // Null-safe: a null intent or a null action yields false.
        return ((intent != null) && (intent.getAction() != null) && (intent.getAction().equals(getString(R.string.action_open_messages_folder))));
    }

    /**
     * True for any of the three push actions or for a true "from_push" extra. For example, an
     * unrelated action with from_push=true still counts, while a null intent gives false.
     */
    public static boolean isPushIntent(Context context, final Intent intent) {
        if (intent != null) {
            boolean isOpenInboxPush = context.getString(R.string.action_show_push_message).equals(intent.getAction());
            boolean isOpenFolderPush = context.getString(R.string.action_show_push_message_in_folder).equals(intent.getAction());
            boolean isOpenThreadPush = context.getString(R.string.action_show_push_thread_message).equals(intent.getAction());
            return (isOpenFolderPush || isOpenInboxPush || isOpenThreadPush || intent.getBooleanExtra("from_push", false));
        }
        return false;
    }

    public CommonDataManager getCommonDataManager() {
        return dataManager;
    }

    /**
     * Runs the event through the simple accessor, then detaches it from this activity and
     * registers it in the process-wide registry. The returned integer key is stored as a string
     * extra, which identifies the event to the read screen.
     */
    private Bundle buildMessageBundle(final MailViewFragment.GetMessageEvent event) {
        getSimpleAccessor().access(event, event);
        event.onDetach();
        final Bundle data = new Bundle();
        int transition = DetachableRegistryImpl.getInstance(this).register(event);
        data.putString("extra_mail_view_transition", String.valueOf(transition));
        return data;
    }

    @Nullable
    private HeaderInfo getHeaderInfoExtra() {
        // Null when the launching intent carries no header.
        return getIntent().getParcelableExtra("extra_mail_header_info");
    }

    protected DeeplinkInteractor getDeeplinkInteractor() {
        return deeplinkInteractor;
    }

    protected PortalManager getPortalManager() {
        return portalManager;
    }

    public void onAccessRefresh() {
        accessPresenter.notifyHostStateChanged();
    }

    protected final PresenterFactory getPresenterFactory() {
        return presenterFactory;
    }

    protected UniversalLinkManager getUniversalLinkManager() {
        return universalLinkManager;
    }

    /**
     * Access event run for a fragment when the account may change. It first runs the
     * ActionBuilderImpl checks with the given callback holder, then applies the launching intent's
     * account through the host activity. onEventComplete is reached only when neither step throws.
     * The cast requires the fragment to be hosted by a BaseMailActivity.
     */
    public static class ChangeAccountAccessEvent extends FragmentAccessEvent<AbstractAccessFragment, EmptyCallHandler> {
        private static final long serialVersionUID = 7203419412310358565L;

        public ChangeAccountAccessEvent(AbstractAccessFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            new ActionBuilderImpl<>(getOwnerOrThrow().getContext(), getDataManagerOrThrow())
                    .withAccessCallBack(holder)
                    .performChecks();
            ((BaseMailActivity) getOwnerOrThrow().getActivity()).processIntentAccount();
            onEventComplete();
        }

        @Override
        @NonNull
        protected EmptyCallHandler getCallHandler(@NonNull AbstractAccessFragment fragment) {
            return new EmptyCallHandler();
        }
    }

    /**
     * Null or empty reply text gives false.
     */
    public static boolean hasReplyInput(Intent intent) {
        String replyInput = MailServiceImpl.getReplyInput(intent);
        return !TextUtils.isEmpty(replyInput);
    }

    /**
     * True when either source says so: notification metadata (checked only if present) or
     * smart-reply params in the intent.
     */
    protected boolean hasStageSmartReply() {
        final Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        boolean notificationHasStageSmartReply = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.hasStageSmartReply(intent);
        final SmartReplyFragmentParams parcelableExtra =
                intent.getParcelableExtra("extra_smart_reply_params");
        boolean paramsHasStageSmartReply = parcelableExtra != null && parcelableExtra.hasStageSmartReply();
        return notificationHasStageSmartReply || paramsHasStageSmartReply;
    }

    /**
     * Combines notification metadata and intent params; either one being true is enough, and a
     * missing extra counts as false.
     */
    protected boolean hasSmartReplies() {
        NotificationMeta notificationMeta = (NotificationMeta) getIntent()
                .getSerializableExtra("extra_notification_meta");
        boolean notificationHasSmartReply = notificationMeta != null
                && notificationMeta.getHasSmartReplies();
        SmartReplyFragmentParams parcelableExtra = getIntent().getParcelableExtra("extra_smart_reply_params");
        boolean paramsHasSmartReply = parcelableExtra != null && parcelableExtra.hasSmartReply();
        return notificationHasSmartReply | paramsHasSmartReply;
    }

    /**
     * A null intent gives false; otherwise either the notification metadata or the intent params
     * may mark the default smart reply.
     */
    protected boolean isDefaultSmartReply() {
        final Intent intent = getIntent();
        if (intent == null) {
            return false;
        }

        boolean fromNotification = MailServiceImpl.hasMeta(intent)
                && MailServiceImpl.extractIsDefaultSmartReply(intent);
        final SmartReplyFragmentParams parcelableExtra =
                intent.getParcelableExtra("extra_smart_reply_params");
        boolean fromIntent = parcelableExtra != null
                && parcelableExtra.isDefaultSmartReply();
        return fromNotification || fromIntent;
    }

    @Override
    @NonNull
    public SimpleAccessor getSimpleAccessor() {
        return accessPresenter.getSimpleAccessor();
    }

    protected boolean isPushLaunch() {
        return isPushIntent(this, getIntent());
    }

    /**
     * Order matters here. Dynamic strings are installed first. The processor and the interactor
     * accessor are obtained through DependencyStorageObtainer, which calls the creator when it
     * needs a new instance. The view and presenter are then built, before super.onCreate runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.d("onCreate " + this);
        DynamicStringsFactoryInstaller.installAppCompat(this);
        portalManager = Locator.locate(this, PortalManager.class);
        bundleAnalyzer = new BundleAnalyzer(this);
        dataManager = CommonDataManager.getInstance(getApplicationContext());
        LOG.d("onCreate, saveInstanceState = " + savedInstanceState);
        final DependencyStorageObtainer storageObtainer = DependencyStorageObtainer.INSTANCE;
        final CompositeAccessProcessor processor = storageObtainer.obtain(this, CompositeAccessProcessor.class, new DependencyObtainer.Creator<CompositeAccessProcessor>() {
            @Override
            public CompositeAccessProcessor create() {
                return new CompositeAccessProcessor();
            }
        });
        view = new BaseViewImpl(this, processor, dataManager, this);
        final InteractorAccessor interactorAccessor = storageObtainer.obtain(this, InteractorAccessor.class, new DependencyObtainer.Creator<InteractorAccessor>() {
            @Override
            public InteractorAccessor create() {
                return new InteractorAccessor(dataManager);
            }
        });
        accessPresenter = new AccessPresenter(processor, interactorAccessor, view);
        // On recreation the pending account event is restored and reattached to this activity.
        // Only a fresh start counts a usage day and syncs account settings.
        if (savedInstanceState != null) {
            setAccountEvent = (SetAccountEvent) savedInstanceState.getSerializable("set_account_event");
            if (setAccountEvent != null) {
                setAccountEvent.onAttach(this);
            }
        } else {
            DaysOfUsageCounter.onAppStart(this);
            AppSettingsSync.getInstance(this).syncAccounts(dataManager.getAllMailboxProfiles());
        }
        super.onCreate(savedInstanceState);
        // Needs the presenter's interactor accessor, so it must come after the presenter is built.
        presenterFactory = PresenterFactoryCreator.createPresenterFactory(this, InteractorFactoryCreator.createFromActivity(this,
                InteractorObtainers.forActivity(this),
                getInteractorAccessor()
        ));
        darkThemeHandler = new DarkThemeStateHandler(this);
        // Fragment visitors are accepted only when state is being restored.
        if (savedInstanceState != null) {
            accessPresenter.acceptFragmentVisitors();
        }
        if (isPushLaunch()) {
            clearNotifications();
        }
    }

    /**
     * The presenter and the pending account event are detached so neither keeps this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        accessPresenter.detach();
        if (setAccountEvent != null) {
            setAccountEvent.onDetach();
        }
        LOG.d("onDestroy " + this);
    }

    /**
     * Cancelling the folder login has no effect here.
     */
    @Override
    public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folderId) {
        accessPresenter.onFolderLoginCompleted(folderId);
    }

    @Override
    public void onFolderLoginDenied() {
        accessPresenter.onFolderLoginDenied();
    }

    /**
     * The observer is removed on every pause, even when shouldRegisterDeeplink never registered
     * it.
     */
    @Override
    protected void onPause() {
        getDeeplinkInteractor().removeObserver(deeplinkObserver);
        super.onPause();
        accessPresenter.notifyHostStateChanged();
    }

    /**
     * Granted only when at least one result exists and all are granted. For example, [GRANTED,
     * DENIED] gives false, and an empty array from a cancelled request also gives false.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean permissionsGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                permissionsGranted = false;
                break;
            }
        }
        setPermissionsGranted(permissionsGranted);
    }

    /**
     * The dark theme is checked first, because it may recreate the activity. Then the internal
     * deeplink observer is registered if allowed. The presenter is notified, the secure flag is
     * reapplied, and the presenter is told the activity resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDarkTheme();
        LOG.d("onResume");
        if (shouldRegisterDeeplink()) {
            getDeeplinkInteractor().observe("internal", deeplinkObserver);
        }
        accessPresenter.notifyHostStateChanged();
        updateSecureFlag(this);
        accessPresenter.onActivityResumed();
    }

    /**
     * The account event is written before super saves fragment state. The analyzer runs last, so
     * it sees the complete bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LOG.d("onSaveInstanceState " + this);
        if (setAccountEvent != null) {
            outState.putSerializable("set_account_event", setAccountEvent);
        }
        super.onSaveInstanceState(outState);
        bundleAnalyzer.analyze(outState);
    }

    /**
     * The presenter also gets onActivityResumed here, so a normal start-then-resume reports it
     * twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        onActivityResumed();
    }

    private void onActivityResumed() {
        accessPresenter.onActivityResumed();
    }

    /**
     * Gaining or losing top state both trigger the same presenter refresh.
     */
    @Override
    public void onTopStateGained() {
        accessPresenter.notifyHostStateChanged();
    }

    @Override
    public void onTopStateLost() {
        accessPresenter.notifyHostStateChanged();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LOG.d("onStop " + isFinishing() + " " + this);
    }

    /**
     * Uses commitAllowingStateLoss, so the dialog can be added even after state was saved. Its
     * result returns through onDialogResult with SIGN_IN_DIALOG.
     */
    @Override
    public void showAuthDialog(MailboxProfile profile) {
        ResultReceiverDialog dialog = UpdateCredentialsDialog.newInstance(this, profile);
        dialog.setRequestCode(RequestCode.SIGN_IN_DIALOG);
        getSupportFragmentManager().beginTransaction().add(dialog, "SignIn").commitAllowingStateLoss();
    }

    public boolean canShowDialog(Activity activity) {
        return view.canShowDialog(activity);
    }

    /**
     * The framework back action is not run directly; ActivityResumedUtil is given a runnable that
     * calls it.
     */
    @Override
    public void onBackPressed() {
        LOG.d("On back pressed " + this);
        ActivityResumedUtil.of(this).setAction(new Runnable() {
            @Override
            public void run() {
                superOnBackPressed();
            }
        }).execute();
    }

    /**
     * @return true if component is ready to view to user (on resume)
     */
    public boolean isViewReady() {
        return view.isViewReady();
    }
}
