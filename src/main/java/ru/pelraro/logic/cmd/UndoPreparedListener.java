package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Hears the states of an undoable operation: ready to be undone, undone, or made final without
 * an undo.
 */
public interface UndoPreparedListener {

    void onUndoPrepared();

    void onUndoRun(@NonNull Context context);

    void onUndoCancelled();
}
