package ru.pelraro.util.push;

import android.content.Context;
import android.os.Build;

/**
 * The notification channels of the running platform: real channels from Android 8.0 on, the
 * placeholder before.
 */
public class NotificationChannelsCompat {

    private NotificationChannelsCompat() {
    }

    public static NotificationChannels from(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new NotificationChannelsApi26Impl(context);
        }
        return new NotificationChannelsBase();
    }
}
