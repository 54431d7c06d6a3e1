package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.util.push.NotificationSound;

/**
 * The choice of the notification sound; its values are the names of NotificationSound.Sound
 * (the default sound, none, or a picked file). Where the settings file gives no entries, the
 * names are shown as they are.
 */
public class NotificationSoundPreference extends ListPreference {

    public NotificationSoundPreference(Context context) {
        super(context);
        setDefaultSoundValues();
    }

    public NotificationSoundPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDefaultSoundValues();
    }

    private void setDefaultSoundValues() {
        if (getEntryValues() != null) {
            return;
        }
        NotificationSound.Sound[] sounds = NotificationSound.Sound.values();
        CharSequence[] values = new CharSequence[sounds.length];
        for (int i = 0; i < sounds.length; i++) {
            values[i] = sounds[i].toString();
        }
        setEntryValues(values);
        if (getEntries() == null) {
            setEntries(values);
        }
    }
}
