/*
 * Fallback NotificationChannels for devices without notification channels: every init and delete
 * method does nothing, and the channel ID getters return one shared default ID. This lets callers
 * post notifications the same way without checking the platform version.
 */
package ru.pelraro.util.push;

import android.content.Context;

import com.my.mail.R;

import java.util.Collection;

public class NotificationChannelsBase implements NotificationChannels {

    /**
     * This ID is shared by every getter except the Marusia one, so all notification types on older
     * devices carry the same channel ID.
     */
    private static final String DEFAULT_CHANNEL_ID = "default_channel_id";

    @Override
    public void initInfoChannel() {
    }

    @Override
    public void initSendingChannel() {
    }

    @Override
    public void initVideocallRingingChannel() {

    }

    @Override
    public void initNewMessageGroup() {
    }

    @Override
    public void initCalendarGroup() {

    }

    @Override
    public void initCallerInfoChannel() {

    }
    @Override
    public void initUserChannels(Collection<String> login) {

    }

    @Override
    public void initMarusiaChannel() {

    }

    @Override
    public void initNewMessageUserChannel(String login) {
    }

    @Override
    public void initNewCalendarNotificationChannel(String login) {

    }

    @Override
    public String getInfoChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getSendingChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getNewMessageChannelId(String login) {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getNewCalendarNotificationChanelId(String login) {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getCallerInfoChannelId() {
        return DEFAULT_CHANNEL_ID;
    }

    @Override
    public String getMarusiaChannelId(Context context) {
        // This getter reads the resource instead of returning the default, which matches
        // NotificationChannelsApi26Impl, so both report the same Marusia ID.
        return context.getString(R.string.marusia_notification_channel_id);
    }

    @Override
    public void deleteNewMessageUserChannel(String login) {
    }

    @Override
    public void deleteCalendarNotificationChannel(String login) {

    }
}
