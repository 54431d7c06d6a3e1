/*
 * Registers the app's Android 8.0+ notification channels and channel groups with the system
 * NotificationManager, and hands out the channel IDs that notifications must be posted to. Shared
 * channels (info, sending, video call ringing, caller info) use fixed IDs. New-message and
 * calendar channels are made per account by suffixing the login, and each belongs to a group
 * created by initNewMessageGroup or initCalendarGroup. Most init methods look up an existing
 * channel first, so behaviour is configured only on first creation and later calls just refresh
 * the name. initUserChannels drives per-account setup for a set of logins and then resets the
 * stored sound choice.
 */
package ru.pelraro.util.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

import com.my.mail.R;

import java.util.Collection;

/**
 * The methods use NotificationChannel APIs that exist only from API 26, so this implementation
 * fits only such devices; NotificationChannelsBase covers older ones.
 */
@RequiresApi(value = Build.VERSION_CODES.O)
public class NotificationChannelsApi26Impl implements NotificationChannels {

    /**
     * The public group IDs (this one and CALENDAR_GROUP_CHANNEL_ID) are what per-user channels
     * reference through setGroup. The channel ID constants are private and reach callers only
     * through the getters.
     */
    public static final String NEW_MESSAGE_GROUP_CHANNEL_ID = "new_message_channel_group_id";
    private static final String INFO_CHANNEL_ID = "information_channel_id";
    private static final String SENDING_CHANNEL_ID = "sending_channel_id";
    private static final String VIDEOCALL_RINGING_CHANNEL_ID = "videocall_ringing_channel_id";

    /**
     * This is a suffix, not a full ID: getNewMessageChannelId prepends the login to it.
     */
    private static final String NEW_MESSAGE_CHANNEL_ID = "new_message_channel_id";
    public static final String CALENDAR_GROUP_CHANNEL_ID = "calendar_group_channel_id";
    private static final String CALENDAR_CHANNEL_ID = "calendar_channel_id";
    private static final String CALLER_INFO_CHANNEL_ID = "caller_info_channel_id";

    private final Context mContext;
    /**
     * Obtained once in the constructor; every lookup, create and delete call goes through it.
     */
    private final NotificationManager mNotificationManager;

