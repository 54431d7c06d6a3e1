/*
 * Runs a user edit request as a dependent-status command and, when the server accepts an edit
 * carrying mail-check parameters, queues a database command that stores the new disabled flag in
 * the local mail-check profile. Every executed command passes through onExecuteCommand, so the
 * edit and its follow-up are handled in turn: the edit's success schedules the update, and the
 * update's outcome is checked when it runs.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.UpdateMailCheckProfileCommand;
import ru.pelraro.data.cmd.server.MailCheckUserEditParams;
import ru.pelraro.data.cmd.server.SimpleDependentStatusCmd;
import ru.pelraro.data.cmd.server.UserEditCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommand;

public class UserEditCmd extends SimpleDependentStatusCmd<UserEditCommand> {

	public UserEditCmd(Context context, MailboxContext mailboxContext, UserEditCommand command) {
		super(context, mailboxContext, command);
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		T success = super.onExecuteCommand(command, selector);

		// Only a successful edit with mail-check parameters triggers the local update; other edit
		// parameters need no follow-up.
		if (command instanceof UserEditCommand && NetworkCommand.statusOK(success)) {
			UserEditCommand.Params params = ((UserEditCommand) command).getParams();
			if (params instanceof MailCheckUserEditParams) {
				MailCheckUserEditParams mailCheckParams = (MailCheckUserEditParams) params;
				addCommand(new UpdateMailCheckProfileCommand(getContext(), getLogin(), mailCheckParams.isDisabled()));
			}
		} else if (command instanceof UpdateMailCheckProfileCommand) {
			// A failed local update is recorded as the command result, so the failure is reported
			// even though the server accepted the edit.
			if (!DatabaseCommandBase.statusOK(((UpdateMailCheckProfileCommand) command).getResult())) {
				setResult(success);
			}
		}

		return success;
	}
}
