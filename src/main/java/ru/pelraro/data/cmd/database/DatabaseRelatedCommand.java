package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs an operation that works on the database on the database executor, in turn with the other
 * database commands. A runtime failure of the operation ends as an ERROR carrying it.
 */
public class DatabaseRelatedCommand extends Command<DatabaseRelatedCommand.Params, CommandStatus<?>> {

    public DatabaseRelatedCommand(Params params) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        try {
            getParams().run();
            return new CommandStatus.OK<>();
        } catch (RuntimeException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }

    /**
     * The operation to run.
     */
    public interface Params {
        void run();
    }
}
