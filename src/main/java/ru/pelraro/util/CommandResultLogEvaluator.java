package ru.pelraro.util;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Describes how a command ended for the log and the listeners: the kind of its result (such as
 * "OK" or "ERROR_FOLDER_NOT_EXIST"), or "null" when it has none.
 */
public class CommandResultLogEvaluator implements LogEvaluator<Command<?, ?>> {

    @Override
    public String evaluate(Command<?, ?> command) {
        Object result = command.getResult();
        return result == null ? "null" : result.getClass().getSimpleName();
    }

    @Override
    public boolean abort() {
        return false;
    }
}
