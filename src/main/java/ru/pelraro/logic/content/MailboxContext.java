package ru.pelraro.logic.content;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.transport.Transport;

public interface MailboxContext {

	/**
	 * Login bound to a folder, set through setFolderLogin.
	 */
	FolderLogin getFolderLogin(long folderId);

	void setFolderLogin(long folderId, String login);

	MailboxProfile getProfile();

	Transport getTransport();

	/**
	 * Builds the mailbox's commands whose form depends on the mailbox (picture downloads,
	 * unsubscriptions).
	 */
	CommandFactory getCommandFactory();

	long getFolderId();

	void setFolderId(long folderId);

	void reset();

	boolean isAuthorized();

	<P> boolean hasFeatures(MailFeature<P> feature, P... attributes);

	boolean isTokenRefreshRequired();

	void refreshToken();

}
