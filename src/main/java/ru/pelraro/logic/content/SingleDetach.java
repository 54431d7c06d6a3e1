package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * Whether a detachable is bound to one target only: it is dropped from its watcher the first time
 * it is detached (a task of one screen instance), instead of waiting to be attached to the next
 * target.
 */
public interface SingleDetach extends Serializable {

    boolean isSingleDetach();

    final class True implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingleDetach() {
            return true;
        }
    }

    final class False implements SingleDetach {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isSingleDetach() {
            return false;
        }
    }
}
