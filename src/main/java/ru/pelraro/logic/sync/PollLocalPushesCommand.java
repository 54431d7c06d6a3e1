/*
 * A command group with one push-style sync per stored account, whose result is reduced to a single
 * status from the results of the commands it executes.
 */
package ru.pelraro.logic.sync;

import android.content.Context;

import org.json.JSONException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.TypedCommandGroup;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The periodic check for new mail behind local pushes (scheduled by ScheduleLocalPushPollingCmd):
 * every account is synced as on a push. OK unless the sync of an account failed.
 */
@LogConfig(logLevel = Level.D, logTag = "PollLocalPushesCommand")
public class PollLocalPushesCommand extends TypedCommandGroup<CommandStatus<?>> {

	private static final Log log = Log.getLog(PollLocalPushesCommand.class);

	private boolean failed;

	public PollLocalPushesCommand(Context context) {
		SyncCommandBuilder builder = SyncCommandBuilder.from(context);
		for (MailboxProfile profile : CommonDataManager.from(context).getAllMailboxProfiles()) {
			log.d("polling " + profile.getLogin());
			// Each account gets a fresh mailbox context built from its profile.
			addCommand(builder.buildSmartOnPushCommand(new BaseMailboxContext(profile)));
		}
	}

	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(command, selector);
		// A null or non-OK result sets failed. Nothing clears it, so one failed account makes the
		// whole poll ERROR.
		if (!(result instanceof CommandStatus.OK)) {
			failed = true;
		}
		return result;
	}

	@Override
	protected void onExecutionComplete() {
		// failed starts false, so the result is OK when every executed command returned OK.
		setResult(failed ? new CommandStatus.ERROR<>() : new CommandStatus.OK<>());
	}
}
