/*
 * Runs work on an AsyncTask and hands the resulting Bundle to an OnAuthorizeComplete callback.
 * Progress goes to registered listeners instead of AsyncTask's own progress channel, whose type is
 * Void.
 */
package ru.pelraro.auth;

import android.os.AsyncTask;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

public abstract class ProgressAsyncTask<Params, Progress> extends AsyncTask<Params, Void, Bundle>
        implements ProgressObservable<Progress> {

    /**
     * Held weakly so the running task does not keep the callback's owner alive; if that owner is
     * collected first, the result is dropped.
     */
    private final WeakReference<OnAuthorizeComplete> callback;
    /**
     * Copy-on-write, so listeners can be added or removed while notifyObservers iterates without
     * disturbing that loop.
     */
    private final CopyOnWriteArrayList<ProgressListener<Progress>> observers = new CopyOnWriteArrayList<ProgressListener<Progress>>();

    public ProgressAsyncTask(OnAuthorizeComplete complete) {
        callback = new WeakReference<OnAuthorizeComplete>(complete);
    }

    /**
     * After the reference is cleared, the callback is never called, even for a result already on
     * its way.
     */
    public void release() {
        callback.clear();
        cancel(true);
    }

    @Override
    public void addObserver(ProgressListener<Progress> listener) {
        observers.add(listener);
    }

    @Override
    public void notifyObservers(Progress progress) {
        for (ProgressListener<Progress> listener : observers) {
            if (listener != null) {
                listener.updateProgress(progress);
            }
        }
    }

    @Override
    public void removeObserver(ProgressListener<Progress> listener) {
        observers.remove(listener);
    }

    @Override
    public CopyOnWriteArrayList<ProgressListener<Progress>> getObservers() {
        // Returns the live list, so changes made through it affect who gets notified.
        return observers;
    }

    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
        // Guards against delivering a result for a task cancelled after its work finished.
        if (!isCancelled()) {
            OnAuthorizeComplete complete = callback.get();
            if(complete != null) {
                complete.onAuthorizeComplete(result);
            }
        }
    }
}
