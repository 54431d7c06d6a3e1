package ru.pelraro.logic.sendmessage;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.my.mail.R;

import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * The kinds of notification that sending a letter shows.
 */
public enum NotificationType {
    SENDING,
    WAITING,
    ERROR,
    SKIPPABLE_ERROR,
    OUTDATED;

    /**
     * The notification of this kind for the letter, on the sending channel: titled with the
     * account, telling the state (an error with the server's message when there is one); the
     * sending one is ongoing with an indefinite progress.
     */
    public Notification buildNotification(Context context, NotificationHeader header, NotificationContext notificationContext,
                                          int notificationId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NotificationChannelsCompat.from(context).getSendingChannelId())
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(header.getLogin())
                .setContentText(getText(context, notificationContext))
                .setOnlyAlertOnce(true);
        if (this == SENDING) {
            builder.setOngoing(true).setProgress(0, 0, true);
        }
        return builder.build();
    }

    private String getText(Context context, NotificationContext notificationContext) {
        switch (this) {
            case SENDING:
                return context.getString(R.string.sending_message_progress);
            case WAITING:
                return context.getString(R.string.sending_message_waiting);
            case OUTDATED:
                return context.getString(R.string.outdated_mail_sending);
            default:
                return TextUtils.isEmpty(notificationContext.getErrorMessage())
                        ? context.getString(R.string.sending_message_error) : notificationContext.getErrorMessage();
        }
    }
}
