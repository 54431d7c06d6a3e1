package ru.pelraro.data.cmd.imap;

import androidx.annotation.Nullable;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * How a letter goes out over IMAP and SMTP: the pause (milliseconds per written chunk, 0 for none)
 * that slows the SMTP upload, and who hears the upload's progress.
 */
public class ImapSendParams {

    private final long sendDelay;
    @Nullable
    private final ProgressListener<ProgressData> progressListener;

    public ImapSendParams(long sendDelay, @Nullable ProgressListener<ProgressData> progressListener) {
        this.sendDelay = sendDelay;
        this.progressListener = progressListener;
    }

    public long getSendDelay() {
        return sendDelay;
    }

    @Nullable
    public ProgressListener<ProgressData> getProgressListener() {
        return progressListener;
    }
}
