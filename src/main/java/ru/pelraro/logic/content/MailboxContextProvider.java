/*
 * Resolves a MailboxContext for a login, either throwing checked access exceptions or returning a
 * Result that carries an auth-denied error. It also supplies the current context.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Result;

public interface MailboxContextProvider {

	MailboxContext getContextForLogin(String login) throws DataManagerAccess.DataManagerNotReadyException, AuthAccess.AuthAccessException;

	MailboxContext getCurrentContext();

	Result<MailboxContext, AccessError.AuthAccessDenied> getContextResult(@NonNull String login);
}
