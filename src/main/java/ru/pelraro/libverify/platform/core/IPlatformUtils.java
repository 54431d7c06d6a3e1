package ru.pelraro.libverify.platform.core;

import android.content.BroadcastReceiver;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Checks of the platform's mobile services and switching of the app's own receivers.
 */
public interface IPlatformUtils {
    boolean hasGooglePlayServices(@NonNull Context context);

    <T extends BroadcastReceiver> void disableReceiver(@NonNull Context context, @NonNull Class<T> receiverClass);

    <T extends BroadcastReceiver> void enableReceiver(@NonNull Context context, @NonNull Class<T> receiverClass);

    /** The platform's services are recent enough for the verification features. */
    boolean checkGooglePlayServicesNewer(@NonNull Context context);
}
