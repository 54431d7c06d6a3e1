package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.data.cmd.database.SetMessagesFlagCommand;
import ru.pelraro.data.cmd.server.MarkMessagesCommand;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends the read and flag marks that letters got on the device to the server: the letters whose
 * local changes mask has the unread bit or the flag bit go as they are stored, in chunks, and both
 * bits are cleared on a chunk's letters once the server took it (a failed chunk keeps them, so the
 * next sync sends it again). The group's result is the status of the last chunk sent; with nothing
 * to send it is OK.
 */
@LogConfig(logTag = "MarkMailsCmd", logLevel = Level.D)
public class MarkMailsCmd extends AuthorizedCommandImpl {

    private static final int CHUNK_SIZE = 100;
    private static final int UNREAD_BIT = MarkOperation.UNREAD_SET.getBitIndex();
    private static final int FLAG_BIT = MarkOperation.FLAG_SET.getBitIndex();

    private final MailboxContext mailboxContext;
    private final Map<Command<?, ?>, String[]> chunks = new IdentityHashMap<>();
    private boolean chunkSent;
    @Nullable
    private Object chunkResult;

    public MarkMailsCmd(Context context, MailboxContext mailboxContext) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
        AccountInfo accountInfo = new AccountInfo(getLogin(), CommonDataManager.getInstance(context));
        addCommand(new SelectChangedMailsCommand(context, new SelectChangedMailsCommand.Params(accountInfo, getFolderState(),
                UNREAD_BIT, FLAG_BIT)));
    }

    private void sendInChunks(List<MailMessage> messages) {
        for (int from = 0; from < messages.size(); from += CHUNK_SIZE) {
            MarkMessagesCommand.Params params = new MarkMessagesCommand.Params(mailboxContext,
                    messages.subList(from, Math.min(from + CHUNK_SIZE, messages.size())));
            MarkMessagesCommand command = new MarkMessagesCommand(getContext(), params);
            chunks.put(command, params.getIds());
            addCommand(command);
        }
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (command instanceof SelectChangedMailsCommand) {
            AsyncDbHandler.CommonResponse<?, ?> response = (AsyncDbHandler.CommonResponse<?, ?>) result;
            if (response != null && !response.hasException()
                    && response.getObj() instanceof SelectChangedMailsCommand.Result) {
                sendInChunks(((SelectChangedMailsCommand.Result) response.getObj()).getMessages());
            }
        } else if (chunks.containsKey(command)) {
            chunkSent = true;
            chunkResult = result;
            String[] ids = chunks.remove(command);
            if (!SyncMailItemsCommand.isFailure(command)) {
                addCommand(new SetMessagesFlagCommand(getContext(), SetMessagesFlagCommand.Params.create(UNREAD_BIT, ids, getLogin())));
                addCommand(new SetMessagesFlagCommand(getContext(), SetMessagesFlagCommand.Params.create(FLAG_BIT, ids, getLogin())));
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(chunkSent ? chunkResult : new CommandStatus.OK<>());
    }
}
