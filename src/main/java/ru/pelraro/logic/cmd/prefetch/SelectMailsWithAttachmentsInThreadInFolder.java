/*
 * Plugs a per-thread query for messages with attachments into BaseMailsInThreadsInFoldersSelectCmd
 * through createThreadCmd.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public class SelectMailsWithAttachmentsInThreadInFolder extends BaseMailsInThreadsInFoldersSelectCmd {
    /**
     * Takes the mailbox context first, unlike its bodyless sibling, and passes both on in that
     * order.
     */
    public SelectMailsWithAttachmentsInThreadInFolder(MailboxContext mailboxContext, Context context) {
        super(mailboxContext, context);
    }

    @NonNull
    @Override
    protected SelectMessagesInThreadDbCmd createThreadCmd(SelectMessagesInThreadDbCmd.Params params) {
        return new SelectMailWithAttachmentInThread(getContext(), params);
    }
}
