package ru.pelraro.data.cmd.server;

import androidx.annotation.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * A letter as the send API takes it: addresses, subject, bodies, the letter it answers, forwards,
 * redirects or replaces as a draft, and its attachments.
 */
public interface TornadoSendParams {

    /**
     * The letter's importance, sent as its X-Priority value.
     */
    enum Priority {
        HIGH(1), NORMAL(3), LOW(5);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    AccountInfo getAccountInfo();

    FolderState getFolderState();

    String getTo();

    String getCc();

    String getBcc();

    String getFrom();

    String getSubject();

    String getBodyText();

    /**
     * The body with the quote put in where there is one, else the body as written.
     */
    String getBodyHtml();

    @Nullable
    String getBlockQuote();

    Priority getPriority();

    AttachmentsEditor getAttachmentsEditor();

    boolean hasInlineAttaches();

    long getSendDate();

    @Nullable
    String getReply();

    @Nullable
    String getForward();

    @Nullable
    String getDraft();

    @Nullable
    String getRedirect();

    @Nullable
    ProgressListener<ProgressData> getProgressListener();
}
