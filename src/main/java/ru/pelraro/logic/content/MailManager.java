package ru.pelraro.logic.content;

/**
 * Edits the letters of the current mailbox.
 */
public interface MailManager {

    Editor<? extends Editor<?>> edit(String... mailIds);
}
