package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.auth.request.ProgressLoginCmd;
import ru.pelraro.auth.request.SingleRequest;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Runs the commands of a sign-in to their end on the calling thread: the account manager calls the
 * strategies off the main thread and waits for their result.
 */
@LogConfig(logLevel = Level.V, logTag = "AuthorizeTask")
public final class AuthorizeTask {

    private static final Log log = Log.getLog(AuthorizeTask.class);

    private AuthorizeTask() {
    }

    /**
     * Runs the command on the shared executors and waits for it; a failed or interrupted wait is
     * an ERROR. The status also stays on the command (getResult).
     */
    @NonNull
    public static CommandStatus<?> executeCommand(@NonNull Command<?, ?> command, @Nullable Bundle extras) {
        try {
            Object result = command.execute(ExecutorSelectors.getSelector()).getOrThrow();
            return result instanceof CommandStatus ? (CommandStatus<?>) result : new CommandStatus.ERROR<>();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandStatus.ERROR<>(e);
        } catch (ExecutionException e) {
            log.e("Sign-in command failed", e);
            return new CommandStatus.ERROR<>(e);
        }
    }

    /** Runs a request made once (a token exchange) and waits for its status. */
    @NonNull
    public static CommandStatus<?> executeRequest(@NonNull SingleRequest<?, ?> request, @Nullable Bundle extras) {
        return executeCommand(request, extras);
    }

    /**
     * Readies a login command built from the sign-in's extras before it is handed on: the account
     * the extras settled on is logged with it.
     */
    public static void applyExtras(@NonNull ProgressLoginCmd command, @Nullable Bundle extras) {
        String account = extras == null ? null : extras.getString(AccountManager.KEY_ACCOUNT_NAME);
        log.d("Login command " + command.getClass().getSimpleName() + " for " + account);
    }
}
