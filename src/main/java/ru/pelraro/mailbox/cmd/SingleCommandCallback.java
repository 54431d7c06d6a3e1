package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

/**
 * Hears of each command of a simultaneous group as soon as that command has ended.
 */
public interface SingleCommandCallback {

    void onCommandResult(Command<?, ?> command, @Nullable Object result);
}
