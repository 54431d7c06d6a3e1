/*
 * Runs the welcome flow shown after an account is added. It steps through tutorial fragments
 * supplied by a TutorialConfigurator, can show a registration-share fragment over them, and offers
 * a create-account button. It can also save the account's credential to Google Smart Lock. The
 * activity ends with RESULT_OK when the steps run out or registration returns, and with
 * RESULT_CANCELED on back or up. Every exit goes through openNotificationPermissionOrFinish, which
 * may open the notification permission screen first. For Smart Lock, connectSmartLock builds
 * googleApiClient, the connection callback calls saveCredential, onResult handles the outcome, and
 * a resolution comes back through handleRequestResult.
 */
package ru.pelraro.ui.welcome;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.LoginSuggestFragment;
import ru.pelraro.auth.LoginSuggestFragmentAccessor;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.NotificationPermissionActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.auth.LoginSuggestSettingsImpl;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.RegShareFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.tutorial.permissions.PermissionsFragment;
import ru.pelraro.ui.fragments.tutorial.permissions.TutorialStepsHolder;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.ui.welcome.factory.FragmentFactory;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logLevel = Level.D, logTag = "WelcomeActivity")
public class WelcomeActivity extends BaseMailActivity implements PermissionsFragment.PermissionGrantListener, LoginSuggestFragment.LoginSuggestInterface, RegShareFragment.RegShareActivity, ResultCallback<Status>, LoginSuggestFragment.LoginSuggestSettingsSelector {
    private static final Log LOG = Log.getLog(WelcomeActivity.class);
    private GoogleApiClient googleApiClient;
    private TutorialConfigurator tutorialConfigurator;

    /**
     * Keeps only a weak reference to the activity, so a pending client callback does not hold a
     * finished activity in memory; the credential lookup uses the application context instead.
     */
    private static class ConnectionCallbacksImpl implements GoogleApiClient.ConnectionCallbacks {
        private final Context context;
        private final WeakReference<WelcomeActivity> activityRef;
        private final String accountName;

        private ConnectionCallbacksImpl(Context context, WelcomeActivity activity, String accountName) {
            this.context = context;
            this.activityRef = new WeakReference<>(activity);
            this.accountName = accountName;
        }

        private Credential buildCredential() {
            // The password is read from the system account of type "com.my.mail" that has the
            // welcome account name.
            Account account = new Account(accountName, "com.my.mail");
            String savedPassword = Authenticator.getAccountManager(context).getPassword(account);
            return new Credential.Builder(accountName)
                    .setPassword(savedPassword)
                    .build();
        }

        @Override
        public void onConnected(Bundle bundle) {
            LOG.d("smartlock onConnected");
            WelcomeActivity activity = activityRef.get();
            // The save is skipped if the activity has been collected, its view is not ready, or
            // PIN protection is enabled.
            if (activity != null && activity.isViewReady() && !ProtectionSettingsActivity.isPinEnabled(activity)) {
                activity.saveCredential(buildCredential());
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {
            LOG.d("smartlock onConnectionSuspended");
        }
    }

    /**
     * Only logs a failed connection; nothing is saved and the welcome flow carries on.
     */
    private static class OnConnectionFailedListenerImpl implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            LOG.d("smartlock onConnectionFailed");
        }
    }

