/*
 * Append group that skips the append when the folder's newest message already matches the one
 * being appended, and treats a missing folder as success. prepareCommands queues
 * ImapCheckMessageInFolder before the base class queues the append, so the check result arrives in
 * onExecuteCommand first. A true result drops the remaining commands and reports OK, while a
 * non-OK check status becomes the group's error.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;
import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import org.json.JSONException;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

class ImapCheckedAppendMessageToFolderCommandGroup extends ImapAppendMessageToFolderCommandGroup {

	public ImapCheckedAppendMessageToFolderCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, MailboxContext mailboxContext, long folderId, MimeMessage message, Flags.Flag[] flags) {
		super(
				context,
				activationStateProvider,
				folderId,
				message,
				flags,
				MailboxContextUtil.getLogin(mailboxContext),
				MailboxContextUtil.toFolderState(mailboxContext));
	}

	@Override
	protected void prepareCommands(IMAPStore store) {
		// The folder name is read when commands are prepared, so it is whatever the base class
		// holds at that point.
		ImapCheckMessageInFolder.Params checkParams = new ImapCheckMessageInFolder.Params(getMessage(), getFolderName());
		addCommand(new ImapCheckMessageInFolder(store, checkParams));
		super.prepareCommands(store);
	}

	@Override
	protected void onFolderNotExist(long folderId) {
		// With no folder to append into, the remaining commands are dropped and the group reports
		// OK rather than an error.
		removeAllCommands();
		setResult(new CommandStatus.OK<>());
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
		T result = super.onExecuteCommand(cmd, executorSelector);

		if (cmd instanceof ImapCheckMessageInFolder) {
			CommandStatus<Boolean> status = (CommandStatus<Boolean>) result;
			if (status instanceof CommandStatus.OK) {
				boolean isAlreadyInFolder = status.getData();
				if (isAlreadyInFolder) {
					removeAllCommands();
					setResult(new CommandStatus.OK<>());
				}
			} else {
				setErrorResult(status);
			}
		}

		return result;
	}

}