    public NotificationChannelsApi26Impl(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void initInfoChannel() {
        // Looking the channel up first decides between a first creation, where sound, vibration
        // and lights are configured, and a later run, where only the label is refreshed.
        NotificationChannel channel = mNotificationManager.getNotificationChannel(INFO_CHANNEL_ID);
        final String infoChannelName = mContext.getString(R.string.channel_info);
        if (channel == null) {
            channel = new NotificationChannel(INFO_CHANNEL_ID, infoChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            setSound(channel, Settings.System.DEFAULT_NOTIFICATION_URI,
                    AudioAttributes.CONTENT_TYPE_SONIFICATION, AudioAttributes.USAGE_NOTIFICATION);
            channel.enableVibration(true);
            channel.enableLights(true);
        } else {
            // The system keeps an existing channel's behaviour, so passing the fetched channel
            // back with a new name updates its title when the string resource changes, without
            // overriding what the user set.
            channel.setName(infoChannelName);
        }
        mNotificationManager.createNotificationChannel(channel);
    }

    @Override
    public void initSendingChannel() {
        NotificationChannel channel = mNotificationManager.getNotificationChannel(SENDING_CHANNEL_ID);
        final String newSendingChannelName = mContext.getString(R.string.channel_send_message);
        if (channel == null) {
            channel = new NotificationChannel(SENDING_CHANNEL_ID, newSendingChannelName, NotificationManager.IMPORTANCE_DEFAULT);
            // A null URI keeps the sending channel silent while still recording the audio
            // attributes.
            setSound(channel, null, AudioAttributes.CONTENT_TYPE_SONIFICATION, AudioAttributes.USAGE_NOTIFICATION);
        } else {
            channel.setName(newSendingChannelName);
        }
        mNotificationManager.createNotificationChannel(channel);
    }


    @Override
    public void initVideocallRingingChannel() {
        NotificationChannel channel = mNotificationManager.getNotificationChannel(VIDEOCALL_RINGING_CHANNEL_ID);
        final String newSendingChannelName = mContext.getString(R.string.channel_videocall_ringing);
        if (channel == null) {
            channel = new NotificationChannel(VIDEOCALL_RINGING_CHANNEL_ID, newSendingChannelName, NotificationManager.IMPORTANCE_HIGH);
            // High importance but no sound: both null arguments make the channel silent.
            // VISIBILITY_SECRET keeps its notifications off a secure lock screen.
            channel.setSound(null, null);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        } else {
            channel.setName(newSendingChannelName);
        }
        mNotificationManager.createNotificationChannel(channel);
    }

    @Override
    public void initNewMessageGroup() {
        String channelName = mContext.getString(R.string.channel_new_message);
        // Registering a group under an existing ID renames it, so repeated calls only refresh the
        // group name.
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(NEW_MESSAGE_GROUP_CHANNEL_ID, channelName);
        mNotificationManager.createNotificationChannelGroup(channelGroup);
    }

    @Override
    public void initCalendarGroup() {
        String channelName = mContext.getString(R.string.calendar);
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(CALENDAR_GROUP_CHANNEL_ID, channelName);
        mNotificationManager.createNotificationChannelGroup(channelGroup);
    }

    @Override
    public void initCallerInfoChannel() {
        NotificationChannel channel = mNotificationManager.getNotificationChannel(CALLER_INFO_CHANNEL_ID);
        final String callerInfoChannelName = mContext.getString(R.string.channel_caller_info);
        if (channel == null) {
            // Unlike the info channel, no sound is set here, so the channel keeps the platform's
            // default notification sound.
            channel = new NotificationChannel(CALLER_INFO_CHANNEL_ID, callerInfoChannelName, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(true);
            channel.enableLights(true);
        } else {
            channel.setName(callerInfoChannelName);
        }
        mNotificationManager.createNotificationChannel(channel);
    }

    @Override
    public void initUserChannels(Collection<String> login) {
        // Each login gets both a new-message and a calendar channel. An empty collection creates
        // nothing but still resets the sound preference below.
        for (String userNewMessageChannel : login) {
            initNewMessageUserChannel(userNewMessageChannel);
            initNewCalendarNotificationChannel(userNewMessageChannel);
        }
        clearSoundPreferences();
    }

    @Override
    public void initMarusiaChannel() {
        final String marusiaChannelId = mContext.getString(R.string.marusia_notification_channel_id);
        final String marusiaChannelName = mContext.getString(R.string.marusia_notification_channel);

        // There is no existence check, so the channel object is rebuilt on every call.
        // Re-registering an existing ID leaves the user's changes to the channel in place.
        NotificationChannel channel = new NotificationChannel(marusiaChannelId, marusiaChannelName, NotificationManager.IMPORTANCE_DEFAULT);
        mNotificationManager.createNotificationChannel(channel);
    }

    @Override
    public void initNewMessageUserChannel(String userLogin) {
        // Only a missing channel is created. An existing one is left untouched, name included,
        // since that name is the login itself.
        if (mNotificationManager.getNotificationChannel(getNewMessageChannelId(userLogin)) == null) {
            createNewMessageUserChannel(userLogin);
        }
    }

    @Override
    public void initNewCalendarNotificationChannel(String userLogin) {
        if (mNotificationManager.getNotificationChannel(getNewCalendarNotificationChanelId(userLogin)) == null) {
            createNewCalendarNotificationChannel(userLogin);
        }
    }

    @Override
    public String getInfoChannelId() {
        return INFO_CHANNEL_ID;
    }

    @Override
    public String getSendingChannelId() {
        return SENDING_CHANNEL_ID;
    }

    @Override
    public String getNewMessageChannelId(String userLogin) {
        // Example: login user1 gives user1_new_message_channel_id, the ID that both creation and
        // deleteNewMessageUserChannel use.
        return String.format("%s_%s", userLogin, NEW_MESSAGE_CHANNEL_ID);
    }

    @Override
    public String getNewCalendarNotificationChanelId(String userLogin) {
        // Example: login user1 gives user1_calendar_channel_id.
        return String.format("%s_%s", userLogin, CALENDAR_CHANNEL_ID);
    }

    @Override
    public String getCallerInfoChannelId() {
        return CALLER_INFO_CHANNEL_ID;
    }

    @Override
    public String getMarusiaChannelId(Context context) {
        // Reads the same resource under which initMarusiaChannel registered the channel, using the
        // passed context rather than the stored one.
        return context.getString(R.string.marusia_notification_channel_id);
    }

    @Override
    public void deleteNewMessageUserChannel(String userLogin) {
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.deleteNotificationChannel(getNewMessageChannelId(userLogin));
        }
    }

    @Override
    public void deleteCalendarNotificationChannel(String userLogin) {
        mNotificationManager.deleteNotificationChannel(getNewCalendarNotificationChanelId(userLogin));
    }

    /**
     * Sets the stored NotificationSound choice to EMPTY, skipping the write when it is EMPTY
     * already.
     */
    private void clearSoundPreferences() {
        NotificationSound notificationSound = new NotificationSound();
        NotificationSound.Sound sound = notificationSound.getSound(mContext);
        if (sound != NotificationSound.Sound.EMPTY) {
            notificationSound.applySound(mContext, NotificationSound.Sound.EMPTY);
        }
    }

    private void createNewCalendarNotificationChannel(String userLogin) {
        final String channelId = getNewCalendarNotificationChanelId(userLogin);
        // The channel's visible name is the login, so users see one entry per account under the
        // calendar group.
        NotificationChannel channel = new NotificationChannel(channelId, userLogin, NotificationManager.IMPORTANCE_DEFAULT);
        // initCalendarGroup has to run first, because the platform rejects a channel that names an
        // unregistered group.
        channel.setGroup(CALENDAR_GROUP_CHANNEL_ID);
        setChannelDefaultSound(channel);
        channel.enableVibration(true);
        channel.enableLights(true);
        NotificationConfiguration notificationConfiguration = new NotificationConfiguration(mContext);
        // The light colour from NotificationConfiguration takes effect because lights were enabled
        // above.
        channel.setLightColor(notificationConfiguration.getLightColor());
        mNotificationManager.createNotificationChannel(channel);
    }

    private void createNewMessageUserChannel(String userLogin) {
        final String channelId = getNewMessageChannelId(userLogin);
        NotificationChannel channel = new NotificationChannel(channelId, userLogin, NotificationManager.IMPORTANCE_DEFAULT);
        // initNewMessageGroup has to run first, for the same reason as the calendar channel.
        channel.setGroup(NEW_MESSAGE_GROUP_CHANNEL_ID);
        setChannelDefaultSound(channel);
        channel.enableVibration(true);
        channel.enableLights(true);
        NotificationConfiguration notificationConfiguration = new NotificationConfiguration(mContext);
        channel.setLightColor(notificationConfiguration.getLightColor());
        mNotificationManager.createNotificationChannel(channel);
    }

    private void setChannelDefaultSound(NotificationChannel channel) {
        NotificationConfiguration notificationConfiguration = new NotificationConfiguration(mContext);
        // A configured sound URI wins. When none is set, the system default notification sound is
        // used.
        Uri soundUri = notificationConfiguration.getSoundUri();
        if (soundUri == null) {
            soundUri = Settings.System.DEFAULT_NOTIFICATION_URI;
        }
        // USAGE_NOTIFICATION_COMMUNICATION_DELAYED marks per-account alerts as non-urgent
        // communication, unlike the USAGE_NOTIFICATION used by the info channel.
        setSound(channel, soundUri, AudioAttributes.CONTENT_TYPE_SONIFICATION, AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_DELAYED);
    }

    private void setSound(NotificationChannel channel, Uri soundUri, int contentType, int usage) {
        // Builds the AudioAttributes from the given content type and usage. A null soundUri makes
        // the channel silent.
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(contentType).setUsage(usage).build();
        channel.setSound(soundUri, audioAttributes);
    }
}
