/*
 * Builds a settings screen with one category per mailbox profile, titled with the profile's login
 * and holding a list of every MailboxProfile.TransportType constant name. The list's key is the
 * login, so a change handler can look the profile up again. The handler converts the chosen name
 * back to the enum and passes profile.switchTransport's result to the app data manager's
 * removeProfile.
 */
package ru.pelraro.ui.fragments.settings;

import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "TransportPreferenceActivity", logLevel = Level.D)
public class TransportPreferenceActivity extends BaseAccountPreferenceActivity implements Preference.OnPreferenceChangeListener {

    @Override
    protected String getTitleText() {
        return getString(R.string.transport);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // valueOf throws IllegalArgumentException for a name that is not a constant, but entry
        // values come from getTransportTypeNames, so they always match.
        MailboxProfile.TransportType transportType = MailboxProfile.TransportType.valueOf(newValue.toString());
        final String login = preference.getKey();
        final MailboxProfile profile = getAppDataManager().findProfileByLogin(login);
        getAppDataManager().removeProfile(profile.switchTransport(transportType));
        // Returning true lets the list keep the chosen value, though only in memory, since it is
        // not persistent.
        return true;
    }

    /**
     * Names follow enum declaration order and serve as both entries and entry values, so what is
     * shown equals what is passed to valueOf.
     */
    private CharSequence[] getTransportTypeNames() {
        MailboxProfile.TransportType[] values = MailboxProfile.TransportType.values();
        CharSequence[] names = new CharSequence[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = values[i].name();
        }
        return names;
    }

    @Override
    protected void addProfilePreference(PreferenceScreen screen, MailboxProfile profile, int index) {
        PreferenceCategory category = new PreferenceCategory(this);
        // Only the first category (index 0) gets the pref_category_without_top layout.
        if (index == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(profile.getLogin());
        screen.addPreference(category);

        // The unqualified ListPreference resolves to a class in this package, which must extend
        // the android one for this assignment to compile.
        android.preference.ListPreference listPreference = new ListPreference(this);
        final CharSequence[] names = getTransportTypeNames();
        // Nothing is written to SharedPreferences; the summary is set once here from the profile
        // and the change handler does not update it.
        listPreference.setPersistent(false);
        listPreference.setEntries(names);
        listPreference.setEntryValues(names);
        listPreference.setValue(profile.getTransportType().name());
        listPreference.setOnPreferenceChangeListener(this);
        listPreference.setTitle(getString(R.string.transport_type));
        listPreference.setDialogTitle(R.string.transport_type);
        listPreference.setKey(profile.getLogin());
        listPreference.setSummary(profile.getTransportType().name());
        category.addPreference(listPreference);
    }
}
