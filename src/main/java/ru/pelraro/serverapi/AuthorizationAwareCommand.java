package ru.pelraro.serverapi;

import ru.pelraro.mailbox.cmd.CommandStatus;

/**
 * A command (with params P and result R) whose outcome tells whether its account's authorization
 * still holds: the access handler reads the status for NO_AUTH, BAD_SESSION and the like.
 */
public interface AuthorizationAwareCommand<P, R> {

    /** The status that tells whether the authorization failed; null before the command has run. */
    CommandStatus<?> getAuthStatus();

    void onAuthorizationFailed();
}
