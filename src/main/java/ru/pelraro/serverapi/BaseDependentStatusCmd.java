package ru.pelraro.serverapi;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * An authorized command group whose status depends only on some of its commands: those of the
 * dependent classes. When one of them finishes, the group's {@link DependenceRule} decides what
 * its status becomes; the other commands leave the status as it was. Until then it is OK.
 */
public abstract class BaseDependentStatusCmd extends AuthorizedCommandImpl {

    private final Class<?>[] dependentClasses;

    public BaseDependentStatusCmd(Context context, Class<?>[] dependentClasses, String login, FolderState folderState) {
        super(context, login, folderState);
        this.dependentClasses = dependentClasses;
        setResult(new CommandStatus.OK<>());
    }

    /**
     * How the status of a finished dependent command becomes the group's.
     */
    public abstract DependenceRule getDependenceRule();

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        Object statusBefore = getResult();
        T result = super.onExecuteCommand(command, selector);
        setResult(statusBefore);
        if (isDependent(command) && result instanceof CommandStatus) {
            getDependenceRule().apply((CommandStatus<?>) result, this);
        }
        return result;
    }

    private boolean isDependent(Command<?, ?> command) {
        for (Class<?> dependentClass : dependentClasses) {
            if (dependentClass.isInstance(command)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies the status of a finished dependent command to the group.
     */
    public interface DependenceRule {
        void apply(CommandStatus<?> finishedStatus, AuthorizedCommandImpl completed);
    }
}
