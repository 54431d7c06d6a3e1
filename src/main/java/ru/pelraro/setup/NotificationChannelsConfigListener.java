/*
 * Applies notification channels after the actual configuration has loaded. The callback passes the
 * held context and channels object to a static notification setup method.
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.push.NotificationChannels;

public final class NotificationChannelsConfigListener implements InitConfigurationRepoManager.LoadActualConfigurationListener {
    public final Context context;
    public final NotificationChannels channels;

    public NotificationChannelsConfigListener(Context context, NotificationChannels channels) {
        this.context = context;
        this.channels = channels;
    }

    @Override // ru.pelraro.config.InitConfigurationRepoManager.LoadActualConfigurationListener
    public final void onActualConfigurationLoaded() {
        // Only a plain Context is required, so the listener can be built with any context the
        // caller has.
        SetUpNotification.applyNotificationChannels(this.context, this.channels);
    }
}
