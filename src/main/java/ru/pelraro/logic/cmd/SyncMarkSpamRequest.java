package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.SelectChangedMailsInFolderCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MoveMessageBaseChunkbyMessageId;
import ru.pelraro.data.cmd.server.SpamMessagesCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the letters marked as spam on the device to the server: the letters with the spam/no-spam
 * bit of their local changes that are in the spam folder now. Once the server took a chunk, the bit
 * is cleared on its letters.
 */
@LogConfig(logTag = "SyncMarkSpamRequest", logLevel = Level.D)
public class SyncMarkSpamRequest extends MoveMessageBaseChunkbyMessageId<SpamMessagesCommand> {

    /** The bit of a letter's local changes mask for a spam or no-spam mark (as MailMessageMapper reads it). */
    static final int SPAM_NOSPAM_BIT_INDEX = 2;

    public SyncMarkSpamRequest(Context context, MailboxContext mailboxContext, boolean showProgress) {
        super(context, mailboxContext, showProgress);
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new SelectChangedMailsInFolderCommand(context, new SelectChangedMailsInFolderCommand.Params(
                accountInfo, getFolderState(), MailBoxFolder.FOLDER_ID_SPAM, true, SPAM_NOSPAM_BIT_INDEX)));
    }

    @Override
    protected void onMessageIdsChunk(String[] messageIdsChunk) {
        addCommand(new SetMessagesFlagCommand(getContext(), SetMessagesFlagCommand.Params.create(SPAM_NOSPAM_BIT_INDEX, messageIdsChunk, getLogin())));
    }

    @Override
    protected SpamMessagesCommand createCommand(String... messageIdsChunk) {
        return new SpamMessagesCommand(getContext(), new SpamMessagesCommand.Params(getMailboxContext(), true, messageIdsChunk));
    }
}
