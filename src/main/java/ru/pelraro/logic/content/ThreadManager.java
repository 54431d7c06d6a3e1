package ru.pelraro.logic.content;

/**
 * Edits the threads of the current mailbox.
 */
public interface ThreadManager {

    Editor<? extends Editor<?>> edit(String... threadIds);
}
