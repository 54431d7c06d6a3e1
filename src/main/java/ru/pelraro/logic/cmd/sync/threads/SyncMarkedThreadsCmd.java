/*
 * Sends locally marked threads to the server and then clears their local marks. The base class is
 * built with a bitmask that has only the first and second flags set. When its select of locally
 * changed threads returns a list, syncThreads sends the threads, and createMarkCommand packs them
 * into one MarkThreadCommand. After a mark command that isFailure does not treat as failed, a
 * ClearThreadsMarksDbCmd resets that same bitmask on the ids the command carried.
 */
package ru.pelraro.logic.cmd.sync.threads;

import android.content.Context;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearThreadsMarksDbCmd;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MarkThreadCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.cmd.BaseThreadsSyncCmd;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncMarkedThreadsCmd extends BaseThreadsSyncCmd<MarkThreadCommand> {

    private final MailboxContext mailboxContext;

    public SyncMarkedThreadsCmd(Context context, MailboxContext mailboxContext) {
        // The builder starts from 0, so the mask used to select and to clear has only the first
        // and second flags set.
        super(context, mailboxContext, new ChangesBitmask.Builder(0).setSecondFlag(true).setFirstFlag(true).build());
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected MarkThreadCommand createMarkCommand(MailThreadRepresentation... representations) {
        MarkThreadCommand.Params.Builder builder = new MarkThreadCommand.Params.Builder();
        // Every given thread goes into one request; an empty array yields a request with no
        // threads.
        for (MailThreadRepresentation representation : representations) {
            builder.addThread(representation);
        }
        final CommonDataManager manager = CommonDataManager.from(getContext());
        return new MarkThreadCommand(getSyncContext(), builder.build(mailboxContext, manager));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectLocalChangedThreadsDbCmd) {
            AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?> response = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) result;
            // A null response, an exception or a null list skips syncing, so no mark command or
            // clear step follows.
            if (response != null && !response.hasException() && response.getList() != null) {
                List<MailThreadRepresentation> list = response.getList();
                syncThreads(list.toArray(new MailThreadRepresentation[list.size()]));
            }
        } else if (command instanceof MarkThreadCommand) {
            MarkThreadCommand markCommand = (MarkThreadCommand) command;
            // When the mark fails, the local marks are kept, so a later select of changed threads
            // can return these threads again.
            if (!SyncMailItemsCommand.isFailure(markCommand)) {
                // The clear step uses the ids carried by this mark command and the mask from the
                // constructor, so only those threads are affected.
                ClearThreadsMarksDbCmd.Params params = new ClearThreadsMarksDbCmd.Params(markCommand.getParams().getIds(), getChangesBitmask());
                addCommand(new ClearThreadsMarksDbCmd(getSyncContext(), params));
            }
        }
        return (T) result;
    }
}
