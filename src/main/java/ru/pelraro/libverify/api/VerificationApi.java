package ru.pelraro.libverify.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * The verification library's access to the SMS it keeps: the dialogs (one per sender) and the
 * messages of a dialog, read page by page, with notice of changes.
 */
public interface VerificationApi {

    /**
     * Messages of one dialog, newest first: at most count, after the message fromId (from the
     * newest when null); from narrows them to one sender when not null.
     */
    void querySms(@Nullable String from, @Nullable Long threadId, @Nullable Long fromId, int count,
                  @NonNull SmsListener listener);

    void querySmsDialogs(@NonNull SmsDialogsListener listener);

    void addSmsDialogChangedListener(@NonNull SmsDialogChangedListener listener);

    void removeSmsDialogChangedListener(@NonNull SmsDialogChangedListener listener);

    /**
     * One message.
     */
    interface SmsItem {
        long getId();

        String getFrom();

        String getText();

        long getTimestamp();
    }

    /**
     * One sender's dialog and its latest message.
     */
    interface SmsDialogItem {
        long getId();

        String getFrom();

        @Nullable
        String getLastText();

        long getLastTimestamp();

        boolean hasUnread();
    }

    interface SmsListener {
        void onCompleted(@NonNull List<SmsItem> result);

        void onError();
    }

    interface SmsDialogsListener {
        void onCompleted(@NonNull List<SmsDialogItem> items);

        void onError();
    }

    interface SmsDialogChangedListener {
        /**
         * The dialog that changed, or null when any may have.
         */
        void onChanged(@Nullable SmsDialogItem item);
    }
}
