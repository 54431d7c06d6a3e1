package ru.pelraro.logic.sendmessage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.SendMessageProgressDetachableStatus;
import ru.pelraro.logic.content.SendMessageProgressReceiver;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Hears how the sending of one letter goes and tells the screens: the steps the letter reaches
 * (sending, waiting, outdated, failed) go as statuses to the application's
 * {@link SendMessageProgressReceiver} on the main thread, whose screens show them in their
 * snackbars; the first upload progress of the letter means that it is being sent. A letter whose
 * send the user cancelled reports nothing more. {@code messagesCount} is the number of letters of
 * the run the letter belongs to (0 for a letter that is not being sent, such as an outdated one).
 */
@LogConfig(logLevel = Level.D, logTag = "SendingMailProgressListener")
public class SendingMailProgressListener implements ProgressListener<ProgressData> {

    private static final Log LOG = Log.getLog(SendingMailProgressListener.class);

    private final Context context;
    private final SendMessagePersistParamsImpl params;
    private final SendMessageHost host;
    private final int messagesCount;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean sendingReported;

    public SendingMailProgressListener(Context context, SendMessagePersistParamsImpl params, SendMessageHost host,
                                       int messagesCount) {
        this.context = context.getApplicationContext();
        this.params = params;
        this.host = host;
        this.messagesCount = messagesCount;
    }

    @Override
    public void updateProgress(ProgressData progress) {
        LOG.d("Letter " + params.getId() + " (of " + messagesCount + "): " + progress.getProgress() + " of "
                + progress.getTotal() + " bytes");
        if (!sendingReported) {
            sendingReported = true;
            onProgressStatus(SendMessageProgressDetachableStatus.builder().notificationType(NotificationType.SENDING).build());
        }
    }

    public void onProgressStatus(final SendMessageProgressDetachableStatus status) {
        if (params.getId() != null && host.isCanceled(params.getId())) {
            return;
        }
        final SendMessageProgressReceiver receiver = Locator.from(context).locate(SendMessageProgressReceiver.class);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                receiver.updateProgress(status);
            }
        });
    }
}
