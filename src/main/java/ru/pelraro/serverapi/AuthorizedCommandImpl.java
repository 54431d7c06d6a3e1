package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Runs its commands for one account. A command that the server refuses with NO_AUTH gets the account
 * authorized again by the command its NoAuthInfo names, and then runs once more; a second refusal
 * stays. The group's result is the result of the last command run, unless a subclass sets another.
 */
public class AuthorizedCommandImpl extends CommandGroup implements CommandWithAuthorization {

    protected final Context mContext;
    private final String mLogin;
    private final FolderState mFolderState;
    private final Set<Command<?, ?>> mRetriedCommands = new HashSet<>();
    @Nullable
    private Command<?, ?> mRefusedCommand;

    public AuthorizedCommandImpl(Context context, String login, FolderState folderState) {
        mContext = context;
        mLogin = login;
        mFolderState = folderState;
    }

    public AuthorizedCommandImpl(Context context, Command<?, ?> command, String login, FolderState folderState) {
        this(context, login, folderState);
        addCommand(command);
    }

    public static AuthorizedCommandImpl create(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return new AuthorizedCommandImpl(context, command, login, folderState);
    }

    public static AuthorizedCommandImpl wrap(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public static AuthorizedCommandImpl withAuthorization(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public static AuthorizedCommandImpl authorize(Context context, String login, FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public Context getContext() {
        return mContext;
    }

    public String getLogin() {
        return mLogin;
    }

    public FolderState getFolderState() {
        return mFolderState;
    }

    protected void setCommandStatus(CommandStatus<?> status) {
        setResult(status);
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        setResult(result);
        // Only the first refusal of a command leads to authorization; a retried command keeps its answer.
        if (result instanceof NetworkCommandStatus.NO_AUTH && mRetriedCommands.add(command)) {
            mRefusedCommand = command;
            onNoAuth((NetworkCommandStatus.NO_AUTH<?>) result);
        }
        return result;
    }

    /**
     * Queues the command that authorizes the account again, then the refused command.
     */
    protected void onNoAuth(NetworkCommandStatus.NO_AUTH<?> status) {
        if (!(mRefusedCommand instanceof NetworkCommand)) {
            return;
        }
        AuthCommandCreator creator = ((NetworkCommand<?, ?>) mRefusedCommand).getNoAuthInfo().getAuthCommandCreator();
        addCommand(creator.createCommand(mContext, mLogin));
        retryAfterAuth();
    }

    /**
     * Queues the refused command to run again after the commands queued so far.
     */
    protected void retryAfterAuth() {
        if (mRefusedCommand != null) {
            addCommand(mRefusedCommand);
        }
    }
}
