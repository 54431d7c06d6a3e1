package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

/**
 * Outcome of a command: the nested class tells what happened, the data carries the value (a
 * result on OK, details on an error). Further statuses extend these (NetworkCommandStatus,
 * MailCommandStatus ...).
 */
public class CommandStatus<V> {

    @Nullable
    private final V data;

    public CommandStatus() {
        this(null);
    }

    public CommandStatus(@Nullable V data) {
        this.data = data;
    }

    @Nullable
    public V getData() {
        return data;
    }

    public boolean hasData() {
        return data != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{data=" + data + "}";
    }

    public static class OK<V> extends CommandStatus<V> {
        public OK() {
        }

        public OK(V data) {
            super(data);
        }
    }

    public static class ERROR<V> extends CommandStatus<V> {
        public ERROR() {
        }

        public ERROR(V data) {
            super(data);
        }
    }

    /**
     * An error without details meant for the user, only its class tells what failed.
     */
    public static class SIMPLE_ERROR<V> extends ERROR<V> {
        public SIMPLE_ERROR(V data) {
            super(data);
        }
    }

    /**
     * An error answered with an HTTP status code, which is the data.
     */
    public static class ERROR_WITH_STATUS_CODE extends ERROR<Integer> {
        public ERROR_WITH_STATUS_CODE(int statusCode) {
            super(statusCode);
        }
    }

    public static class CANCELLED<V> extends CommandStatus<V> {
        public CANCELLED() {
        }

        public CANCELLED(V data) {
            super(data);
        }
    }

    public static class NOT_EXECUTED<V> extends CommandStatus<V> {
        public NOT_EXECUTED() {
        }

        public NOT_EXECUTED(V data) {
            super(data);
        }
    }

    public static class NOT_MODIFIED<V> extends CommandStatus<V> {
        public NOT_MODIFIED() {
        }

        public NOT_MODIFIED(V data) {
            super(data);
        }
    }

    public static class NOT_COMPLETED<V> extends CommandStatus<V> {
        public NOT_COMPLETED() {
        }

        public NOT_COMPLETED(V data) {
            super(data);
        }
    }
}
