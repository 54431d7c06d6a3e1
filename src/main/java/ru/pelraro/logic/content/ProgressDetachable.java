/*
 * Delivers progress reports from any thread to a detachable target on the main thread through this
 * Handler. updateProgress posts each status as a message after dropping one still pending, so a
 * burst of reports collapses to the latest. The target is transient, so after deserialization it
 * stays null until onAttach supplies one.
 */
package ru.pelraro.logic.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

import ru.pelraro.mailbox.cmd.ProgressListener;

public abstract class ProgressDetachable<V, T> extends Handler implements ProgressListener<T>, Detachable<V>, Serializable {

    private static final long serialVersionUID = -6980638825227485495L;
    private static final int PROGRESS_MESSAGE = 1;

    private transient V target;

    public ProgressDetachable(V target) {
        super(Looper.getMainLooper());
        this.target = target;
    }

    protected V getProgressTarget() {
        return target;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESS_MESSAGE:
                // Checked at delivery time, so an update queued before onDetach is discarded.
                if (target != null) {
                    onProgressUpdate((T) msg.obj);
                }
                break;
        }
    }

    @Override
    public boolean isEmpty() {
        return getProgressTarget() == null;
    }

    @Override
    public void onAttach(V v) {
        target = v;
    }

    @Override
    public void onDetach() {
        target = null;
    }

    protected abstract void onProgressUpdate(T status);

    @Override
    public void updateProgress(T status) {
        if (hasMessages(PROGRESS_MESSAGE)) {
            removeMessages(PROGRESS_MESSAGE);
        }
        sendMessage(obtainMessage(PROGRESS_MESSAGE, status));
    }
}
