package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.Serializable;

import androidx.annotation.NonNull;

/**
 * Hears the states of an undoable operation: ready to be undone, undone, or made final without
 * an undo.
 */
public interface UndoPreparedListener extends Serializable {

    void onUndoPrepared();

    void onUndoRun(@NonNull Context context);

    void onUndoCancelled();
}
