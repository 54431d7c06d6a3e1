package ru.pelraro.util.push;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * How new-mail notifications look and sound: the light colour, and the sound the push settings
 * chose.
 */
public class NotificationConfiguration {

    private final Context mContext;

    public NotificationConfiguration(Context context) {
        mContext = context;
    }

    @ColorInt
    public int getLightColor() {
        return ContextCompat.getColor(mContext, R.color.notification_light);
    }

    /**
     * The chosen sound file, or null when the settings chose none of their own (the system's default
     * sound, or no sound).
     */
    @Nullable
    public Uri getSoundUri() {
        NotificationSound notificationSound = new NotificationSound();
        return notificationSound.getSoundUri(mContext, notificationSound.getSound(mContext));
    }
}
