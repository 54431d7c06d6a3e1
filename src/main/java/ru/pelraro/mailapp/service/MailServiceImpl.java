package ru.pelraro.mailapp.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

import ru.pelraro.util.push.NotificationMeta;

/**
 * What a letter's notification hands to the screen its reply action opens: the reply typed or
 * picked in the notification (its remote input) and the notification's smart reply facts
 * (extra_notification_meta).
 */
public final class MailServiceImpl {

    /**
     * The remote input key of the reply field in a letter's notification.
     */
    public static final String KEY_REPLY_INPUT = "key_reply_input";
    public static final String EXTRA_NOTIFICATION_META = "extra_notification_meta";

    private MailServiceImpl() {
    }

    /**
     * The reply from the notification, null where the intent carries none.
     */
    @Nullable
    public static String getReplyInput(Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence input = results == null ? null : results.getCharSequence(KEY_REPLY_INPUT);
        return input == null ? null : input.toString();
    }

    /**
     * The reply was one of the notification's suggested replies, picked rather than typed.
     */
    public static boolean isSmartReplyFromNotification(Intent intent) {
        return RemoteInput.getResultsSource(intent) == RemoteInput.SOURCE_CHOICE;
    }

    public static boolean hasMeta(Intent intent) {
        return intent.hasExtra(EXTRA_NOTIFICATION_META);
    }

    public static boolean hasStageSmartReply(Intent intent) {
        NotificationMeta meta = getMeta(intent);
        return meta != null && meta.isStageSmartReply();
    }

    public static boolean extractIsDefaultSmartReply(Intent intent) {
        NotificationMeta meta = getMeta(intent);
        return meta != null && meta.isDefaultSmartReply();
    }

    @Nullable
    private static NotificationMeta getMeta(Intent intent) {
        return (NotificationMeta) intent.getSerializableExtra(EXTRA_NOTIFICATION_META);
    }
}
