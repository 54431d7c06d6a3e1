package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether an access event may be run again after its screen was recreated (it is kept and
 * re-attached) or is dropped with the screen.
 */
public interface Recoverable extends Serializable {

    boolean isRecoverable();

    final class True implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return true;
        }
    }

    final class False implements Recoverable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isRecoverable() {
            return false;
        }
    }
}
