package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Applies one server operation to a set of items: a subclass turns the items into an operation
 * command, and the group's result is the status of the last operation command run, not of the
 * bookkeeping commands around it; with no operation run it is OK, so a sync goes on to its next
 * command.
 */
public abstract class MassOperationCmd<E, T extends Command<?, ?>> extends AuthorizedCommandImpl {

    private boolean operationRun;
    @Nullable
    private Object operationResult;

    /**
     * The flag says whether the user waits on the operation with a progress shown; this group
     * runs the same either way.
     */
    public MassOperationCmd(Context context, MailboxContext mailboxContext, boolean showProgress) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
    }

    /** Whether the command is one of the operation commands made by {@link #createMarkCommand}. */
    protected abstract boolean isOperationCommand(Command<?, ?> command);

    protected abstract T createMarkCommand(E... items);

    /** Queues the operation for the items; none queues nothing. */
    @SafeVarargs
    protected final void syncThreads(E... items) {
        if (items.length > 0) {
            addCommand(createMarkCommand(items));
        }
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        if (isOperationCommand(command)) {
            operationRun = true;
            operationResult = result;
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(operationRun ? operationResult : new CommandStatus.OK<>());
    }
}
