package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.TypedCommandGroup;

/**
 * A group that runs one database command and takes its response as the group's result; listeners
 * tell which command it ran by {@link #getCommandClass()}.
 */
public class DatabaseCommandGroup<T, ID> extends TypedCommandGroup<AsyncDbHandler.CommonResponse<T, ID>> {

    private final Class<?> commandClass;

    private DatabaseCommandGroup(DatabaseCommandBase<?, T, ID> command) {
        commandClass = command.getClass();
        addCommand(command);
    }

    public static <T, ID> DatabaseCommandGroup<T, ID> of(DatabaseCommandBase<?, T, ID> command) {
        return new DatabaseCommandGroup<>(command);
    }

    public Class<?> getCommandClass() {
        return commandClass;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector selector) throws JSONException {
        R result = super.onExecuteCommand(command, selector);
        setResult((AsyncDbHandler.CommonResponse<T, ID>) result);
        return result;
    }
}
