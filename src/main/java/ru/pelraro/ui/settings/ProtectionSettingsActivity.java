/*
 * Shows and applies the app protection settings: a PIN checkbox, a change-PIN entry, a lock
 * timeout list, a fingerprint checkbox and an allow-screenshots checkbox. onCreate loads the
 * preference XML, fills the timeout list, attaches one listener object per preference and syncs
 * the PIN checkbox with the stored state. The fingerprint checkbox is kept only when the
 * fingerprint permission is granted and the hardware is supported, and is removed otherwise. Each
 * listener class calls a public static entry point here, which forwards to a private handler. PIN
 * state, fingerprint flag and timeout live in the account-manager PIN storage, while the
 * screenshots and notification-content flags are read from default shared preferences.
 */
package ru.pelraro.ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.pin.AccountManagerPinStorage;
import ru.pelraro.pin.FingerprintHelper;
import ru.pelraro.pin.PinChangeActivity;
import ru.pelraro.pin.PinValidationService;
import ru.pelraro.pin.RequestCode;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.PushSettingsActivity;
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.pin.PinValidationServiceImpl;
import ru.pelraro.util.push.NotificationHandler;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logTag = "ProtectionSettingsActivity", logLevel = Level.D)
public class ProtectionSettingsActivity extends BaseSettingsActivity {
    private final static Log log = Log.getLog(ProtectionSettingsActivity.class);

    /**
     * Created lazily by displaySnackbar on the first snackbar and reused after that.
     */
    private SnackbarUpdaterImpl snackbarUpdater;

    // Static entry points used by the listener classes of this package.
    public static boolean onFingerprintPreferenceChangeStatic(ProtectionSettingsActivity activity, Preference preference, Object newValue) {
        return activity.setFingerprintEnabled(preference, newValue);
    }

    public static boolean onPinEnableChangeStatic(ProtectionSettingsActivity activity, CheckBoxPreference screenshotsPreference,
            Preference clickedPreference, Object newValue) {
        return activity.onPinEnableChange(screenshotsPreference, clickedPreference, newValue);
    }

    public static boolean onAllowScreenshotsChangeStatic(ProtectionSettingsActivity activity, Preference preference, Object newValue) {
        return activity.onAllowScreenshotsChange(preference, newValue);
    }

    public static boolean onPinChangeClickStatic(ProtectionSettingsActivity activity, Preference preference) {
        return activity.onPinChangeClick(preference);
    }

    public static void openPushSettingsFromClick(ProtectionSettingsActivity activity, boolean hasPermissions, View v) {
        activity.openPushSettings(hasPermissions, v);
    }

    public static boolean onPinLockTimeoutChangeStatic(ProtectionSettingsActivity activity, Preference preference, Object newValue) {
        return activity.onPinLockTimeoutChange(preference, newValue);
    }

