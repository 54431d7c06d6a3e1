/*
 * Passes each of the three undo states to a fixed set of listeners. The list is copied once when
 * the object is made, so later changes to the caller's list are not heard, and each callback walks
 * the copy in the given order.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each state of an undoable operation to every listener given, in their order.
 */
public class UndoPreparedCompositeListener implements UndoPreparedListener {

    private final List<UndoPreparedListener> listeners;

    public UndoPreparedCompositeListener(@NonNull List<UndoPreparedListener> listeners) {
        this.listeners = new ArrayList<>(listeners);
    }

    @Override
    public void onUndoPrepared() {
        // An exception thrown by one listener ends the loop, so the listeners after it miss that
        // state.
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoPrepared();
        }
    }

    @Override
    public void onUndoRun(@NonNull Context context) {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoRun(context);
        }
    }

    @Override
    public void onUndoCancelled() {
        for (UndoPreparedListener listener : listeners) {
            listener.onUndoCancelled();
        }
    }
}
