package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A mapper that passes null on as null and maps only values.
 */
public abstract class NullCheckMapper<R, T> implements ObservableFuture.Mapper<R, T> {

    @Nullable
    @Override
    public T map(@Nullable R value) {
        return value == null ? null : mapNonNull(value);
    }

    public abstract T mapNonNull(@NonNull R value);
}
