/*
 * Submits a command, typed by listener class, and returns its Undoable.
 */
package ru.pelraro.logic.content;

import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.mailbox.cmd.Command;

public interface EditorCommandSubmitter {
    <T> Undoable submit(Command<?, ?> command, Class<T> listenerClass);
}
