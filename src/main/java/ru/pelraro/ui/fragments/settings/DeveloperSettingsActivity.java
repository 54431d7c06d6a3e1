/*
 * Builds the developer settings screen from its XML and keeps each row's summary showing what is
 * stored. The number rows, the attachment prefetch list and one generated list per mailbox account
 * get change listeners built with this activity. The static methods below accept or refuse a new
 * value and set the summary; a false return makes the platform keep the old value. The reset row
 * removes stored keys and recreates the activity, so every row is rebuilt from what remains in the
 * default shared preferences.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The developer settings: the numbers the app reads through BaseSettingsActivity (socket timeout,
 * undo delay, splash delay, rate dialog interval, log level), when attachments are prefetched,
 * each account's parental mode override, and a reset of them all.
 */
public class DeveloperSettingsActivity extends BaseSettingsActivity {

    static final String KEY_DEV_RESET = "dev_reset";
    static final String KEY_DEV_CHILD_ACCOUNTS = "dev_child_accounts";

    private static final String[] NUMBER_KEYS = {
            KEY_DEV_SOCKET_TIMEOUT, KEY_DEV_UNDO_DELAY, KEY_DEV_SPLASH_DELAY, KEY_DEV_RATE_DIALOG_INTERVAL,
            KEY_DEV_APP_CENTER_LOG_LEVEL
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.developer_preference);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A key missing from the XML gives a null preference and is skipped. An unset value shows
        // an empty summary, because the stored value is read with "" as its fallback.
        for (String key : NUMBER_KEYS) {
            Preference preference = findPreference(key);
            if (preference != null) {
                preference.setSummary(preferences.getString(key, ""));
                preference.setOnPreferenceChangeListener(new DeveloperSettingsChangeListener(this));
            }
        }
        ListPreferenceWithValueSummary prefetch = (ListPreferenceWithValueSummary) findPreference(KEY_DEV_PREFETCH_ATTACH);
        if (prefetch != null) {
            // The summary is set by hand here because the row was loaded from XML and setValue has
            // not run yet.
            prefetch.setSummary(prefetch.getEntry());
            prefetch.setOnPreferenceChangeListener(new DeveloperSettingsListChangeListener(prefetch, this, KEY_DEV_PREFETCH_ATTACH));
        }
        addChildAccountPreferences();
        Preference reset = findPreference(KEY_DEV_RESET);
        if (reset != null) {
            reset.setOnPreferenceClickListener(new DeveloperSettingsClickListener(this));
        }
    }

    /**
     * One list per account: its parental mode as the account has it, or forced off, parent or
     * child.
     */
    private void addChildAccountPreferences() {
        PreferenceCategory category = (PreferenceCategory) findPreference(KEY_DEV_CHILD_ACCOUNTS);
        if (category == null) {
            return;
        }
        // The enum names serve as both the shown entries and the stored values, so a stored value
        // maps back to a constant by name.
        DevPrefChildAccount[] modes = DevPrefChildAccount.values();
        String[] values = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            values[i] = modes[i].name();
        }
        for (MailboxProfile profile : CommonDataManager.getInstance(this).getAllMailboxProfiles()) {
            String key = KEY_DEV_CHILD_ACCOUNT_PREFIX + profile.getLogin();
            ListPreferenceWithValueSummary preference = new ListPreferenceWithValueSummary(this);
            preference.setKey(key);
            preference.setTitle(profile.getLogin());
            preference.setEntries(values);
            preference.setEntryValues(values);
            preference.setDefaultValue(DevPrefChildAccount.DEFAULT.name());
            // The row is added to the category before its summary is set. Attaching it is when the
            // platform applies the stored value, or DEFAULT if nothing is stored.
            category.addPreference(preference);
            preference.setSummary(getDevPrefChildAccount(this, profile.getLogin()).name());
            preference.setOnPreferenceChangeListener(new DeveloperSettingsListChangeListener(preference, this, key));
        }
    }

    /**
     * A number setting takes digits only; empty brings back the default.
     */
    public static boolean onDeveloperSettingChange(DeveloperSettingsActivity activity, Preference preference, Object o) {
        // The value is trimmed for the check and the summary. For example, " 42 " is accepted and
        // shows "42", and a null value counts as empty.
        String value = o == null ? "" : o.toString().trim();
        if (!value.isEmpty()) {
            try {
                // Long.parseLong decides what counts as a number. "abc" is refused, and so is
                // "99999999999999999999", which overflows a long.
                Long.parseLong(value);
            } catch (NumberFormatException e) {
                Toast.makeText(activity, R.string.dev_settings_not_a_number, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        preference.setSummary(value);
        return true;
    }

    /**
     * Shows the chosen entry; a value that is not in the list is refused.
     */
    public static boolean onDeveloperListSettingChange(ListPreferenceWithValueSummary listPreference,
            DeveloperSettingsActivity activity, String key, Preference preference, Object o) {
        // A value missing from the list gives -1 and is refused. A null value is looked up as
        // "null".
        int index = listPreference.findIndexOfValue(String.valueOf(o));
        if (index < 0) {
            return false;
        }
        listPreference.setSummary(listPreference.getEntries()[index]);
        return true;
    }

    /**
     * The reset item: every developer setting goes back to its default and the screen shows it.
     */
    public static boolean onDeveloperSettingClick(DeveloperSettingsActivity activity, Preference preference) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        // The loop iterates over a snapshot from getAll, so removing keys through the editor does
        // not disturb it. Any stored key starting with "dev_" goes, including the per-account keys
        // if their prefix starts that way.
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith("dev_")) {
                editor.remove(key);
            }
        }
        // apply updates the in-memory preferences at once, so the recreated screen already reads
        // the defaults even before the disk write finishes.
        editor.apply();
        activity.recreate();
        return true;
    }
}
