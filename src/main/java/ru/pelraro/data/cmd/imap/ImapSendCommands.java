package ru.pelraro.data.cmd.imap;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The send commands of a letter of an IMAP account, from its saved send parameters: a letter kept
 * as a draft is stored in the drafts folder (replacing the draft it was written from, if any); a
 * forward is sent and stored in the sent folder; any other letter is sent as a new one. IMAP has
 * no sending at a chosen time, so a scheduled letter goes at once.
 */
public final class ImapSendCommands {

    private ImapSendCommands() {
    }

    public static CommandGroup create(Context context, MailboxContext mailboxContext, SendMessagePersistParamsImpl params,
                                      @Nullable ProgressListener<ProgressData> progressListener) {
        ImapSendParams sendParams = new ImapSendParams(0L, progressListener);
        long postponedId = params.getId();
        if (params.getSendMessageReason() == SendMessageReason.DRAFT) {
            return params.getSendMessageType() == SendMessageType.DRAFT
                    ? new SaveDraftCommand(context, mailboxContext, postponedId, sendParams)
                    : new SaveNewDraftCommand(context, mailboxContext, postponedId, sendParams);
        }
        if (params.getSendMessageType() == SendMessageType.FORWARD || params.getSendMessageType() == SendMessageType.REDIRECT) {
            return new ForwardCommand(context, mailboxContext, postponedId, sendParams);
        }
        return new SendNewMessageCommand(context, mailboxContext, postponedId, sendParams);
    }
}
