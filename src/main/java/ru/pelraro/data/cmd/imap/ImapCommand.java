/*
 * Base class for IMAP commands that run against an IMAPStore passed in at construction. onExecute
 * checks that the store is connected, calls the subclass's executeWithStore, and maps the outcome
 * to a CommandStatus. Success gives OK with the value, a null or disconnected store gives
 * BAD_SESSION carrying an ImapAuthCommandCreator, MessagingException or IOException give ERROR,
 * and CancelledException gives CANCELLED. Commands run on the executor named IMAP and are reused
 * per command through ImapSessionCacheController. Subclasses call checkCancelled during long work
 * and use releaseFolder or closeFolder for the folders they open.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import javax.mail.Folder;
import javax.mail.MessagingException;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CommandWithExecutionInfo;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ReusePolicy;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizationAwareCommand;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ImapCommand")
abstract class ImapCommand<P, V> extends CommandWithExecutionInfo<P, CommandStatus<? extends V>> implements AuthorizationAwareCommand, CommandWithAuthorization {

	private static final Log log = Log.getLog(ImapCommand.class);

	private final IMAPStore store;
	private ImapValuesConverter valuesConverter;

	public ImapCommand(P params, IMAPStore store) {
		super(params);
		this.store = store;
	}

	protected abstract V executeWithStore(IMAPStore store) throws MessagingException, IOException, CancelledException;

	/**
	 * Closing only an open folder avoids the IllegalStateException that javax.mail raises when
	 * closing a folder that is not open.
	 */
	private void closeFolderIfOpen(Folder folder, boolean isExpunge) throws MessagingException {
		if (folder.isOpen()) {
			folder.close(isExpunge);
		}
	}

	@Override
	public CommandStatus<?> getAuthStatus() {
		// The auth status is the command's own result, so a BAD_SESSION returned by onExecute is
		// what authorization handling sees.
		return getResult();
	}

	@Override
	public String getLoggerEventName() {
		return "Imap_Request";
	}

	@Override
	public String getLoggerParamName() {
		return getClass().getSimpleName();
	}

	@Override
	public void onAuthorizationFailed() {

	}

	@NonNull
	@Override
	protected ReusePolicy getReusePolicy() {
		return new ReusePolicy.ByCommand(this, ImapSessionCacheController.class);
	}

	@Override
	protected CommandStatus<? extends V> onExecute(ExecutorSelector executorSelector) {
		try {
			if (isStoreConnected()) {
				V result = executeWithStore(store);
				// The result key in the logger params records OK, the exception class, or
				// CANCELLED, depending on which path is taken.
				getParamsForLogger().put("result", "OK");
				return new CommandStatus.OK<V>(result);
			} else {
				// A null store also takes this path. The NoAuthInfo carries the creator of a token
				// refresh command so the caller can re-authorize.
				return new NetworkCommandStatus.BAD_SESSION<>(new NoAuthInfo(null, createAuthCommandCreator(), null));
			}
		} catch (MessagingException | IOException e) {
			getParamsForLogger().put("result", e.getClass().toString());
			log.e("Error in " + getLoggerParamName(), e);
			// Errors are logged with the subclass name, and the exception itself is not kept in
			// the returned status.
			return new CommandStatus.ERROR<>();
		} catch (CancelledException e) {
			getParamsForLogger().put("result", "CANCELLED");
			log.i("Command " + this + " cancelled");
			e.printStackTrace();
			return new CommandStatus.CANCELLED<>();
		}
	}

	@NonNull
	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
		return executorSelector.getExecutor("IMAP");
	}

	protected void checkCancelled() throws CancelledException {
		if (isCancelled()) {
			// This throws CancelledException, so
			// onExecute's CANCELLED branch catches it.
			throw new CancelledException();
		}
	}

	protected boolean isStoreConnected() {
		return store != null && store.isConnected();
	}

	/**
	 * Closes without expunge, for folders opened read-only or when deleted messages must stay.
	 */
	protected void releaseFolder(Folder folder) throws MessagingException {
		closeFolderIfOpen(folder, false);
	}

	/**
	 * Closes with expunge, so messages flagged DELETED are removed from the server.
	 */
	protected void closeFolder(Folder folder) throws MessagingException {
		closeFolderIfOpen(folder, true);
	}

	public AuthCommandCreator createAuthCommandCreator() {
		return new ImapAuthCommandCreator();
	}

	/**
	 * Created on first use. The method is synchronized so concurrent callers share a single
	 * converter instance.
	 */
	public synchronized ImapValuesConverter getValuesConverter() {
		if (valuesConverter == null) {
			valuesConverter = new ImapValuesConverter();
		}
		return valuesConverter;
	}

	public IMAPStore getStore() {
		return store;
	}

	protected static class CancelledException extends Exception {
		private static final long serialVersionUID = 119727198582332879L;
	}
}
