package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * One detachable kept by a DetachableWatcher, with whether it is dropped on its first detach and
 * whether it outlives its screen, and the key it was created under, if any. Two entries are equal
 * when they hold equal detachables.
 */
public class DetachableEntry<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    @NonNull
    private final Detachable<T> detachable;
    @NonNull
    private final SingleDetach singleDetach;
    @NonNull
    private final Recoverable recoverable;
    @Nullable
    private final Serializable key;

    public DetachableEntry(@NonNull Detachable<T> detachable, @NonNull SingleDetach singleDetach,
                           @NonNull Recoverable recoverable) {
        this(detachable, singleDetach, recoverable, null);
    }

    DetachableEntry(@NonNull Detachable<T> detachable, @NonNull SingleDetach singleDetach,
                    @NonNull Recoverable recoverable, @Nullable Serializable key) {
        this.detachable = detachable;
        this.singleDetach = singleDetach;
        this.recoverable = recoverable;
        this.key = key;
    }

    @NonNull
    public Detachable<T> getDetachable() {
        return detachable;
    }

    public boolean isSingleDetach() {
        return singleDetach.isSingleDetach();
    }

    public boolean isRecoverable() {
        return recoverable.isRecoverable();
    }

    @Nullable
    Serializable getKey() {
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetachableEntry && detachable.equals(((DetachableEntry<?>) o).detachable);
    }

    @Override
    public int hashCode() {
        return detachable.hashCode();
    }
}
