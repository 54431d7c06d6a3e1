package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

import kotlin.Unit;

/**
 * Either a value ({@link Success}) or an error ({@link Failure}); the error may be null when
 * there is nothing more to tell.
 */
public abstract class Result<V, E> {

    private Result() {
    }

    public static <V, E> Result<V, E> success(V value) {
        return new Success<>(value);
    }

    /** A success without a value. */
    public static <E> Result<Unit, E> success() {
        return new Success<>(Unit.INSTANCE);
    }

    /** A success without a value. */
    public static <E> Result<Unit, E> complete() {
        return success();
    }

    /** A success holding the value, or a failure without error if there is no value. */
    public static <V, E> Result<V, E> create(@Nullable V value) {
        return value != null ? new Success<>(value) : new Failure<>(null);
    }

    public static <V, E> Result<V, E> failure(@Nullable E error) {
        return new Failure<>(error);
    }

    public static <V, E> Result<V, E> failure() {
        return new Failure<>(null);
    }

    public static <V, E> Result<V, E> error() {
        return new Failure<>(null);
    }

    public boolean isSuccess() {
        return this instanceof Success;
    }

    public static final class Success<V, E> extends Result<V, E> {

        private final V value;

        public Success(V value) {
            this.value = value;
        }

        public V getValue() {
            return value;
        }

        @Override
        public String toString() {
            return "Success{" + value + "}";
        }
    }

    public static final class Failure<V, E> extends Result<V, E> {

        @Nullable
        private final E error;

        public Failure(@Nullable E error) {
            this.error = error;
        }

        @Nullable
        public E getError() {
            return error;
        }

        @Override
        public String toString() {
            return "Failure{" + error + "}";
        }
    }
}
