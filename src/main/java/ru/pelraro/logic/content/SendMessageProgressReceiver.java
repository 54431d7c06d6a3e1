package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * The application-wide point where send progress arrives (found through the Locator) and goes on
 * to the screens registered for it. The last status is kept, so a screen registered later still
 * shows the send under way, until reset() forgets it.
 */
public class SendMessageProgressReceiver implements ProgressListener<SendMessageProgressDetachableStatus> {

    private final List<ProgressListener<SendMessageProgressDetachableStatus>> listeners = new ArrayList<>();

    private SendMessageProgressDetachableStatus lastStatus;

    public synchronized void register(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (lastStatus != null) {
            listener.updateProgress(lastStatus);
        }
    }

    public synchronized void unregister(ProgressListener<SendMessageProgressDetachableStatus> listener) {
        listeners.remove(listener);
    }

    @Override
    public synchronized void updateProgress(SendMessageProgressDetachableStatus status) {
        lastStatus = status;
        for (ProgressListener<SendMessageProgressDetachableStatus> listener : new ArrayList<>(listeners)) {
            listener.updateProgress(status);
        }
    }

    public synchronized void reset() {
        lastStatus = null;
    }
}
