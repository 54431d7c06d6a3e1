/*
 * Hosts the mail-composing screen. onCreate first requires a cookie manager, and closes the screen
 * otherwise. It then sets up the themed toolbar and status bar. On a fresh start it dispatches an
 * access event that checks auth and only then adds the composing fragment to fragment_container. A
 * send-location interstitial is registered on each create and is consulted once sending completes.
 * Snackbar, message and date-picker callbacks are forwarded to the fragment in fragment_container,
 * and they do nothing while none is there. Static helpers build launch intents that each open in a
 * new task.
 */
package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.database.InterstitialAdvertisingContentInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.deeplink.InternalDeeplinkNavigation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.datepicker.DateTimePickerHelper;
import ru.pelraro.ui.fragments.mailbox.InterstitialsFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.WayToOpenNewEmail;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.util.WebViewUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WriteActivity")
@AndroidEntryPoint
public class WriteActivity extends Hilt_WriteActivity
        implements InterstitialsFragment.OnResumeAppListener,
        NewMailFragment.OnSendCompleteListener,
        DateTimePickerDialog.DateTimePickerObserver,
        SnackbarUpdater,
        ToolbarManagerResolver {

    /**
     * Holds the name of a WayToOpenNewEmail constant; putOpenedFrom writes it and getOpenedFrom
     * reads it back.
     */
    public static final String OPENED_FROM_EXTRA = "opened_from_extra";
    /**
     * Optional string extra handed to NewMailFragment.newInstance by createFragment; when it is
     * absent, null is passed.
     */
    private static final String CLOUD_FILES_TAG_EXTRA = "cloud_files_tag_extra";
    private static final Log LOG = Log.getLog(WriteActivity.class);
    /**
     * Assigned by setupToolbar in onCreate, so getToolbarManager returns null before that point or
     * when onCreate ends early without a cookie manager.
     */
    private ToolbarManager toolbarManager;

    /**
     * With MULTIPLE_TASK together with NEW_DOCUMENT, every launch opens a new task in recents
     * instead of bringing an existing one to the front.
     */
    private static void applyWriteFlags(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /**
     * wayToOpenNewEmail must be non-null, because name() is called on it; getOpenedFrom maps the
     * stored name back to the enum.
     */
    public static void putOpenedFrom(Intent intent, WayToOpenNewEmail wayToOpenNewEmail) {
        intent.putExtra(OPENED_FROM_EXTRA, wayToOpenNewEmail.name());
    }

    @Nullable
    private String getCloudFilesTag() {
        return getIntent().getStringExtra(CLOUD_FILES_TAG_EXTRA);
    }

    /**
     * Falls back to OTHER in each of these cases: a null intent, a missing or empty extra, or a
     * name that WayToOpenNewEmail.from maps to null.
     */
    @NonNull
    private WayToOpenNewEmail getOpenedFrom() {
        Intent intent = getIntent();
        if (intent != null) {
            String openedFromValue = intent.getStringExtra(OPENED_FROM_EXTRA);
            if (!TextUtils.isEmpty(openedFromValue)) {
                WayToOpenNewEmail from = WayToOpenNewEmail.from(openedFromValue);
                return from == null ? WayToOpenNewEmail.OTHER : from;
            }
        }
        return WayToOpenNewEmail.OTHER;
    }

    /**
     * Returns null until CheckAccessEvent has added the composing fragment, which is why every
     * forwarding method below checks for null.
     */
    private NewMailFragment getNewMailFragment() {
        return (NewMailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void applyStatusBarConfig() {
        StatusBarConfigurator.configure(this);
    }

    /**
     * Must run after setContentView because it looks up the toolbar and shadow views in the
     * inflated layout. setSupportActionBar must come before the getSupportActionBar calls, which
     * would otherwise return null. The theme configuration supplies both the up icon and the
     * shadow visibility.
     */
    private void setupToolbar() {

        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ThemeConfigToolbarConfigurationCreator themeToolbarConfigurationCreator =
                new ThemeConfigToolbarConfigurationCreator(getApplicationContext());
        ThemeToolbarConfiguration configuration = themeToolbarConfigurationCreator.create();
        toolbarManager = new ToolbarManagerFactory().create(this, configuration, toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setHomeAsUpIndicator(configuration.getUpIcon());
        findViewById(R.id.action_bar_shadow).setVisibility(configuration.getShadowVisibility());
    }

    /**
     * Resolves the string resource into a route and delegates to createIntentForRoute.
     */
    public static Intent createIntentForResId(Context context, @StringRes int resId) {
        return createIntentForRoute(context, context.getString(resId));
    }

    public static Intent createIntentForClass(Context context, Class<?> activityName) {
        Intent intent = new Intent(context, activityName);
        applyWriteFlags(intent);
        return intent;
    }

    /**
     * The Navigator found through Locator maps the route to an intent. addFlags then combines the
     * write flags with any flags the navigator already set.
     */
    public static Intent createIntentForRoute(Context context, String route) {
        Navigator navigator = Locator.from(context).locate(Navigator.class);
        Intent intent = navigator.createIntent(route);
        applyWriteFlags(intent);
        return intent;
    }

    @Keep
    private String getSendMessageType() {
        NewMailFragment fragment = getNewMailFragment();
        return (fragment != null) ? fragment.getSendMessageType().getAnalyticsName() : "unknown";
    }

    @Override
    public void replaceSnackbar(@NonNull SnackbarParams oldSnackbar, @NonNull SnackbarParams newSnackbar) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.replaceSnackbar(oldSnackbar, newSnackbar);
        }
    }

    public void showMessage(String message) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.showMessage(message);
        }
    }

    /**
     * Returns false when there is no composing fragment to hold the snackbar; otherwise it returns
     * the fragment's own result.
     */
    @Override
    public boolean addSnackbar(@NotNull SnackbarParams snackbarParam) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            return newMailFragment.addSnackbar(snackbarParam);
        }
        return false;
    }

    /**
     * Closes the screen, just as onSendComplete does when no interstitial can be shown.
     */
    @Override
    public void onReturnToApp() {
        finish();
    }

    /**
     * Default composer fragment, built from the opening way and the optional cloud files tag; it
     * is called from CheckAccessEvent.access.
     */
    protected NewMailFragment createFragment(@NonNull WayToOpenNewEmail wayToOpenNewEmail) {
        String cloudFilesTag = getCloudFilesTag();
        return NewMailFragment.newInstance(wayToOpenNewEmail, cloudFilesTag);
    }

    @Override
    public ToolbarManager getToolbarManager() {
        return toolbarManager;
    }

    /**
     * The letter is on its way: the interstitial shows if it is ready, else the writing screen
     * closes.
     */
    @Override
    public void onSendComplete() {
        // Finds the fragment registered under the INTERSTITIAL tag in onCreate. A fragment that is
        // found but not attached is treated the same as a missing one.
        InterstitialsFragment interstitialsFragment = (InterstitialsFragment) findFragment("INTERSTITIAL");
        if (interstitialsFragment != null && interstitialsFragment.isAdded()) {
            if (!interstitialsFragment.tryShow()) {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void showVitalPermissions(List<Permission> permissions) {
        // Every requested permission goes under the external storage request code, whatever the
        // list contains.
        requestPermissionsFor(permissions, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    public void removeSnackbar(@NonNull SnackbarParams snackbarParam) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.removeSnackbar(snackbarParam);
        }
    }

    @Override
    public void onDateTimePickerVisibility(boolean isVisible) {
        DateTimePickerHelper.setPickerVisible(this, isVisible);
    }

    @Override
    public void onBackPressed() {
        // The composing fragment handles back first. The default back handling runs only when the
        // fragment returns false or no attached fragment exists.
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null && newMailFragment.isAdded()) {
            if (!newMailFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);

        // Without a cookie manager, a NO_WEB_VIEW deeplink is saved and the activity finishes
        // before any layout, toolbar or fragment is set up. The return is needed because finish()
        // does not stop the rest of onCreate.
        if(!WebViewUtils.isCookieManagerAvailable()) {
            getDeeplinkInteractor().saveDeeplink(InternalDeeplinkNavigation.NO_WEB_VIEW);
            finish();
            return;
        }

        getWindow().setBackgroundDrawableResource(R.color.window_background);
        setContentView(R.layout.activity_write_message);
        setupToolbar();
        applyStatusBarConfig();
        // This runs only on a fresh start. After a restore the fragment manager brings back the
        // composing fragment itself in super.onCreate, so dispatching again would add a second
        // one.
        if (instance == null) {
            AccessFragment fragment = getAccessFragment();
            CheckAccessEvent accessEvent = new CheckAccessEvent(fragment);
            fragment.getAccessProcessor().dispatchAccessEvent(accessEvent);
        }
        InterstitialAdvertisingContentInfo advertisingContentInfo =
                new InterstitialAdvertisingContentInfo(AdLocation.withType(AdLocation.Type.SEND));
        // Registered on every create, restores included. It is what onSendComplete later looks up as
        // "INTERSTITIAL".
        InterstitialsFragment.show(this, advertisingContentInfo, false);
        // Logged on every create, restores included; the send type may be "unknown" if the
        // composing fragment is not yet in place.
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        analytics.editMessageViewInfo(hasSmartReplies(), isPushLaunch(), isLaunchFromPushSmartReplyChoice(), hasStageSmartReply(), isDefaultSmartReply(), getSendMessageType());
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        finish();
    }

    @Override
    public void onDateTimeSelected(Date date, Date time, String pickTag) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onDateTimeSelected(date, time, pickTag);
        }
    }

    @Override
    public void onDateTimePickerCanceled(String tabName) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onDateTimePickerCanceled(tabName);
        }
    }

    @Override
    public void onDateTimePickerAction(String action) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onDateTimePickerAction(action);
        }
    }

    public void onMessageUpdated(String folderId) {
        NewMailFragment newMailFragment = getNewMailFragment();
        if (newMailFragment != null) {
            newMailFragment.onMessageUpdated(folderId);
        }
    }

    /**
     * Access event dispatched from onCreate through the AccessFragment's processor. Its access
     * step runs the auth check and builds the composing fragment only after that check passes.
     */
    private static class CheckAccessEvent extends FragmentAccessEvent<AccessFragment, EmptyCallHandler> {

        /**
         * Fixed identifier for Java serialization of the event object.
         */
        private static final long serialVersionUID = 4707381100629329795L;

        protected CheckAccessEvent(AccessFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // If this throws AccessibilityException, access stops here and no fragment is added.
            getDataManagerOrThrow().checkAuthAccess();
            // The owner is the AccessFragment passed in from onCreate. Its activity is cast to
            // WriteActivity, so the event only works when it is dispatched from this activity.
            final WriteActivity activity = (WriteActivity) getOwnerOrThrow().getActivity();
            NewMailFragment fragment = activity.createFragment(activity.getOpenedFrom());
            // commitAllowingStateLoss lets the add proceed even if the activity state was already
            // saved when access completes. The fragment goes into fragment_container, where
            // getNewMailFragment looks for it.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, "write_fragment")
                    .commitAllowingStateLoss();
            // Runs the pending add at once, so the fragment is attached before onEventComplete
            // reports the event as finished.
            activity.getSupportFragmentManager().executePendingTransactions();
            onEventComplete();
        }

        @Override
        @NonNull
        protected EmptyCallHandler getCallHandler(@NonNull AccessFragment fragment) {
            return new EmptyCallHandler();
        }
    }
}
