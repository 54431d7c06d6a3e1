/*
 * Replays queued pending sync actions one at a time as a chain of commands. The chain starts with
 * a database select of the queue. For each polled action, the group runs the action's preparation
 * command if it has one, and runs the action's own command once the preparation reports OK. When
 * that command finishes, the next action starts, or the queue is selected again once it is
 * drained. A failed preparation either deletes all pending actions for the login or ends the group
 * with ERROR, depending on SyncMailItemsCommand.isFailure.
 */
package ru.pelraro.logic.cmd.sync;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Queue;

import javax.annotation.CheckForNull;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.sync.DeleteAllPendingSyncActionDbCmd;
import ru.pelraro.data.cmd.database.sync.SelectPendingSyncActionCommand;
import ru.pelraro.logic.cmd.SyncMailItemsCommand;
import ru.pelraro.logic.cmd.sync.base.PendingAction;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SyncPendingActionsCommandGroup extends CommandGroup {

    private Context context;
    private MailboxContext mailboxContext;
    private Queue<PendingAction> pendingActions;
    private Command firstCommand;
    private Command secondCommand;

    public SyncPendingActionsCommandGroup(Context context, MailboxContext mailboxContext) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        // The result starts as OK, so a run with nothing to replay still reports success.
        setResult(new CommandStatus.OK());
        addCommand(new SelectPendingSyncActionCommand(context, mailboxContext));
    }

    /**
     * Polls one action and queues its preparation command, or its main command when it has none.
     * It returns false on a null or empty queue so the caller can select again.
     */
    private boolean startNextAction() {
        if (pendingActions == null || pendingActions.isEmpty()) {
            return false;
        }
        PendingAction action = pendingActions.poll();
        if (action != null) {
            firstCommand = action.createCommand(context);
            secondCommand = action.createPreparationCommand(context, mailboxContext);
            // firstCommand is kept in a field so onExecuteCommand can queue it once the
            // preparation returns OK.
            if (secondCommand != null) {
                addCommand(secondCommand);
            } else {
                addCommand(firstCommand);
            }
            return true;
        }
        return false;
    }

    @CheckForNull
    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        Object result = super.onExecuteCommand(command, executorSelector);
        if (command instanceof SelectPendingSyncActionCommand) {
            // A null result leaves pendingActions as it was and queues nothing further.
            if (result != null) {
                AsyncDbHandler.CommonResponse<Queue<PendingAction>, ?> response =
                        (AsyncDbHandler.CommonResponse<Queue<PendingAction>, ?>) result;
                pendingActions = (Queue<PendingAction>)response.getObj();
                startNextAction();
            }
        } else if (secondCommand == command) {
            //handles only first error
            if (result instanceof CommandStatus.OK) {
                addCommand(firstCommand);
            } else if(!SyncMailItemsCommand.isFailure(command)) {
                pendingActions = null;
                removeAllCommands();
                addCommand(new DeleteAllPendingSyncActionDbCmd(context, mailboxContext.getProfile().getLogin()));
            } else {
                // Otherwise the group stops with ERROR and leaves the stored actions in place.
                removeAllCommands();
                pendingActions = null;
                setResult(new CommandStatus.ERROR());
            }
        } else if (firstCommand == command) {
            // Once the queue is drained the group selects again; an empty select then makes
            // startNextAction return false, and nothing more is queued.
            if (!startNextAction()) {
                addCommand(new SelectPendingSyncActionCommand(context, mailboxContext));
            }
        } else if (command instanceof DeleteAllPendingSyncActionDbCmd) {
                setResult(new CommandStatus.OK());
        } else if (result instanceof CommandStatus.NOT_EXECUTED) {
            setResult(new CommandStatus.ERROR());
        } else if (!hasMoreCommands()) {
            setResult(new CommandStatus.OK());
        }
        return (T) result;
    }
}
