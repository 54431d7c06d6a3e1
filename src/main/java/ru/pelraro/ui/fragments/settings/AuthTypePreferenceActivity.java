/*
 * Shows one checkbox per mailbox profile that switches the account between SMS-code sign-in
 * (checked) and password sign-in (unchecked), with changes sent to the server. The base class
 * builds the screen through addProfilePreference and then calls onProfilesLoaded, which requests
 * every account's current auth type. AuthTypeStatusObserver then dismisses the loading dialog and
 * sets each checkbox from the reply. A user toggle goes through PreferenceListener to the data
 * manager, and only the success callback changes the checkbox. Both async callbacks hold the
 * activity weakly, so a pending request does not keep it reachable, and a result that arrives
 * after it is collected is dropped.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.AccountAuthStatusRequestCmd;
import ru.pelraro.logic.auth.AccountAuthType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AuthTypePreferenceActivity", logLevel = Level.D)
public class AuthTypePreferenceActivity extends BaseAccountPreferenceActivity {

    /**
     * Returned from getResourceObserver in place of the base class's observer. The base onCreate
     * registers whatever that method returns, so account content changes do not rebuild this
     * screen and reset the checkboxes.
     */
    private NoOpObserver noOpObserver = new NoOpObserver();
    /**
     * Created and shown in onCreate and dismissed by AuthTypeStatusObserver once the statuses
     * arrive. Cancelling it closes the screen.
     */
    private ProgressDialog progressDialog;

    /**
     * Removes the "sync in progress" summary that PreferenceListener sets. The null check covers a
     * login whose checkbox is no longer on the screen.
     */
    private void clearPreferenceSummary(String login) {
        Preference preference = findPreference(getPreferenceKey(login));
        if (preference != null) {
            preference.setSummary("");
        }
    }

    /**
     * Each checkbox starts disabled and is enabled only by AuthTypeStatusObserver, so it cannot be
     * toggled before its real state is known. The server-bound listener is attached only when the
     * profile supports authTypeChange.
     */
    private Preference createPreference(MailboxProfile mailboxProfile) {
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(this);
        checkBoxPreference.setEnabled(false);
        checkBoxPreference.setKey(getPreferenceKey(mailboxProfile.getLogin()));
        if (hasAuthTypeFeature(mailboxProfile)) {
            checkBoxPreference.setOnPreferenceChangeListener(new PreferenceListener());
        }
        checkBoxPreference.setTitle(getString(com.my.mail.R.string.auth_type_preference_title));
        return checkBoxPreference;
    }

    /**
     * For a login L the key is the prefix followed by L. getLoginFromKey gets L back by dropping
     * the prefix's length, so both methods must use the same prefix.
     */
    private String getPreferenceKey(String login) {
        return "pref_key_code_auth_enabled_" + login;
    }

    private String getLoginFromKey(String key) {
        return key.substring("pref_key_code_auth_enabled_".length());
    }

    /**
     * Builds a mailbox context for the profile and asks it whether the authTypeChange feature is
     * available.
     */
    private boolean hasAuthTypeFeature(MailboxProfile profile) {
        return new BaseMailboxContext(profile).hasFeatures(MailFeature.authTypeChange, new Context[]{this});
    }

    /**
     * The checkbox was never changed (the listener returned false), so only the pending summary is
     * cleared before the network error is shown and logged.
     */
    private void onAuthTypeChangeError(String login, boolean enabled) {
        clearPreferenceSummary(login);
        AppReporter.from(this).createBuilder().withMessageRes(com.my.mail.R.string.network_error).show();
        MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsError(enabled);
    }

    /**
     * Stores the confirmed value in default shared preferences under the checkbox key and then
     * sets the checkbox. The cast assumes that the key's checkbox is on the screen.
     */
    private void onAuthTypeChanged(String login, boolean enabled) {
        String key = getPreferenceKey(login);
        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) findPreference(key);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, enabled).apply();
        checkBoxPreference.setChecked(enabled);
        clearPreferenceSummary(login);
        MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsAction(enabled);
    }

    /**
     * Each request gets its own listener holding only a weak reference to the activity.
     */
    private void changeAuthType(Context context, boolean enabled, String login) {
        CommonDataManager.getInstance(context).setAccountAuthType(login, enabled, new AuthTypeChangeListener(this));
    }

    @Override
    protected ResourceObserver getResourceObserver() {
        return this.noOpObserver;
    }

    @Override
    protected String getTitleText() {
        return getString(com.my.mail.R.string.auth_type_preference_title);
    }

    /**
     * Runs after the base class has added every checkbox, so the status observer can find each one
     * by key. The result is delivered on the main thread because it touches preferences.
     */
    @Override
    protected void onProfilesLoaded(List<MailboxProfile> profiles) {
        Context applicationContext = getApplicationContext();
        new AccountAuthStatusRequestCmd(profiles, applicationContext).execute(Locator.locate(applicationContext, RequestArbiter.class)).observe(Schedulers.mainThread(), new AuthTypeStatusObserver(this));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling the loading dialog (for example with Back) closes the whole screen rather
        // than leaving checkboxes that are still disabled.
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                AuthTypePreferenceActivity.this.finish();
            }
        });
        this.progressDialog.setMessage(getString(com.my.mail.R.string.loading_progress));
        this.progressDialog.show();
        MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsView();
    }

    /**
     * The first category (index == 0) uses a layout without top spacing. The category must be added to
     * the screen before the checkbox is added to it.
     */
    @Override
    protected void addProfilePreference(PreferenceScreen preferenceScreen, MailboxProfile mailboxProfile, int index) {
        PreferenceCategory preferenceCategory = new PreferenceCategory(this);
        if (index == 0) {
            preferenceCategory.setLayoutResource(com.my.mail.R.layout.pref_category_without_top);
        }
        preferenceCategory.setTitle(mailboxProfile.getLogin());
        preferenceScreen.addPreference(preferenceCategory);
        preferenceCategory.addPreference(createPreference(mailboxProfile));
    }

    /**
     * Overrides nothing from ResourceObserver. It exists only so that this screen registers
     * something other than the base class's reload observer.
     */
    private static class NoOpObserver extends ResourceObserver {
        private NoOpObserver() {
        }
    }

    /**
     * Forwards data-manager results to the activity's success and error handlers if the activity
     * is still reachable.
     */
    private static class AuthTypeChangeListener implements DataManager.AccountAuthTypeChangeListener {
        WeakReference<AuthTypePreferenceActivity> activityRef;

        public AuthTypeChangeListener(AuthTypePreferenceActivity authTypePreferenceActivity) {
            this.activityRef = new WeakReference<>(authTypePreferenceActivity);
        }

        @Override
        public void onAuthTypeChangeFailed(String login, boolean enabled) {
            AuthTypePreferenceActivity authTypePreferenceActivity = this.activityRef.get();
            if (authTypePreferenceActivity != null) {
                authTypePreferenceActivity.onAuthTypeChangeError(login, enabled);
            }
        }

        @Override
        public void onAuthTypeChanged(String login, boolean enabled) {
            AuthTypePreferenceActivity authTypePreferenceActivity = this.activityRef.get();
            if (authTypePreferenceActivity != null) {
                authTypePreferenceActivity.onAuthTypeChanged(login, enabled);
            }
        }
    }

    /**
     * Applies the map of login to AccountAuthType returned by AccountAuthStatusRequestCmd. Only
     * successful results reach this observer.
     */
    private static class AuthTypeStatusObserver extends SuccessObserver<Object> {
        WeakReference<AuthTypePreferenceActivity> activityRef;

        public AuthTypeStatusObserver(AuthTypePreferenceActivity authTypePreferenceActivity) {
            this.activityRef = new WeakReference<>(authTypePreferenceActivity);
        }

        @Override
        public void onDone(Object result) {
            AuthTypePreferenceActivity authTypePreferenceActivity = this.activityRef.get();
            if (authTypePreferenceActivity != null) {
                authTypePreferenceActivity.progressDialog.dismiss();
                // SMS means checked and enabled, PASSWORD means unchecked and enabled, and
                // ACCOUNT_UNSUPPORTED leaves the checkbox disabled. Any other type throws.
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) result).entrySet()) {
                    CheckBoxPreference checkBoxPreference = (CheckBoxPreference) authTypePreferenceActivity.findPreference(authTypePreferenceActivity.getPreferenceKey((String) entry.getKey()));
                    switch ((AccountAuthType) entry.getValue()) {
                        case SMS:
                            checkBoxPreference.setChecked(true);
                            checkBoxPreference.setEnabled(true);
                            break;
                        case PASSWORD:
                            checkBoxPreference.setChecked(false);
                            checkBoxPreference.setEnabled(true);
                            break;
                        case ACCOUNT_UNSUPPORTED:
                            checkBoxPreference.setEnabled(false);
                            break;
                        default:
                            throw new IllegalArgumentException();
                    }
                }
            }
        }
    }

    /**
     * Handles a user toggle. newValue is the Boolean that the checkbox would take.
     */
    private class PreferenceListener implements Preference.OnPreferenceChangeListener {
        PreferenceListener() {
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(com.my.mail.R.string.thread_preference_sync_in_progress);
            changeAuthType(AuthTypePreferenceActivity.this, (Boolean) newValue, getLoginFromKey(preference.getKey()));
            // Returning false keeps the framework from changing or persisting the checkbox. Only
            // onAuthTypeChanged applies the new state once the server confirms it.
            return false;
        }
    }
}
