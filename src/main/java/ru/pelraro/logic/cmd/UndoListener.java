/*
 * Callback to show an undo offer with text and sound, and report completion.
 */
package ru.pelraro.logic.cmd;

import ru.pelraro.util.sound.Sound;

public interface UndoListener {
    void onUndoCompleted();

    void showUndo(Undoable undoable, String text, Sound sound);
}
