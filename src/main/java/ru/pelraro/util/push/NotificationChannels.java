package ru.pelraro.util.push;

import android.content.Context;

import java.util.Collection;

/**
 * The app's notification channels (and their groups) by purpose: each is created once by its
 * init method, and notifications are posted to the id its getter gives.
 */
public interface NotificationChannels {

    void initInfoChannel();

    void initSendingChannel();

    void initVideocallRingingChannel();

    void initNewMessageGroup();

    void initCalendarGroup();

    void initCallerInfoChannel();

    /**
     * The new-letter and calendar channels of each of the accounts.
     */
    void initUserChannels(Collection<String> login);

    void initMarusiaChannel();

    void initNewMessageUserChannel(String login);

    void initNewCalendarNotificationChannel(String login);

    String getInfoChannelId();

    String getSendingChannelId();

    String getNewMessageChannelId(String login);

    String getNewCalendarNotificationChanelId(String login);

    String getCallerInfoChannelId();

    String getMarusiaChannelId(Context context);

    void deleteNewMessageUserChannel(String login);

    void deleteCalendarNotificationChannel(String login);
}
