/*
 * Settings screens extend this activity, while its static helpers read and write the settings in
 * the default SharedPreferences from any Context. Getters pass a built-in default for a key that
 * was never written. The developer values kept as strings are parsed by getLongFromString, and
 * stored enum names go through valueOf; each falls back to a default on bad input. The requestPush
 * methods set the three push update flags one at a time, and the flags are tested and cleared
 * together. While a screen is resumed it is registered for preference changes, which reach
 * onSharedPreferenceChanged for subclasses to handle.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.child.ParentalMode;

/**
 * Base of the settings screens, and the one place that reads and writes the app's settings in the
 * default SharedPreferences. The keys are the ones the settings screens store under.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Each key is the name a value is stored under; renaming one leaves the stored value behind,
     * and its getter falls back to the default.
     */
    static final String KEY_NOTIFICATIONS = "push";
    static final String KEY_DONT_DISTURB = "push_dont_disturb";
    static final String KEY_BORDER_START = "push_border_start";
    static final String KEY_BORDER_END = "push_border_end";
    /**
     * isPushSettingsUpdateRequested tests these three flags together, and
     * clearPushSettingsUpdateRequests removes them in one edit.
     */
    static final String KEY_PUSH_SETTINGS_UPDATE = "push_settings_update_requested";
    static final String KEY_BORDER_START_UPDATE = "push_border_start_update_requested";
    static final String KEY_BORDER_END_UPDATE = "push_border_end_update_requested";
    static final String KEY_AVATAR_APPEARANCE = "prefs_key_appearance_avatar";
    static final String KEY_SNIPPETS_APPEARANCE = "prefs_key_appearance_snippets";
    static final String KEY_LARGE_AVATARS = "prefs_key_appearance_large_avatars";
    static final String KEY_PULSE_ON_EMPTY_STATE = "pulse_on_empty_state";
    static final String KEY_THREADS = "prefs_key_threads_enabled";
    static final String KEY_ARCHIVE = "archive";
    static final String KEY_BCC_TO_MYSELF = "blind_copy";
    /**
     * The login is appended, so each account gets its own flag: KEY_SUBSCRIPTION_PREFIX + login.
     */
    static final String KEY_SUBSCRIPTION_PREFIX = "prefs_key_subscription_enabled_";
    static final String KEY_OPEN_IN_BROWSER = "prefs_key_open_in_browser";
    static final String KEY_EXTRA_PLATES = "prefs_key_extra_plates";
    static final String KEY_ADVERTISING = "prefs_key_advertising_enabled";
    static final String KEY_DATA_PROCESSING = "prefs_key_data_processing_allowed";
    static final String KEY_SETTINGS_SHOWN = "prefs_key_settings_shown";
    static final String KEY_SETTINGS_FLOW = "prefs_key_settings_flow";
    static final String KEY_SMARTLOCK_AFTER_LOGIN = "prefs_key_save_to_smartlock_after_login";
    static final String KEY_APP_RATED = "prefs_key_market_opened";
    static final String KEY_UPGRADE_HINT_SHOWN = "prefs_key_upgrade_hint_shown";
    static final String KEY_UPGRADE_PROMO_SHOWN = "prefs_key_upgrade_promo_shown";
    static final String KEY_UPGRADE_COUNTER = "prefs_key_upgrade_counter";
    static final String KEY_PIN_CODE = "app_protection_pin_code";
    static final String KEY_ANALYTICS_LABEL = "prefs_key_analytics_label";
    static final String KEY_AD_RB_SLOT = "prefs_key_ad_rb_slot";
    /**
     * The developer values from here down are kept as strings and parsed by getLongFromString or
     * by an enum's valueOf.
     */
    static final String KEY_DEV_SOCKET_TIMEOUT = "dev_socket_timeout";
    static final String KEY_DEV_UNDO_DELAY = "dev_undo_delay";
    static final String KEY_DEV_SPLASH_DELAY = "dev_splash_delay";
    static final String KEY_DEV_RATE_DIALOG_INTERVAL = "dev_rate_dialog_interval";
    static final String KEY_DEV_APP_CENTER_LOG_LEVEL = "dev_app_center_log_level";
    /**
     * The account name is appended, giving one override per account.
     */
    static final String KEY_DEV_CHILD_ACCOUNT_PREFIX = "dev_child_account_";
    static final String KEY_DEV_PREFETCH_ATTACH = "dev_prefetch_attach";

    /**
     * 30000 ms is 30 seconds; getSocketTimeout narrows the parsed long back to int.
     */
    private static final int DEFAULT_SOCKET_TIMEOUT_MS = 30000;
    /**
     * 4000 ms, that is 4 seconds, used when no developer value is stored.
     */
    private static final long DEFAULT_UNDO_DELAY_MS = 4000;
    private static final long DEFAULT_SPLASH_DELAY_MS = 0;
    /**
     * Fourteen days in milliseconds: 14 * 24 * 60 * 60 * 1000 = 1,209,600,000.
     */
    private static final long DEFAULT_RATE_DIALOG_INTERVAL_MS = 14L * 24 * 60 * 60 * 1000;

    /**
     * Developer override of an account's parental mode; DEFAULT leaves the account's own mode.
     */
    public enum DevPrefChildAccount {
        DEFAULT, OFF, PARENT, CHILD;

        /**
         * The switch needs a non-null value: switching on a null enum throws NullPointerException.
         */
        public static ParentalMode toParentalMode(DevPrefChildAccount value) {
            switch (value) {
                case PARENT:
                    return ParentalMode.PARENT;
                case CHILD:
                    return ParentalMode.CHILD;
                // Both OFF and DEFAULT end here, so after conversion DEFAULT can no longer be told
                // from OFF.
                default:
                    return ParentalMode.OFF;
            }
        }
    }

    /**
     * When attachments are prefetched: always, only on Wi-Fi, or never.
     */
    public enum PrefetchAttach {
        ALWAYS, WIFI, NEVER
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Reads a number stored as a string. For example "5000" gives 5000 and "-1" gives -1, while
     * "abc", "5.5" or " 5000" with a leading space fail to parse and give defaultValue.
     */
    private static long getLongFromString(Context context, String key, long defaultValue) {
        String value = prefs(context).getString(key, null);
        // An absent or empty value takes the default without trying to parse.
        if (value == null || value.isEmpty()) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Each getter's second argument is the value used while the key was never written. For the
     * three keys initDefaultPreferences writes, the two defaults must agree, or a value would
     * change once that method runs.
     */
    public static boolean isNotificationsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFICATIONS, true);
    }

    public static boolean isAvatarAppearance(Context context) {
        return prefs(context).getBoolean(KEY_AVATAR_APPEARANCE, true);
    }

    public static boolean isSnippetsAppearance(Context context) {
        return prefs(context).getBoolean(KEY_SNIPPETS_APPEARANCE, true);
    }

    public static boolean isLargeAvatarsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_LARGE_AVATARS, false);
    }

    public static boolean isPulseOnEmptyStateEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PULSE_ON_EMPTY_STATE, true);
    }

    public static boolean isThreadsEnabled(Context context) {
        return prefs(context).getBoolean(KEY_THREADS, true);
    }

    /**
     * isThreadEnabled and isThreadModeEnabled both read KEY_THREADS through isThreadsEnabled, so
     * all three always give the same answer.
     */
    public static boolean isThreadEnabled(Context context) {
        return isThreadsEnabled(context);
    }

    public static boolean isThreadModeEnabled(Context context) {
        return isThreadsEnabled(context);
    }

    public static boolean isArchiveEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ARCHIVE, true);
    }

    public static boolean isBccToMyselfEnabled(Context context) {
        return prefs(context).getBoolean(KEY_BCC_TO_MYSELF, false);
    }

    /**
     * Read from string resources rather than from preferences.
     */
    public static String getDefaultSignature(Context context) {
        return context.getString(R.string.default_signature);
    }

    /**
     * The signature the user saved for the login; null when none was saved.
     */
    @Nullable
    public static String getSignature(Context context, String login) {
        // The key is built by AccountSubscriptPreference.subscriptPrefix from the login, so the
        // saved signature is kept per account.
        return prefs(context).getString(AccountSubscriptPreference.subscriptPrefix(login), null);
    }

    public static boolean isSubscriptionEnabled(Context context, String login) {
        // Per-account key; an account never set reads as enabled.
        return prefs(context).getBoolean(KEY_SUBSCRIPTION_PREFIX + login, true);
    }

    public static boolean isOpenInBrowserEnabled(Context context) {
        return prefs(context).getBoolean(KEY_OPEN_IN_BROWSER, false);
    }

    public static boolean isExtraPlatesEnabled(Context context) {
        return prefs(context).getBoolean(KEY_EXTRA_PLATES, true);
    }

    public static boolean isAdvertisingEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ADVERTISING, true);
    }

    /**
     * Ads show only while the user leaves advertising on.
     */
    public static boolean isAdsEnabled(Context context) {
        return isAdvertisingEnabled(context);
    }

    public static boolean isDataProcessingAllowed(Context context) {
        return prefs(context).getBoolean(KEY_DATA_PROCESSING, true);
    }

    public static boolean isSettingsShown(Context context) {
        return prefs(context).getBoolean(KEY_SETTINGS_SHOWN, false);
    }

    public static boolean isSettingsFlowEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SETTINGS_FLOW, false);
    }

    public static boolean shouldSaveToSmartlockAfterLogin(Context context) {
        return prefs(context).getBoolean(KEY_SMARTLOCK_AFTER_LOGIN, true);
    }

    public static void markMarketOpened(Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees true.
        prefs(context).edit().putBoolean(KEY_APP_RATED, true).apply();
    }

    /**
     * True once markMarketOpened has run, since both use KEY_APP_RATED.
     */
    public static boolean isAppRated(Context context) {
        return prefs(context).getBoolean(KEY_APP_RATED, false);
    }

    public static void setUpgradeHintShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_UPGRADE_HINT_SHOWN, shown).apply();
    }

    public static void setUpgradePromoShown(Context context, boolean shown) {
        prefs(context).edit().putBoolean(KEY_UPGRADE_PROMO_SHOWN, shown).apply();
    }

    public static void resetUpgradeCounters(Context context) {
        // Removes the counter rather than writing zero, so the next read gets its reader's
        // default.
        prefs(context).edit().remove(KEY_UPGRADE_COUNTER).apply();
    }

    /**
     * Marks the push settings as changed locally, so the next push sync sends them.
     */
    public static void requestPushSettingsUpdate(Context context) {
        // The flag stays set until clearPushSettingsUpdateRequests removes it.
        prefs(context).edit().putBoolean(KEY_PUSH_SETTINGS_UPDATE, true).apply();
    }

    public static void requestPushBorderStartUpdate(Context context) {
        prefs(context).edit().putBoolean(KEY_BORDER_START_UPDATE, true).apply();
    }

    public static void requestPushBorderEndUpdate(Context context) {
        prefs(context).edit().putBoolean(KEY_BORDER_END_UPDATE, true).apply();
    }

    /**
     * Whether push settings changed locally wait to be sent (one of the requests above is open).
     */
    public static boolean isPushSettingsUpdateRequested(Context context) {
        SharedPreferences preferences = prefs(context);
        // True when any of the three flags is set; absent flags count as false.
        return preferences.getBoolean(KEY_PUSH_SETTINGS_UPDATE, false)
                || preferences.getBoolean(KEY_BORDER_START_UPDATE, false)
                || preferences.getBoolean(KEY_BORDER_END_UPDATE, false);
    }

    /**
     * Closes the requests above once the server has the push settings.
     */
    public static void clearPushSettingsUpdateRequests(Context context) {
        // All three go in one edit, so they are removed together.
        prefs(context).edit().remove(KEY_PUSH_SETTINGS_UPDATE).remove(KEY_BORDER_START_UPDATE)
                .remove(KEY_BORDER_END_UPDATE).apply();
    }

    /**
     * "Off" while do-not-disturb is off; else the quiet period, from start to end, as HH:MM.
     * The borders are packed as hour * 256 + minute (TimePreference.packTime).
     */
    public static String getDontDisturbSummary(SharedPreferences preferences, Context context) {
        if (!preferences.getBoolean(KEY_DONT_DISTURB, false)) {
            return context.getString(R.string.push_dont_disturb_summary_off);
        }
        // A border never written reads as 0 and is shown as 00:00. With the packing above, 3614
        // (14 * 256 + 30) is shown as 14:30.
        long start = preferences.getLong(KEY_BORDER_START, 0);
        long end = preferences.getLong(KEY_BORDER_END, 0);
        return context.getString(R.string.push_dont_disturb_summary_period,
                formatTime(TimePreference.getHour(start), TimePreference.getMinute(start)),
                formatTime(TimePreference.getHour(end), TimePreference.getMinute(end)));
    }

    private static String formatTime(int hour, int minute) {
        // Locale.US keeps ASCII digits whatever the device locale; %02d pads to two places, so 9
        // and 5 give 09:05.
        return String.format(java.util.Locale.US, "%02d:%02d", hour, minute);
    }

    public static String getFiltrationSummary(boolean enabled, Context context) {
        // Picks the on or off summary string by the flag alone; nothing is read from preferences.
        return context.getString(enabled ? R.string.push_filtration_summary_on : R.string.push_filtration_summary_off);
    }

    public static void showNoNetworkError(Context context) {
        Toast.makeText(context, R.string.no_network_connection, Toast.LENGTH_SHORT).show();
    }

    public static void showPushChangeError(Context context) {
        Toast.makeText(context, R.string.push_settings_change_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The PIN the user set, 0 when none is set.
     */
    public static int getPinCode(Context context) {
        return prefs(context).getInt(KEY_PIN_CODE, 0);
    }

    public static String getAnalyticsLabel(Context context) {
        // An empty string, not null, when the label was never stored.
        return prefs(context).getString(KEY_ANALYTICS_LABEL, "");
    }

    public static String getAdRbSlot(Context context) {
        return prefs(context).getString(KEY_AD_RB_SLOT, "");
    }

    public static int getSocketTimeout(Context context) {
        // Narrows the parsed long to int; the default 30000 fits.
        return (int) getLongFromString(context, KEY_DEV_SOCKET_TIMEOUT, DEFAULT_SOCKET_TIMEOUT_MS);
    }

    public static Long getUndoDelay(Context context) {
        // Boxed as Long, but never null here, since getLongFromString returns a primitive.
        return getLongFromString(context, KEY_DEV_UNDO_DELAY, DEFAULT_UNDO_DELAY_MS);
    }

    public static long getSplashDelay(Context context) {
        return getLongFromString(context, KEY_DEV_SPLASH_DELAY, DEFAULT_SPLASH_DELAY_MS);
    }

    public static long getRateDialogInterval(Context context) {
        return getLongFromString(context, KEY_DEV_RATE_DIALOG_INTERVAL, DEFAULT_RATE_DIALOG_INTERVAL_MS);
    }

    public static int getAppCenterLogLevel(Context context) {
        // Defaults to Log.ASSERT, the highest priority in android.util.Log.
        return (int) getLongFromString(context, KEY_DEV_APP_CENTER_LOG_LEVEL, Log.ASSERT);
    }

    public static DevPrefChildAccount getDevPrefChildAccount(Context context, String accountName) {
        // valueOf is case-sensitive: "CHILD" gives CHILD, but "child" or an unknown name falls
        // back to DEFAULT, as does an absent key.
        String value = prefs(context).getString(KEY_DEV_CHILD_ACCOUNT_PREFIX + accountName, null);
        if (value == null) {
            return DevPrefChildAccount.DEFAULT;
        }
        try {
            return DevPrefChildAccount.valueOf(value);
        } catch (IllegalArgumentException e) {
            return DevPrefChildAccount.DEFAULT;
        }
    }

    public static PrefetchAttach getPrefetchAttach(Context context) {
        // An absent or unrecognised value gives WIFI.
        String value = prefs(context).getString(KEY_DEV_PREFETCH_ATTACH, null);
        if (value == null) {
            return PrefetchAttach.WIFI;
        }
        try {
            return PrefetchAttach.valueOf(value);
        } catch (IllegalArgumentException e) {
            return PrefetchAttach.WIFI;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * The theme's action bar height in pixels, 0 when the theme gives none.
     */
    public static int getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // resolveAttribute follows references (the true argument), and
            // complexToDimensionPixelSize converts the unit with the display density: 56dp at
            // density 3.0 gives 168 pixels.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    public static boolean isActivityAlive(@Nullable Activity activity) {
        // The null check comes first, so a missing activity counts as not alive without any call
        // on it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Fills in the defaults of the settings screens; with readAgain false, only on the first run.
     */
    public static void initDefaultPreferences(Context context, boolean readAgain) {
        SharedPreferences preferences = prefs(context);
        // The flag is only tested when readAgain is false; with readAgain true the defaults pass
        // runs every time.
        if (!readAgain && preferences.getBoolean(PreferenceManager.KEY_HAS_SET_DEFAULT_VALUES, false)) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // Only missing keys are written, so a value the user already chose is never overwritten,
        // even with readAgain true.
        if (!preferences.contains(KEY_NOTIFICATIONS)) {
            editor.putBoolean(KEY_NOTIFICATIONS, true);
        }
        if (!preferences.contains(KEY_AVATAR_APPEARANCE)) {
            editor.putBoolean(KEY_AVATAR_APPEARANCE, true);
        }
        if (!preferences.contains(KEY_SNIPPETS_APPEARANCE)) {
            editor.putBoolean(KEY_SNIPPETS_APPEARANCE, true);
        }
        // The flag goes in the same apply as the defaults, so both are saved together.
        editor.putBoolean(PreferenceManager.KEY_HAS_SET_DEFAULT_VALUES, true).apply();
    }

    /**
     * While the screen is in front, a change of a stored setting (also one made elsewhere) reaches
     * onSharedPreferenceChanged, so the screen can show the new value.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so a change made while the screen is paused does
        // not reach onSharedPreferenceChanged.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, the reverse of the order in onResume.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /**
     * Screens that show a stored setting refresh it here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
