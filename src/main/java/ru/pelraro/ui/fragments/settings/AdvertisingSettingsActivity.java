/*
 * Settings screen that loads the advertising preferences from XML and reports each change of the
 * ads preference to analytics.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.Preference;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;

public class AdvertisingSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.advertising_preference);
        setupAdsPreference();
    }

    private void setupAdsPreference() {
        Preference pref = findPreference("dont_use_this_password_jgeVjtimgjvjxm");
        // The preference may be absent from the loaded XML, in which case no listener is attached.
        if (pref != null) {
            pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Sends the string form of the new value to analytics as the ads settings
                    // action.
                    MailAppDependencies.analytics(getApplicationContext()).settingsAdsAction(newValue.toString());
                    // Returning true lets the preference store the new value.
                    return true;
                }
            });
        }
    }
}
