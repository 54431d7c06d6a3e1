package ru.pelraro.logic.sync;

import android.content.Context;
import android.os.Bundle;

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
 * Sends the local changes of every account, as its transport's sync commands build them (the
 * stored pending actions, then the marks, moves, spam marks and deletes made since). OK unless one
 * of them failed.
 */
@LogConfig(logLevel = Level.D, logTag = "OfflineSyncCommand")
public class OfflineSyncCommand extends TypedCommandGroup<CommandStatus<?>> {

	private static final Log log = Log.getLog(OfflineSyncCommand.class);

	/**
	 * Where the actions to sync were done; travels in the sync extras under "sync_context_extra".
	 */
	public enum SyncContext {
		SEARCH_FOLDER
	}

	private boolean failed;

	public OfflineSyncCommand(Context context, Bundle extras) {
		log.d("offline sync, extras = " + extras);
		for (MailboxProfile profile : CommonDataManager.from(context).getAllMailboxProfiles()) {
			BaseMailboxContext mailboxContext = new BaseMailboxContext(profile);
			for (Command<?, ?> command : mailboxContext.getTransport().createSyncCommands(context, mailboxContext, null)) {
				addCommand(command);
			}
		}
	}

	@Override
	protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
		T result = super.onExecuteCommand(command, selector);
		if (!(result instanceof CommandStatus.OK)) {
			failed = true;
		}
		return result;
	}

	@Override
	protected void onExecutionComplete() {
		setResult(failed ? new CommandStatus.ERROR<>() : new CommandStatus.OK<>());
	}
}
