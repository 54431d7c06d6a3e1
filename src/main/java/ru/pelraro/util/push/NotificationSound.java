package ru.pelraro.util.push;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * The sound of new-mail notifications as the push settings keep it: the name of a Sound under
 * "push_sound" in the default preferences (unset means the system's default sound), and the path of
 * the picked file under "push_sound_file".
 */
public class NotificationSound {

    static final String PREF_KEY_SOUND = "push_sound";
    static final String PREF_KEY_SOUND_FILE = "push_sound_file";

    public enum Sound {
        /**
         * The system's default notification sound.
         */
        DEFAULT,
        /**
         * No sound.
         */
        EMPTY,
        /**
         * A sound file the user picked.
         */
        FILE
    }

    public Sound getSound(Context context) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_SOUND, null);
        return value == null ? Sound.DEFAULT : Sound.valueOf(value);
    }

    public void applySound(Context context, Sound sound) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_KEY_SOUND, sound.name()).apply();
    }

    /**
     * The picked file for FILE, null for the others.
     */
    @Nullable
    public Uri getSoundUri(Context context, Sound sound) {
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_KEY_SOUND_FILE, null);
        return sound == Sound.FILE && path != null ? Uri.fromFile(new File(path)) : null;
    }

    public boolean setSoundFile(Context context, File soundFile) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(PREF_KEY_SOUND_FILE, soundFile.getAbsolutePath()).commit();
    }
}
