package ru.pelraro.data.cmd.server;

import android.content.Context;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.SelectChangedMailsCommand;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Sends locally changed letters to the server in chunks of message ids. A subclass queues the
 * select of the changed letters; each chunk of their ids becomes one server command
 * ({@link #createCommand}), and once the server accepts it, {@link #onMessageIdsChunk} queues the
 * local follow-up for those ids. The group's result is the status of the last server command;
 * with no chunk to send it is OK, so a sync goes on to its next command.
 */
public abstract class MoveMessageBaseChunkbyMessageId<T extends Command<?, ? extends CommandStatus<?>>>
        extends AuthorizedCommandImpl {

    static final int CHUNK_SIZE = 100;

    private final MailboxContext mailboxContext;
    private final Map<Command<?, ?>, String[]> chunks = new IdentityHashMap<>();
    private boolean chunkSent;
    @Nullable
    private Object chunkResult;

    /** The flag says whether the user waits with a progress shown; the group runs the same either way. */
    public MoveMessageBaseChunkbyMessageId(Context context, MailboxContext mailboxContext, boolean showProgress) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }

    /** The server command for one chunk of message ids. */
    protected abstract T createCommand(String... messageIdsChunk);

    /** Called after the server accepted the chunk: the local follow-up for those ids. */
    protected abstract void onMessageIdsChunk(String[] messageIdsChunk);

    private void sendInChunks(List<String> messageIds) {
        for (int from = 0; from < messageIds.size(); from += CHUNK_SIZE) {
            String[] chunk = messageIds.subList(from, Math.min(from + CHUNK_SIZE, messageIds.size()))
                    .toArray(new String[0]);
            T command = createCommand(chunk);
            chunks.put(command, chunk);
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
                sendInChunks(((SelectChangedMailsCommand.Result) response.getObj()).getMessageIds());
            }
        } else if (chunks.containsKey(command)) {
            chunkSent = true;
            chunkResult = result;
            String[] chunk = chunks.remove(command);
            // After a failure the change bits stay, so the chunk is sent again by the next sync.
            if (!SyncMailItemsCommand.isFailure(command)) {
                onMessageIdsChunk(chunk);
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(chunkSent ? chunkResult : new CommandStatus.OK<>());
    }
}
