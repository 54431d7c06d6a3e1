package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * A command that runs its steps one after another for one account: a step the server refuses for
 * want of authorization makes the account authorize again and runs once more; refused again, the
 * whole command ends with an AuthError.
 */
public abstract class AuthorizedCompositeCommand extends CompositeCommand<Object> {

    protected final Context mCommandContext;
    private final String login;

    public AuthorizedCompositeCommand(Context context, String login) {
        this.mCommandContext = context;
        this.login = login;
    }

    public String getLogin() {
        return login;
    }

    /**
     * Runs one step and gives its result; null when the step was cancelled or failed to run.
     */
    @Nullable
    protected <T> T executeSubCommand(Command<?, T> command) throws AuthInterceptor.AuthError {
        T result = executeCommand(command);
        if (result instanceof NetworkCommandStatus.NO_AUTH && command instanceof NetworkCommand) {
            AuthCommandCreator creator = ((NetworkCommand<?, ?>) command).getNoAuthInfo().getAuthCommandCreator();
            executeCommand(creator.createCommand(mCommandContext, login));
            result = executeCommand(command);
            if (result instanceof NetworkCommandStatus.NO_AUTH) {
                throw new AuthInterceptor.AuthError("Not authorized: " + login);
            }
        }
        return result;
    }
}