    private class CreateAccountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MailAppDependencies.analytics(WelcomeActivity.this)
                    .logNewRegistrationClick();
            startRegistration();
        }
    }

    /**
     * The button shows only when privacy is enabled, the step allows it and smart replies are off.
     * For example, privacy on, a skippable step and smart replies on gives GONE. A layout without
     * the container is left alone.
     */
    private void updateCreateAccountVisibility(boolean createAccountVisible) {
        View addAccount = findViewById(R.id.welcome_create_account_container);
        if (addAccount == null) {
            return;
        }
        final Configuration config = ConfigurationRepository.from(this).getConfiguration();
        boolean createAccountAvailable =
                config.isPrivacyEnabled() && createAccountVisible && !config.isSmartRepliesEnabled();
        addAccount.setVisibility(createAccountAvailable ? View.VISIBLE : View.GONE);
    }

    /**
     * finish() runs in both branches, so the welcome screen always closes; callers set the result
     * code before calling this.
     */
    private void openNotificationPermissionOrFinish() {
        if (Permission.POST_NOTIFICATIONS.shouldBeRequested(this)) {
            Intent intent = new Intent(this, NotificationPermissionActivity.class);
            startActivity(intent);
        }
        finish();
    }

    private ConfigurationRepository getConfigurationRepository() {
        Locator locator = Locator.from(this);
        return locator.locate(ConfigurationRepository.class);
    }

    private String getLoginSuggestionsFragmentTag() {
        return getString(R.string.welcome_login_suggestions_fragment_tag);
    }

    private Intent createRegistrationIntent() {
        // setPackage keeps the registration action inside this app, and the extra records that
        // registration started from the welcome screen.
        Intent addAccountIntentHandler = new Intent()
                .setAction("ru.pelraro.auth.REGISTRATION")
                .putExtra("extra_registration_from", "Welcome")
                .setPackage(getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return addAccountIntentHandler;
    }

    /**
     * isShown is true only if the view and all its ancestors are visible; onSaveInstanceState
     * stores this value for recreation.
     */
    private boolean isCreateAccountVisible() {
        View addAccount = findViewById(R.id.welcome_create_account_container);
        return addAccount != null && addAccount.isShown();
    }

    private boolean isRegShareShown() {
        Fragment regShareFragment = getSupportFragmentManager().findFragmentByTag("reg_share_fragment");
        return regShareFragment != null;
    }

    /**
     * On first launch the flag comes from the intent extra, with false as the default. After
     * recreation the saved value is used, so a share fragment that was already closed is not shown
     * again.
     */
    private boolean shouldShowRegShare(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return getIntent().hasExtra("show_reg_share")
                    && getIntent().getBooleanExtra("show_reg_share", false);
        }
        return savedInstanceState.getBoolean("show_reg_share");
    }

    private void cancelAndFinish() {
        setResult(Activity.RESULT_CANCELED);
        openNotificationPermissionOrFinish();
    }

    private void connectSmartLock() {
        // Passes the application context to the builder and callbacks, so the client does not keep
        // the activity. getWelcomeAccountName throws if the intent lacks the account extra.
        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(new ConnectionCallbacksImpl(getApplicationContext(), this, getWelcomeAccountName()))
                .addOnConnectionFailedListener(new OnConnectionFailedListenerImpl())
                .addApi(Auth.CREDENTIALS_API)
                .build();
        googleApiClient.connect();
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets a step change that arrives after onSaveInstanceState go
        // ahead instead of throwing IllegalStateException. The fixed tag replaces the previous
        // step's fragment in the same container.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, fragment, "ordered_fragment_tag")
                .commitAllowingStateLoss();
    }

    private void showNextWelcomeStep() {
        // The current step is worked out from the fragments already in the manager. A null next
        // step means the tutorial is over, so the activity returns RESULT_OK. Title and button
        // visibility come from next, while the fragment itself comes from createCurrentFragment.
        FragmentFactory current = tutorialConfigurator.getCurrentStep(getSupportFragmentManager());
        FragmentFactory next = tutorialConfigurator.getNextStep(current);
        if (next != null) {
            updateCreateAccountVisibility(next.isSkippable());
            getSupportActionBar().setTitle(next.getTitleRes());
            showFragment(tutorialConfigurator.createCurrentFragment());
        } else {
            setResult(Activity.RESULT_OK);
            openNotificationPermissionOrFinish();
        }
    }

    private void showRegShareFragment() {
        RegShareFragment fragment = new RegShareFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.reg_share_fragment, fragment, "reg_share_fragment").commitAllowingStateLoss();
        // Running the transaction at once puts the fragment in the manager right away. That makes
        // isRegShareShown true when onCreate checks it, so no tutorial step is shown underneath.
        fragmentManager.executePendingTransactions();
        getSupportActionBar().setTitle(R.string.reg_share_title);
    }

    @Override
    public void setDefaultAvatar(ImageView imageView, int size) {
        imageView.setImageResource(R.drawable.avatar_conversation);
    }

    @Override
    protected void handleRequestResult(RequestCode fromCode, int resultCode, Intent data) {
        super.handleRequestResult(fromCode, resultCode, data);
        switch (fromCode) {
            // This request code comes from the Smart Lock resolution started in onResult; either
            // outcome is only logged.
            case SAVE_SMART_LOCK_ACCOUNT:
                if (resultCode == Activity.RESULT_OK) {
                    LOG.d("Credentials saved");
                } else {
                    LOG.d("Canceled by user");
                }
                break;
            case CREATE_ACCOUNT:
                // Returning from registration finishes the welcome flow whether it was completed or canceled
                if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    openNotificationPermissionOrFinish();
                }
                break;
        }
    }

    protected void applyLoginSuggestSettings(LoginSuggestFragment.LoginSuggestSettings settings) {
        String tag = getLoginSuggestionsFragmentTag();
        // Finds the login suggestion fragment by the tag held in a string resource and pushes the
        // settings into it.
        Fragment suggestFragment = getSupportFragmentManager().findFragmentByTag(tag);

        new LoginSuggestFragmentAccessor(suggestFragment, settings)
                .apply();
    }

    protected void startRegistration() {
        // The answer comes back in handleRequestResult under CREATE_ACCOUNT, which closes the
        // welcome flow.
        startActivityForResult(createRegistrationIntent(), RequestCode.CREATE_ACCOUNT.id());
    }

    @Override
    public String getScreenName() {
        return "Welcome";
    }

    @Override
    public void onLoginSuggestFinished() {
        showNextWelcomeStep();
    }

    public String getWelcomeAccountName() {
        Intent intent = getIntent();
        // Smart Lock needs this account name to build the credential; without the extra it throws
        // IllegalArgumentException rather than returning null.
        if (intent.hasExtra("welcome_screen_account_key")) {
            return intent.getStringExtra("welcome_screen_account_key");
        } else {
            throw new IllegalArgumentException("account not found");
        }
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            LOG.d("Credentials saved");
        } else {
            // A resolution, such as asking the user to confirm the save, is started for a result
            // that handleRequestResult receives as SAVE_SMART_LOCK_ACCOUNT. Without one, the
            // failure is only logged.
            if (status.hasResolution()) {
                try {
                    status.startResolutionForResult(this, RequestCode.SAVE_SMART_LOCK_ACCOUNT.id());
                } catch (IntentSender.SendIntentException e) {
                    LOG.d("SendIntentException, Save failed");
                }
            } else {
                LOG.d("Save failed , result = " + status.getStatusMessage() + ", status code = " + status.getStatusCode());
            }
        }
    }

    void saveCredential(Credential credential) {
        // Needs googleApiClient to be built and connected. That holds here because the only caller
        // is onConnected, which runs after connectSmartLock. This activity receives the result in
        // onResult.
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(this);
    }

    @NonNull
    @Override
    public LoginSuggestFragment.LoginSuggestSettings getSettings() {
        return new LoginSuggestSettingsImpl(getConfigurationRepository().getConfiguration());
    }

    @Override
    public void loadAvatar(ImageView imageView, String url, int size) {
        Locator.from(this)
                .locate(ImageLoaderRepository.class)
                .getImageLoader(url)
                .loadAvatar(imageView, null, this, null);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the share fragment and moves to the next step. Otherwise it sets
        // RESULT_CANCELED and leaves through the permission check before the default back
        // handling.
        if (isRegShareShown()) {
            finishShare();
        } else {
            cancelAndFinish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the share fragment is added before the first step, and
        // tutorialConfigurator is created before showNextWelcomeStep uses it. On recreation no
        // step is pushed, because the fragment manager restores it, and button visibility comes
        // from the saved flag.
        super.onCreate(savedInstanceState);
        WelcomeDesignDelegate.from(this)
                .apply();
        if (shouldShowRegShare(savedInstanceState)) {
            showRegShareFragment();
        }
        BackgroundFromNetworkSetter.applyScreenBackground(this);
        BackgroundFromNetworkSetter.create(this, (ImageView) findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
        View addButton = findViewById(R.id.welcome_create_account_container);
        addButton.setOnClickListener(new CreateAccountClickListener());

        applyLoginSuggestSettings(getSettings());
        tutorialConfigurator = new TutorialStepsHolder().forFlavor(this, "my_com");

        if (savedInstanceState == null) {
            if (!isRegShareShown()) {
                showNextWelcomeStep();
            }
            final boolean saveToSmartlockAfterLogin = BaseSettingsActivity.shouldSaveToSmartlockAfterLogin(getApplicationContext());
            final boolean mailApp = !BuildVariantHelper.isNonMailBuild();
            LOG.d("saveToSmartlockAfterLogin = " + saveToSmartlockAfterLogin);
            // Smart Lock runs only on first creation, only in the mail build and only when the
            // setting asks to save after login.
            if (saveToSmartlockAfterLogin && mailApp) {
                connectSmartLock();
            }
        } else {
            updateCreateAccountVisibility(savedInstanceState.getBoolean("show_add_account"));
        }
        PerformanceMonitor.from(getApplicationContext()).getWelcomeTrace().start();
        MailAppDependencies.analytics(getApplicationContext()).welcomeView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up is handled like back, but without calling the superclass.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        if (isRegShareShown()) {
            finishShare();
        } else {
            cancelAndFinish();
        }
        return true;
    }

    @Override
    public void onPermissionGranted() {
        // Each permission answer, granted or denied, moves the tutorial on by one step.
        showNextWelcomeStep();
    }

    /**
     * A permission the user refuses does not hold the welcome steps back.
     */
    @Override
    public void onPermissionDenied() {
        showNextWelcomeStep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the welcome screens always stay in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        // googleApiClient is null unless connectSmartLock ran during first creation.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These two flags feed shouldShowRegShare and updateCreateAccountVisibility when the
        // activity is recreated.
        savedInstanceState.putBoolean("show_reg_share", isRegShareShown());
        savedInstanceState.putBoolean("show_add_account", isCreateAccountVisible());
    }

    @Override
    public void finishShare() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("reg_share_fragment");
        // Executing the removal at once makes isRegShareShown false before the next step is chosen
        // and shown.
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
        showNextWelcomeStep();
    }
}
