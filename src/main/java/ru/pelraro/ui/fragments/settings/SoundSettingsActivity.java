/*
 * Builds the sound switches at runtime on the screen from the account_preference resource. Sounds
 * whose isEnabledInConfig is false are skipped, and each switch is titled by its key through
 * getTitleRes.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import ru.pelraro.util.sound.PreferenceSound;
import ru.pelraro.util.sound.Sounds;

/**
 * The in-app sounds screen: one switch per sound the configuration enables, saved under the
 * sound's own key, which PreferenceSound.isEnabledByUser reads (unset means on).
 */
public class SoundSettingsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.account_preference);
        setTitle(R.string.settings_sound);
        // The root is looked up by key in that shared resource and used as a PreferenceScreen.
        PreferenceScreen screen = (PreferenceScreen) findPreference("account_preference_screen");
        for (PreferenceSound sound : Sounds.getAllSounds()) {
            // A sound left out here has no switch, so its stored value cannot be changed on this
            // screen.
            if (sound.isEnabledInConfig(this)) {
                MailCheckboxPreference preference = new MailCheckboxPreference(this);
                preference.setKey(sound.getKey());
                preference.setDefaultValue(true);
                preference.setTitle(getTitleRes(sound.getKey()));
                screen.addPreference(preference);
            }
        }
    }

    private static int getTitleRes(String key) {
        switch (key) {
            case "sound_error":
                return R.string.sound_title_error;
            case "sound_remove_mail":
                return R.string.sound_title_remove_mail;
            case "sound_send_mail":
                return R.string.sound_title_send_mail;
            case "sound_mark_spam":
                return R.string.sound_title_mark_spam;
            default:
                // Any key not listed, for example a newly added sound, gets the sound_title_select
                // title.
                return R.string.sound_title_select;
        }
    }
}
