/*
 * A notification sound gated twice: by the remote configuration's list of enabled sound keys and
 * by a per-key user preference. setUp checks the configuration first, then the preference. Only
 * then does it prepare a MediaPlayer for the raw resource and wrap it in MediaPlayerImpl,
 * returning null if either gate is closed or preparation fails. Instances are Parcelable. preset()
 * gives a variant of the same resource that skips both gates.
 */
package ru.pelraro.util.sound;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class PreferenceSound implements Sound, Parcelable {

    private static final long serialVersionUID = -8932975284280716134L;
    private static final Log LOG = Log.getLog(PreferenceSound.class);
    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<PreferenceSound> CREATOR = new Parcelable.Creator<PreferenceSound>() {
        public PreferenceSound createFromParcel(Parcel source) {
            return new PreferenceSound(source);
        }

        public PreferenceSound[] newArray(int size) {
            return new PreferenceSound[size];
        }
    };
    private final int mResId;
    @NonNull
    private final String mKey;
    private final boolean mIsSkippable;
    private final boolean mIsInterruptable;
    private final Configuration.SoundKey mSoundKey;

    protected PreferenceSound(Parcel in) {
        this.mResId = in.readInt();
        this.mKey = in.readString();
        this.mIsSkippable = in.readByte() != 0;
        this.mIsInterruptable = in.readByte() != 0;
        int tmpMSoundKey = in.readInt();
        // The enum is restored by ordinal index, so both sides must share the same SoundKey order;
        // -1 stands for a null key.
        this.mSoundKey = tmpMSoundKey == -1 ? null : Configuration.SoundKey.values()[tmpMSoundKey];
    }

    /**
     * Defaults to neither skippable nor interruptable.
     */
    public PreferenceSound(@NonNull String key, Configuration.SoundKey soundKey, int soundResId) {
        this(key, soundKey, false, false, soundResId);
    }

    public PreferenceSound(@NonNull String key, Configuration.SoundKey soundKey, boolean skippable, int soundResId) {
        this(key, soundKey, skippable, false, soundResId);
    }

    public PreferenceSound(@NonNull String key, Configuration.SoundKey soundKey, boolean skippable, boolean interruptable, int soundResId) {
        mSoundKey = soundKey;
        mResId = soundResId;
        mKey = key;
        mIsSkippable = skippable;
        mIsInterruptable = interruptable;
    }

    @Nullable
    private static MediaPlayer createPlayer(Context context, int resId) {
        // Only an IOException is caught here: the half-built player is released and null returned,
        // while any other exception propagates to the caller.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            // Playback uses the notification stream and a fixed volume of 0.1 on both channels.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mediaPlayer.setDataSource(context, buildResourceUri(context, resId));
            mediaPlayer.setVolume(0.1f, 0.1f);
            // prepare() is synchronous, so the player is ready to start as soon as this returns.
            mediaPlayer.prepare();
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            LOG.e("Cant prepare sound", e);
        }
        return mediaPlayer;
    }

    private static Uri buildResourceUri(Context context, int resId) {
        Resources activityResources = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(activityResources.getResourcePackageName(resId))
                .appendPath(String.valueOf(resId))
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PreferenceSound that = (PreferenceSound) o;

        // Equality uses only the resource id: two instances with different keys or flags but the
        // same sound file are equal. hashCode matches this, which matters because SoundService
        // caches players in a map keyed by Sound.
        return mResId == that.mResId;

    }

    @NonNull
    public String getKey() {
        return mKey;
    }

    @Override
    public int hashCode() {
        return mResId;
    }

    public boolean isEnabledByUser(Context context) {
        // A key never written to preferences counts as enabled, because the default is true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(mKey, true);
    }

    public boolean isEnabledInConfig(Context context) {
        Configuration configuration =  Locator.from(context).locate(ConfigurationRepository.class).getConfiguration();
        // The sound plays only if its SoundKey appears in the configuration's enabled list.
        return configuration.getSoundKeys().contains(mSoundKey);
    }

    @Override
    public boolean isInterruptable() {
        return mIsInterruptable;
    }

    @Override
    public boolean isSkippable() {
        return mIsSkippable;
    }

    /**
     * The preset plays the same resource with no configuration or preference checks and is neither
     * skippable nor interruptable.
     */
    public Sound preset() {
        return new PresetSound(mResId);
    }

    @Override
    public MediaResource setUp(Context context) {
        // A sound disabled in the configuration returns null even when the user has it enabled.
        boolean disabledInConfig = !isEnabledInConfig(context);
        if (disabledInConfig) {
            return null;
        }

        boolean disabledByUser = !isEnabledByUser(context);
        if (disabledByUser) {
            return null;
        }

        MediaPlayer player = createPlayer(context, mResId);

        if (player != null) {
            return new MediaPlayerImpl(player);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // A null sound key is printed as "null".
        return "PrefSound { key: " + String.valueOf(mSoundKey) + " }";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mResId);
        dest.writeString(this.mKey);
        dest.writeByte(this.mIsSkippable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsInterruptable ? (byte) 1 : (byte) 0);
        // A null sound key is written as -1, which the Parcel constructor maps back to null.
        dest.writeInt(this.mSoundKey == null ? -1 : this.mSoundKey.ordinal());
    }

    /**
     * PresetSound does not override equals or hashCode, so each instance is a separate key in
     * SoundService's resource map, even for the same resource.
     */
    private static class PresetSound implements Sound {
        private static final long serialVersionUID = -6402629705873545937L;
        private final int mResIs;


        PresetSound(int resId) {
            mResIs = resId;
        }

        @Override
        public boolean isInterruptable() {
            return false;
        }

        @Override
        public boolean isSkippable() {
            return false;
        }

        @Nullable
        @Override
        public MediaResource setUp(Context context) {
            MediaPlayer mediaPlayer = createPlayer(context, mResIs);
            if (mediaPlayer != null) {
                return new MediaPlayerImpl(mediaPlayer);
            } else {
                return null;
            }
        }

        @Override
        public String toString() {
            return "PresetSound { id: " + mResIs + " }";
        }
    }
}
