package ru.pelraro.logic.cmd;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.ClearThreadsMarksDbCmd;
import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MoveThreadsCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Pushes the threads moved on the device to the server (the threads whose local changes have the
 * move bit, as MoveThreadsDbCmd sets it) and clears that bit only after the server accepts them.
 */
public class SyncMovedThreadsCmd extends BaseThreadsSyncCmd<MoveThreadsCommand> {

    /** The bit of the local changes mask that marks a thread moved (as MoveThreadsDbCmd sets it). */
    private static final int MOVE_BIT_INDEX = 4;

    private final MailboxContext mailboxContext;

    public SyncMovedThreadsCmd(Context context, MailboxContext mailboxContext) {
        super(context, mailboxContext, new ChangesBitmask.Builder().setBit(MOVE_BIT_INDEX, true).build());
        this.mailboxContext = mailboxContext;
    }

    @Override
    protected boolean isOperationCommand(Command<?, ?> command) {
        return command instanceof MoveThreadsCommand;
    }

    @Override
    protected MoveThreadsCommand createMarkCommand(MailThreadRepresentation... representations) {
        return new MoveThreadsCommand(getSyncContext(), new MoveThreadsCommand.Params(mailboxContext,
                CommonDataManager.from(getContext()), Arrays.asList(representations)));
    }

    @Override
    @Nullable
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectLocalChangedThreadsDbCmd) {
            AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?> response = (AsyncDbHandler.CommonResponse<MailThreadRepresentation, ?>) result;
            // A failed select starts no sync: the move bits stay for a later run.
            if (response != null && !response.hasException() && response.getList() != null) {
                List<MailThreadRepresentation> list = response.getList();
                syncThreads(list.toArray(new MailThreadRepresentation[0]));
            }
        } else if (command instanceof MoveThreadsCommand) {
            MoveThreadsCommand moveCommand = (MoveThreadsCommand) command;
            // Only on success, and only for the threads sent: after a failure the bit stays, so
            // the move is sent again.
            if (!SyncMailItemsCommand.isFailure(moveCommand)) {
                ClearThreadsMarksDbCmd.Params params = new ClearThreadsMarksDbCmd.Params(moveCommand.getParams().getIds(), getChangesBitmask());
                addCommand(new ClearThreadsMarksDbCmd(getSyncContext(), params));
            }
        }
        return (T) result;
    }
}
