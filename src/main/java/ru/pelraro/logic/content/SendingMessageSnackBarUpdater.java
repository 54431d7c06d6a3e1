/*
 * Turns send progress into a single snackbar per screen. subscribe registers the screen's listener
 * with the application-wide receiver, which at once replays the last status if one is kept.
 * showProgress builds snackbar params for the status's type and swaps them for the params shown
 * before. Sending and waiting states stay until replaced; the other states disappear after
 * MESSAGE_DURATION_MS. The receiver keeps the listener until unsubscribe is called.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.sendmessage.NotificationType;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.utils.Locator;

/**
 * Shows how the sending of letters goes in a screen's snackbar: while subscribed, the screen gets
 * the progress from {@link SendMessageProgressReceiver} and passes it to {@link #showProgress},
 * which replaces the previous sending snackbar with one for the new state.
 */
public class SendingMessageSnackBarUpdater {

    private static final int MESSAGE_DURATION_MS = 3000;

    private final Context context;
    private final SnackbarUpdater snackbarUpdater;
    @Nullable
    private ProgressListener<SendMessageProgressDetachableStatus> listener;
    @Nullable
    private SnackbarParams shownParams;

    public SendingMessageSnackBarUpdater(Context context, SnackbarUpdater snackbarUpdater) {
        // The application context is kept, not the screen's, so this object holds no reference to
        // the activity.
        this.context = context.getApplicationContext();
        this.snackbarUpdater = snackbarUpdater;
    }

    public void subscribe(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        // Any earlier listener is dropped first, so the receiver never holds two listeners from
        // this updater.
        unsubscribe();
        this.listener = listener;
        getReceiver().register(listener);
    }

    public void unsubscribe() {
        if (listener != null) {
            getReceiver().unregister(listener);
            listener = null;
        }
    }

    public void showProgress(SendMessageProgressDetachableStatus status) {
        SnackbarParams params = createParams(status.getNotificationType());
        // Only the first status adds a snackbar; each later one replaces the params shown last.
        // For example, SENDING then ERROR swaps the indefinite bar for one lasting 3000 ms.
        if (shownParams != null) {
            snackbarUpdater.replaceSnackbar(shownParams, params);
        } else {
            snackbarUpdater.addSnackbar(params);
        }
        shownParams = params;
    }

    private SnackbarParams createParams(NotificationType type) {
        SnackbarParams params = new SnackbarParams();
        switch (type) {
            case SENDING:
                return params.setMessage(context.getString(R.string.sending_message_progress)).indefinite();
            case WAITING:
                return params.setMessage(context.getString(R.string.sending_message_waiting)).indefinite();
            case OUTDATED:
                return params.setMessage(context.getString(R.string.outdated_mail_sending)).setDuration(MESSAGE_DURATION_MS);
            case ERROR:
            case SKIPPABLE_ERROR:
            // ERROR, SKIPPABLE_ERROR and any type not listed above all get the same error text.
            default:
                return params.setMessage(context.getString(R.string.sending_message_error)).setDuration(MESSAGE_DURATION_MS);
        }
    }

    private SendMessageProgressReceiver getReceiver() {
        return Locator.from(context).locate(SendMessageProgressReceiver.class);
    }
}
