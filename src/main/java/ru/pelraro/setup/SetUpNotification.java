package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.util.push.NotificationChannels;
import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * Creates the app's notification channels once the actual configuration is loaded: the info and
 * sending channels and the message and calendar groups always, the caller info, video call and
 * Marusia channels when the configuration turns those features on.
 */
public class SetUpNotification implements SetUp {

    @Override
    public void setUp(MailApplication app) {
        NotificationChannels channels = NotificationChannelsCompat.from(app);
        InitConfigurationRepoManager.getInstance(app)
                .addListener(new NotificationChannelsConfigListener(app.getApplicationContext(), channels));
    }

    public static void applyNotificationChannels(Context context, NotificationChannels channels) {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        channels.initInfoChannel();
        channels.initSendingChannel();
        channels.initNewMessageGroup();
        channels.initCalendarGroup();
        if (configuration.getCallerIdentificationConfig().isEnabled()) {
            channels.initCallerInfoChannel();
        }
        if (configuration.getCallsConfig().isEnabled()) {
            channels.initVideocallRingingChannel();
        }
        if (configuration.getMarusiaConfig().isEnabled()) {
            channels.initMarusiaChannel();
        }
    }
}
