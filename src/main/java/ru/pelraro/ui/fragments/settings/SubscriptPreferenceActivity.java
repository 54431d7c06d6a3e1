package ru.pelraro.ui.fragments.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * The signature screen: one editable signature per account, saved under the account's
 * subscriptPrefix key (the key the data migrations read).
 */
public class SubscriptPreferenceActivity extends BaseAccountPreferenceActivity {

    @Override
    protected String getTitleText() {
        return getString(R.string.mapp_set_other_subscript);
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

        AccountSubscriptPreference preference = new AccountSubscriptPreference(this, profile.getLogin());
        preference.setKey(AccountSubscriptPreference.subscriptPrefix(profile.getLogin()));
        preference.setTitle(R.string.mapp_set_other_subscript);
        preference.setDialogTitle(R.string.mapp_set_other_subscript);
        category.addPreference(preference);
    }
}
