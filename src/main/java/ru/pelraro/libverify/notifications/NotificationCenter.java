package ru.pelraro.libverify.notifications;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.libverify.settings.NotificationSettings;

/**
 * Shows the verification library's notifications, as the user's notification settings allow.
 */
public final class NotificationCenter {

    private final Context context;
    private final NotificationSettings settings;

    public NotificationCenter(@NonNull Context context, @NonNull NotificationSettings settings) {
        this.context = context;
        this.settings = settings;
    }
}
