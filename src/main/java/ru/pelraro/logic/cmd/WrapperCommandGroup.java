/*
 * Command group whose result is that of the latest sub-command returning non-null, and which
 * remembers the class of the last sub-command run.
 */
package ru.pelraro.logic.cmd;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class WrapperCommandGroup extends CommandGroup {

    private Class<?> lastCommandClass;

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        setResult(result);
        // Set after setResult for every command, including those whose null result was dropped.
        lastCommandClass = command.getClass();
        return result;
    }

    @Override
    protected void setResult(Object result) {
        // Locking on this keeps the null check and the store together.
        synchronized (this) {
            // null results are ignored so the last non-null result is kept
            if (result != null) {
                super.setResult(result);
            }
        }
    }

    public Class<?> getLastCommandClass() {
        return lastCommandClass;
    }
}
