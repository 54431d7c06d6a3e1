package ru.pelraro.logic.cmd;

/**
 * An operation that can still be taken back: undo reverts it, flush makes it final. Listeners
 * hear when the undo is ready, run or dropped.
 */
public interface Undoable {

    void undo();

    void flush();

    void addUndoPreparedListener(UndoPreparedListener listener);

    void removeUndoPreparedListener(UndoPreparedListener listener);
}
