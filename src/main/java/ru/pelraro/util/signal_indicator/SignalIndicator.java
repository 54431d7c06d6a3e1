/*
 * Turns connection-quality changes into a status-bar notification. Each change builds an ongoing
 * notification whose icon and text come from the quality and whose id comes from the notifier
 * enum. It is posted under that id, so each update replaces the previous one for the same
 * notifier. cancelNotification removes it using the same id.
 */
package ru.pelraro.util.signal_indicator;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.facebook.network.connectionclass.ConnectionQuality;
import com.my.mail.R;

import ru.pelraro.util.connection_class.ConnectionClassManager;
import ru.pelraro.util.push.NotificationChannelsCompat;

/**
 * Показывает постоянное уведомление с текущим качеством сигнала
 */
public class SignalIndicator implements ConnectionClassManager.ConnectionClassChangeListener {
    private final Context context;
    /**
     * Supplies the notification id and title; the same id is used both to post and to cancel,
     * which ties this indicator to exactly one notification slot.
     */
    private final SignalIndicatorManager.SignalIndicatorNotifier notifier;

    private SignalIndicator(Context context, SignalIndicatorManager.SignalIndicatorNotifier notifier) {
        this.context = context;
        this.notifier = notifier;

    }

    private NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static SignalIndicator create(Context context, SignalIndicatorManager.SignalIndicatorNotifier notifier) {
        return new SignalIndicator(context, notifier);
    }

    public void cancelNotification() {
        NotificationManager notificationManager = getNotificationManager(context);
        // Cancels by the notifier's id, so only this indicator's notification is removed and those
        // of other notifiers stay.
        notificationManager.cancel(notifier.getId());
    }

    @Override
    public void onConnectionClassChange(ConnectionQuality quality) {
        SignalNotification notification = createNotification(quality);

        // The notification goes on the sending channel provided by NotificationChannelsCompat; the
        // title and text come from the SignalNotification built for this quality.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                NotificationChannelsCompat.from(context).getSendingChannelId())
                .setContentTitle(notification.getTitle())
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setSmallIcon(notification.getIconResId())
                .setContentText(notification.getText());

        Notification built = builder.build();

        // The flags are OR-ed in after build() so that whatever the builder already set is kept;
        // ongoing plus no-clear stops the user from swiping it away or clearing it in bulk.
        int flags = built.flags;
        built.flags = flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        // Posting again with an id already shown replaces that notification instead of adding a
        // new one.
        getNotificationManager(context).notify(notification.getId(), built);
    }

    protected SignalNotification createNotification(ConnectionQuality quality) {
        switch (quality) {
            // Placing default above UNKNOWN makes any value not listed below fall through to the
            // "Unknown" icon and text.
            default:
            case UNKNOWN:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_unknown, "Unknown", notifier.getTitle());
            case EXCELLENT:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_excellent, "Excellent", notifier.getTitle());
            case GOOD:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_good, "Good", notifier.getTitle());
            case MODERATE:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_moderate, "Moderate", notifier.getTitle());
            case POOR:
                return new SignalNotification(notifier.getId(), R.drawable.signal_level_poor, "Poor", notifier.getTitle());
        }
    }
}
