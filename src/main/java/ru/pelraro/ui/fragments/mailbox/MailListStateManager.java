package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps which state the mail list shows: the mails, the empty folder, a connection error or the
 * wait for IMAP activation.
 */
public interface MailListStateManager {

    /**
     * @return true when the state was taken and the list changes with it
     */
    boolean setState(@NonNull State state);

    @Nullable
    State getState();

    /**
     * A list state; the id tells which source (list) produced it, 0 when none is given.
     */
    final class State {

        public enum Type {
            MAIL_LIST, EMPTY, CONNECTION_ERROR, WAIT_FOR_IMAP
        }

        private final Type type;
        private final int id;

        public State(@NonNull Type type) {
            this(type, 0);
        }

        public State(@NonNull Type type, int id) {
            this.type = type;
            this.id = id;
        }

        @NonNull
        public Type getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return "State{type=" + type + ", id=" + id + "}";
        }
    }
}
