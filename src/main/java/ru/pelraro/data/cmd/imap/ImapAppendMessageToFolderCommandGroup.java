/*
 * Command group that appends a message to an IMAP folder identified either by its full name or by
 * a database folder id. With an id, the constructor queues LoadFolderDirect, and onExecuteCommand
 * reads its response to set folderName or record an error. prepareCommands then queues
 * ImapAppendMessageToFolderCommand with the flags gathered into a Flags set, and that command's
 * result becomes the group result. The group listens to the append's progress and re-publishes it,
 * halved, to its own observers through progressDelegate.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;
import javax.mail.Flags;
import javax.mail.internet.MimeMessage;

import org.json.JSONException;

import ru.pelraro.data.cmd.database.AccountAndIdParams;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadFolderDirect;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailCommandStatus;

class ImapAppendMessageToFolderCommandGroup extends ImapCommandGroup implements ProgressObservable<ProgressData>, ProgressListener<ProgressData> {

	private final ProgressObservable<ProgressData> progressDelegate = new ProgressObservableDelegate<>();
	private String folderName;
	private final MimeMessage message;
	private final Flags.Flag[] flags;

	public ImapAppendMessageToFolderCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, long folderId, MimeMessage message, Flags.Flag[] flags, String login, FolderState folderState) {
		super(context, activationStateProvider, login, folderState);
		this.message = message;
		// The array is copied, so later changes to the caller's array do not change the flags that
		// get appended.
		this.flags = Arrays.copyOf(flags, flags.length);
		AccountAndIdParams params = new AccountAndIdParams<>(folderId, login);
		// The folder lookup is put at the front of the queue. folderName stays null until its
		// response is handled in onExecuteCommand.
		addCommandAtFront(new LoadFolderDirect(context, params));
	}
	/**
	 * No database lookup is queued here, because the folder name is already known.
	 */
	public ImapAppendMessageToFolderCommandGroup(Context context, ImapActivationStateProvider activationStateProvider, String folderName, MimeMessage message, Flags.Flag[] flags, String login, FolderState folderState) {
		super(context, activationStateProvider, login, folderState);
		this.message = message;
		this.flags = Arrays.copyOf(flags, flags.length);
		this.folderName = folderName;
	}

	@Override
	protected void prepareCommands(IMAPStore store) {
		super.prepareCommands(store);
		// An empty flag array yields an empty Flags set, so the message is appended with no flags.
		Flags flags = new Flags();
		for (Flags.Flag flag : this.flags) {
			flags.add(flag);
		}
		ImapAppendMessageToFolderCommand.Params params = new ImapAppendMessageToFolderCommand.Params(message, folderName, flags);
		// The group passes itself as the progress listener, so the append's updates go through
		// updateProgress below.
		addCommand(new ImapAppendMessageToFolderCommand(params, store, this));
	}

	public String getFolderName() {
		return folderName;
	}

	public MimeMessage getMessage() {
		return message;
	}

	@Override
	public void notifyObservers(ProgressData data) {
		progressDelegate.notifyObservers(data);
	}

	/**
	 * Hook for a lookup that found no folder. The default records ERROR_FOLDER_NOT_EXIST with the
	 * id; subclasses can override it.
	 */
	protected void onFolderNotExist(long folderId) {
		setErrorResult(new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(folderId));
	}

	@Override
	public void updateProgress(ProgressData data) {
		// Progress is halved before it reaches observers, so an upload at 80 is reported as 40.
		// The attachment name is kept and the last argument is always false.
		notifyObservers(new ProgressData(data.getProgress() / 2, data.getAttachName(), false));
	}

	@Override
	public void addObserver(ProgressListener<ProgressData> observer) {
		progressDelegate.addObserver(observer);
	}

	@Override
	public List<ProgressListener<ProgressData>> getObservers() {
		return progressDelegate.getObservers();
	}

	@Nullable
	@Override
	protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
		// The base class runs the command first; this override only inspects the result
		// afterwards.
		T result = super.onExecuteCommand(cmd, executorSelector);
		if (cmd instanceof LoadFolderDirect) {
			AsyncDbHandler.CommonResponse<MailBoxFolder, Integer> response = (AsyncDbHandler.CommonResponse<MailBoxFolder, Integer>) result;
			long folderId = ((LoadFolderDirect) cmd).getParams().getId();
			// A folder with a full name sets folderName, and a folder with a null full name gives
			// a generic error. A null folder calls onFolderNotExist. A null response or one with
			// an exception gives an error that carries the response.
			if (response != null && !response.hasException()) {
				if (response.getObj() != null) {
					folderName = ((MailBoxFolder) response.getObj()).getFullName();
					if (folderName == null) {
						setErrorResult(new CommandStatus.ERROR<>());
					}
				} else {
					onFolderNotExist(folderId);
				}
			} else {
				setErrorResult(new CommandStatus.ERROR<>(response));
			}
		} else if (cmd instanceof ImapAppendMessageToFolderCommand) {
			setResult(result);
		}
		return result;
	}

	@Override
	public void removeObserver(ProgressListener<ProgressData> observer) {
		 progressDelegate.removeObserver(observer);
	}
}
