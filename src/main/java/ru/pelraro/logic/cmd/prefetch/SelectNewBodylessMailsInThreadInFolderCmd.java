/*
 * Plugs the bodyless per-thread query, for messages whose has_content is false, into
 * BaseMailsInThreadsInFoldersSelectCmd through createThreadCmd.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;
import ru.pelraro.logic.content.MailboxContext;

public class SelectNewBodylessMailsInThreadInFolderCmd extends BaseMailsInThreadsInFoldersSelectCmd {

    /**
     * Takes the context first but hands the mailbox context to the base constructor first.
     */
    public SelectNewBodylessMailsInThreadInFolderCmd(Context context,
                                                     MailboxContext mailboxContext) {
        super(mailboxContext, context);
    }

    @NonNull
    @Override
    protected SelectMessagesInThreadDbCmd createThreadCmd(SelectMessagesInThreadDbCmd.Params params) {
        return new SelectBodylessMailsInThread(getContext(), params);
    }

}
