/*
 * Builds a chain of commands that unsubscribes messages chunk by chunk. The constructor adds a
 * selection of changed mails for the current folder state. For each chunk of message ids,
 * onMessageIdsChunk adds a flag update and a karma cleanup, and createCommand obtains the
 * unsubscribe command from the mailbox's command factory.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.CleanKarmaAfterUnsubscribeMessageCmd;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SyncUnsubscribeMessageRequest", logLevel = Level.D)
public class SyncUnsubscribeMessageRequest extends MoveMessageBaseChunkbyMessageId<Command<?, ? extends CommandStatus<?>>> {

    private static final Log log = Log.getLog(SyncUnsubscribeMessageRequest.class);

    public SyncUnsubscribeMessageRequest(Context context, MailboxContext mailboxContext, boolean showProgress) {
        super(context, mailboxContext, showProgress);
        // Ties the selection to the current login and the shared data manager, so that only this
        // account's changed mails are picked.
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        // Added in the constructor, ahead of any command that onMessageIdsChunk adds later. It
        // passes 8, the same flag value the per-chunk flag update uses.
        addCommand(new SelectChangedMailsCommand(context, new SelectChangedMailsCommand.Params(accountInfo, getFolderState(), 8)));
    }

    @Override
    protected void onMessageIdsChunk(String[] messageIdsChunk) {
        // Each chunk gets two commands in this order: a flag update with value 8 for the chunk's
        // ids under this login, then a karma cleanup for the same ids.
        addCommand(new SetMessagesFlagCommand(getContext(), SetMessagesFlagCommand.Params.create(8, messageIdsChunk, getLogin())));
        addCommand(new CleanKarmaAfterUnsubscribeMessageCmd(getContext(), getMailboxContext(), null, Arrays.asList(messageIdsChunk)));
    }

    @Override
    protected Command<?, ? extends CommandStatus<?>> createCommand(String... messageIdsChunk) {
        // The unsubscribe command comes from the mailbox context's factory, which receives the
        // chunk's ids as varargs.
        return getMailboxContext().getCommandFactory().createUnsubscribeCommand(getContext(), getMailboxContext(), messageIdsChunk);
    }
}
