package ru.pelraro.util.push;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.io.File;

/**
 * The sound of new-mail notifications as the push settings keep it: the name of a Sound under
 * "push_sound" in the default preferences (unset means the system's default sound), and the path of
 * the picked file under "push_sound_file".
 */
public class NotificationSound {

    static final String PREF_KEY_SOUND = "push_sound";
    static final String PREF_KEY_SOUND_FILE = "push_sound_file";
    /** The largest sound file taken, 1 MB (the settings' size message names this one megabyte). */
    static final long MAX_SOUND_FILE_SIZE = 1024L * 1024L;

    public enum Sound {
        /**
         * The system's default notification sound; the settings preview it from the bundled
         * raw resource.
         */
        DEFAULT(R.raw.push_sound_default),
        /**
         * No sound.
         */
        EMPTY(0),
        /**
         * A sound file the user picked (played from its path, not from a resource).
         */
        FILE(0);

        private final int rawId;

        Sound(int rawId) {
            this.rawId = rawId;
        }

        /**
         * The bundled raw resource that the settings play as the preview; 0 for EMPTY and FILE,
         * which have none.
         */
        public int getRawId() {
            return rawId;
        }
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

    public Sound getDefaultSound(Context context) {
        return Sound.DEFAULT;
    }

    public boolean verifySoundFile(File soundFile) {
        return soundFile.isFile() && soundFile.canRead();
    }

    public boolean verifySoundSize(File soundFile) {
        return soundFile.length() <= MAX_SOUND_FILE_SIZE;
    }

    /**
     * Whether a media player can open and prepare the file.
     */
    public boolean verifyCanBePlayed(Context context, File soundFile) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, Uri.fromFile(soundFile));
            player.prepare();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            player.release();
        }
    }
}
