package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

/**
 * What one command of a simultaneous group gave: its result, or null if it failed.
 */
public class ResultHolder {

    @Nullable
    private final Object value;

    public ResultHolder(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Object getValue() {
        return value;
    }
}
