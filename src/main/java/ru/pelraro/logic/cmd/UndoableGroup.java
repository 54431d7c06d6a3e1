/*
 * Bundles several Undoable operations so that they undo or flush together and report readiness as
 * one. Each member added gets a shared inner listener. When the count of prepared reports equals
 * the member count, the group notifies its own listeners that it is prepared.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class UndoableGroup implements Undoable {

    /**
     * Copy-on-write lists let members and listeners be added while another thread is iterating
     * them in undo, flush or a notification.
     */
    private final List<Undoable> undoables = new CopyOnWriteArrayList<>();
    private final List<UndoPreparedListener> undoListeners = new CopyOnWriteArrayList<>();
    /**
     * Counts every onUndoPrepared report from any member, and nothing in this class resets it.
     */
    private AtomicInteger preparedCount = new AtomicInteger(0);
    private final UndoPreparedListener innerListener = new InnerUndoListener();
    private final Context context;

    public UndoableGroup(@NonNull Context context) {
        this.context = context;
    }

    private void notifyUndoCancelled() {
        for (UndoPreparedListener listener : undoListeners) {
            listener.onUndoCancelled();
        }
    }

    private void notifyUndoPrepared() {
        for (UndoPreparedListener listener : undoListeners) {
            listener.onUndoPrepared();
        }
    }

    private void notifyUndoRun() {
        for (UndoPreparedListener listener : undoListeners) {
            listener.onUndoRun(context);
        }
    }

    @Override
    public void undo() {
        for (Undoable undoable : undoables) {
            undoable.undo();
        }
        // Listeners hear onUndoRun only after every current member has been undone.
        notifyUndoRun();
    }

    @Override
    public void flush() {
        for (Undoable undoable : undoables) {
            undoable.flush();
        }
        // Group listeners hear a flush as a cancellation of the undo.
        notifyUndoCancelled();
    }

    public void addUndoable(@NonNull Undoable undoable) {
        undoables.add(undoable);
        // Members report to the inner listener rather than to the group's listeners, so only the
        // combined readiness reaches outside.
        undoable.addUndoPreparedListener(innerListener);
    }

    @Override
    public void addUndoPreparedListener(UndoPreparedListener listener) {
        undoListeners.add(listener);
    }

    @Override
    public void removeUndoPreparedListener(UndoPreparedListener listener) {
        undoListeners.remove(listener);
    }

    private class InnerUndoListener implements UndoPreparedListener {

        private static final long serialVersionUID = 5297254827592246249L;

        /**
         * Cancel and run events from members are ignored, because the group raises these itself
         * from flush and undo.
         */
        @Override
        public void onUndoCancelled() {

        }

        @Override
        public void onUndoPrepared() {
            // the group is prepared once every member has reported
            if (preparedCount.incrementAndGet() == undoables.size()) {
                notifyUndoPrepared();
            }
        }

        @Override
        public void onUndoRun(@NonNull Context context) {

        }
    }
}