    /**
     * Values are PinExpiredTimeout constant names, because getTimeoutSummary passes them to
     * valueOf, which throws for any other string. Returning true lets the list preference store
     * the new value as well.
     */
    private boolean onPinLockTimeoutChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        savePinTimeout(value);
        preference.setSummary(getTimeoutSummary(value));
        refreshPinValidation();
        return true;
    }

    /**
     * Clears the whole PIN storage, unchecks the fingerprint box if it is still on screen, and
     * reloads the timeout list. The list falls back to MIN1 when no timeout can be read. The
     * snackbar then reports that notifications are public.
     */
    private void disablePin() {
        getPinStorage().resetPinStorage();
        CheckBoxPreference fingerprintEnable = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        // findPreference returns null here after updateFingerprintPreference has removed the
        // checkbox from the screen.
        if (fingerprintEnable != null) {
            fingerprintEnable.setChecked(false);
        }
        initPinTimeoutPreference();
        updateNotificationPrivacy(true);
    }

    /**
     * hasPermissions comes from the permission check in onCreate or from the permission result.
     * Without permission or hardware, the checkbox is removed for the rest of this activity's
     * life.
     */
    private void updateFingerprintPreference(boolean hasPermissions) {
        CheckBoxPreference fingerprintPref = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        if (hasPermissions && FingerprintHelper.isHardwareSupported(this)) {
            fingerprintPref.setChecked(ProtectionSettingsActivity.isFingerprintEnabled(getApplicationContext()));
        } else {
            getPreferenceScreen().removePreference(fingerprintPref);
        }
    }

    private boolean onPinChangeClick(Preference preference) {
        startChangePinActivity();
        return true;
    }

    /**
     * setChecked does not call the change listener, so updating the box here never opens the
     * set-PIN screen.
     */
    private void setPinPreferenceChecked(boolean completed) {
        CheckBoxPreference pinPref = (CheckBoxPreference) findPreference("app_protection_pin_enable");
        pinPref.setChecked(completed);
    }

    private AccountManagerPinStorage getPinStorage() {
        return CommonDataManager.getInstance(this).getPinStorage();
    }

    /**
     * Nested ternary: without a PIN the result is "NONE" whatever the fingerprint flag says. With
     * a PIN it is "FINGERPRINT" when the flag is set, else "PIN".
     */
    public static String getProtectionType(Context context) {
        return isPinEnabled(context) ?
                isFingerprintEnabled(context) ? "FINGERPRINT" : "PIN" : "NONE";
    }

    private String getTimeoutSummary(String value) {
        return PinValidationServiceImpl.PinExpiredTimeout.valueOf(value).getSummary(this);
    }

    /**
     * MIN1 is the fallback when no stored timeout is found. The constant's name becomes the list
     * value, and the summary is derived from that value. Runs at creation and again after the PIN
     * is disabled.
     */
    private void initPinTimeoutPreference() {
        PinValidationServiceImpl.PinExpiredTimeout timeout = PinValidationServiceImpl.readTimeoutOrDefault(this, PinValidationServiceImpl.PinExpiredTimeout.MIN1);
        ListPreference timeoutPref = (ru.pelraro.ui.fragments.settings.ListPreference) findPreference("app_protection_pin_lock_timeout");
        timeoutPref.setValue(timeout.name());
        timeoutPref.setSummary(getTimeoutSummary(timeoutPref.getValue()));
    }

    /**
     * Defaults to true when the key was never written, so screenshots count as allowed until the
     * box is unchecked.
     */
    public static boolean isScreenshotsAllowed(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("allow_screenshots", true);
    }

    /**
     * The default comes from a boolean resource rather than a constant.
     */
    public static boolean isNotificationContentShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).
                getBoolean("show_notifications_content", context.getResources().getBoolean(R.bool.show_notifications_content_default));
    }

    private void refreshPinValidation() {
        PinValidationService pinValidator = Locator.from(this).locate(PinValidationService.class);
        pinValidator.grantAccess();
    }

    /**
     * Checking the box starts the set-PIN screen and returns false, so the box stays unchecked
     * until onActivityResult checks it on success. Cancelling that screen leaves it unchecked.
     * Unchecking clears the PIN at once, re-checks allow screenshots and returns true.
     */
    private boolean onPinEnableChange(CheckBoxPreference screenshotsPreference, Preference clickedPreference, Object newValue) {
        boolean value = (Boolean) newValue;
        if (value) {
            startSetPinActivity();
            return false;
        } else {
            disablePin();
            screenshotsPreference.setChecked(true);
            return true;
        }
    }

    /**
     * The secure flag is the inverse of the checkbox: unchecking "allow" passes true to setSecure,
     * and checking it passes false.
     */
    private boolean onAllowScreenshotsChange(Preference preference, Object newValue) {
        boolean value = (Boolean) newValue;
        SdkUtils.setSecure(this, !value);
        return true;
    }

    /**
     * Each key must match a preference in protection_preference, since a missing one yields null
     * and the call after it throws. The screenshots checkbox is looked up first so it can be
     * handed to the PIN listener.
     */
    private void setupPreferenceListeners() {
        CheckBoxPreference screenshotsPref = (CheckBoxPreference) findPreference("allow_screenshots");
        screenshotsPref.setOnPreferenceChangeListener(new ScreenshotsChangeListener(this));

        Preference pinPref = findPreference("app_protection_pin_enable");
        pinPref.setOnPreferenceChangeListener(new PinEnableChangeListener(this, screenshotsPref));

        Preference pinChangePref = findPreference("app_protection_pin_change");
        pinChangePref.setOnPreferenceClickListener(new PinChangeClickListener(this));

        Preference timeoutPref = findPreference("app_protection_pin_lock_timeout");
        timeoutPref.setOnPreferenceChangeListener(new PinTimeoutChangeListener(this));

        CheckBoxPreference fingerprintPref = (CheckBoxPreference) findPreference("app_protection_fingerprint_enable");
        fingerprintPref.setOnPreferenceChangeListener(new FingerprintChangeListener(this));

    }

    /**
     * isPublic only selects the snackbar text: true after the PIN is removed, false after one is
     * set.
     */
    private void updateNotificationPrivacy(boolean isPublic) {
        NotificationHandler.from(this).refreshNotification();
        showSnackbar(getString(isPublic ? R.string.notification_privacy_set_to_public :
                R.string.notification_privacy_set_to_secret));
    }

    private void savePinTimeout(String timeout) {
        getPinStorage().setTimeoutPin(timeout);
    }

    /**
     * The preference list has no snackbar container of its own: the snackbar goes over the
     * content frame.
     */
    private void displaySnackbar(SnackbarParams params) {
        // The snackbar is laid over the android.R.id.content frame and can be dismissed by
        // swiping.
        if (snackbarUpdater == null) {
            snackbarUpdater = new SnackbarUpdaterImpl((ViewGroup) findViewById(android.R.id.content),
                    getLayoutInflater(), this, true, new SwipeDismissBehavior<View>());
        }
        snackbarUpdater.addSnackbar(params);
    }

    private void showSnackbar(String message) {
        // The permission state is captured when the snackbar is built and later decides the push
        // default passed to the push settings screen.
        boolean pushesGranted = Permission.POST_NOTIFICATIONS.isGranted(getApplicationContext());
        View.OnClickListener onClickListener = new SnackbarSettingsClickListener(this, pushesGranted);
        displaySnackbar(new SnackbarParams()
                .setMessage(message)
                .setAction(getString(R.string.settings_label), onClickListener)
                .setDuration(1500));
    }

    /**
     * Only stores the flag. Returning true lets the checkbox persist and show the new value.
     */
    private boolean setFingerprintEnabled(Preference preference, Object newValue) {
        getPinStorage().setFingerprintEnabled((Boolean) newValue);
        return true;
    }

    /**
     * Uses the same action as startSetPinActivity and differs only in title and request code.
     * onActivityResult handles only SET_PIN, so a finished change updates nothing on this screen.
     */
    private void startChangePinActivity() {
        Intent intent = new Intent(this, PinChangeActivity.class);
        intent.setAction("action_set_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.change_pin);
        startActivityForResult(intent, RequestCode.CHANGE_PIN.getCode());
    }

    private void startSetPinActivity() {
        Intent intent = new Intent(this, PinChangeActivity.class);
        intent.setAction("action_set_pin");
        intent.putExtra("pin_change_extra_key_title", R.string.set_pin);
        startActivityForResult(intent, RequestCode.SET_PIN.getCode());
    }

    /**
     * Reads the storage through the application context, as isPinEnabled does.
     */
    public static boolean isFingerprintEnabled(Context context) {
        return CommonDataManager.getInstance(context.getApplicationContext()).getPinStorage().isFingerprintEnabled();
    }

    public static boolean isPinEnabled(Context context) {
        Context application = context.getApplicationContext();
        log.d("isPinEnabled, application =" + application);
        AccountManagerPinStorage storage = CommonDataManager.getInstance(application).getPinStorage();
        log.d("isPinEnabled, storage =" + storage);
        return storage.getHasPin();
    }

    private void openPushSettings(boolean hasPermissions, View v) {
        Intent intent = new Intent(this, PushSettingsActivity.class);
        intent.putExtra("extra_key", "push");
        intent.putExtra("extra_title", getString(R.string.mapp_set_notif));
        // Example: the permission is granted and the resource default is true, so the push screen
        // defaults to on. If either one is false, it defaults to off.
        intent.putExtra("extra_default_value", hasPermissions && getResources().getBoolean(R.bool.push_preference_default));
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for SET_PIN leaves the storage view, checkbox and
        // notifications untouched.
        if (requestCode == RequestCode.SET_PIN.getCode() && resultCode == RESULT_OK) {
            MailAppDependencies.analytics(this).onUserSetPinCode();
            setPinPreferenceChecked(true);
            refreshPinValidation();
            updateNotificationPrivacy(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.protection_preference);
        setTitle(PinProtectionPreference.getTitleResId(this));
        initPinTimeoutPreference();
        // Listeners must be attached before updateFingerprintPreference can remove the fingerprint
        // checkbox. If that checkbox were removed first, findPreference would return null in
        // setupPreferenceListeners.
        setupPreferenceListeners();
        // Shows the stored PIN state without firing PinEnableChangeListener, because setChecked
        // does not call it.
        setPinPreferenceChecked(isPinEnabled(this));
        // When the permission is missing, the fingerprint checkbox stays as inflated until
        // onRequestPermissionsResult keeps or removes it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
            updateFingerprintPreference(true);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.USE_FINGERPRINT},
                    RequestCode.GET_FINGERPRINT_PERMISSION.getCode());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RequestCode.GET_FINGERPRINT_PERMISSION.getCode()) {
            // An empty result array, as when the request is interrupted, counts as denied and
            // removes the fingerprint checkbox.
            updateFingerprintPreference(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }

}
