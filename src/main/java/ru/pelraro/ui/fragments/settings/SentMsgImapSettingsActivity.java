package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Whether a copy of each sent letter is saved to the server's Sent folder, one switch per account
 * (the "account_login" extra limits it to one). Unset means on.
 */
public class SentMsgImapSettingsActivity extends BaseAccountPreferenceActivity {

    public static String getSaveSentKey(String login) {
        return "prefs_key_save_sent_imap_" + login;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.save_sent_messages_imap_setting);
    }

    @Override
    protected void addProfilePreference(PreferenceScreen screen, MailboxProfile profile, int index) {
        PreferenceCategory category = new PreferenceCategory(this);
        // The first category uses the layout without top padding, as on the other account screens.
        if (index == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(profile.getLogin());
        screen.addPreference(category);

        MailCheckboxPreference preference = new MailCheckboxPreference(this);
        preference.setKey(getSaveSentKey(profile.getLogin()));
        preference.setDefaultValue(true);
        preference.setTitle(R.string.save_sent_messages_imap_setting);
        preference.setSummary(R.string.save_sent_messages_imap_setting_summary);
        category.addPreference(preference);
    }
}
