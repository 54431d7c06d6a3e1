/*
 * Base for syncing mail threads that have local changes as a mass operation. The constructor
 * queues a database select of the account's threads whose changes match the given bitmask. Only
 * MarkThreadCommand and its subclasses count as operation commands for MassOperationCmd, and
 * subclasses read the context and bitmask through the getters.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.SelectLocalChangedThreadsDbCmd;
import ru.pelraro.data.cmd.server.MarkThreadCommand;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

public abstract class BaseThreadsSyncCmd<T extends Command<?, ? extends CommandStatus<?>>> extends MassOperationCmd<MailThreadRepresentation, T> {

	private final Context context;
    private final ChangesBitmask changesBitmask;

	public BaseThreadsSyncCmd(Context context, MailboxContext mailboxContext, ChangesBitmask changesBitmask) {
		super(context, mailboxContext, false);
		this.context = context;
        this.changesBitmask = changesBitmask;
        addCommand(new SelectLocalChangedThreadsDbCmd(context, new SelectLocalChangedThreadsDbCmd.Params(getLogin(), changesBitmask)));
	}

	@Override
	protected boolean isOperationCommand(Command<?, ?> command) {
		// isAssignableFrom also matches subclasses, not only the exact class.
		return MarkThreadCommand.class.isAssignableFrom(command.getClass());
	}

	protected Context getSyncContext() {
		return context;
	}

    protected ChangesBitmask getChangesBitmask() {
	    return changesBitmask;
    }
}
