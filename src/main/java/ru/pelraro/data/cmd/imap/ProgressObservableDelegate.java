package ru.pelraro.data.cmd.imap;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

/**
 * Keeps the progress listeners of a command that hands its ProgressObservable calls to it: each
 * progress goes to every listener, in the order they were added.
 */
class ProgressObservableDelegate<T> implements ProgressObservable<T> {

    private final List<ProgressListener<T>> observers = new CopyOnWriteArrayList<>();

    @Override
    public void addObserver(ProgressListener<T> listener) {
        observers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener<T> listener) {
        observers.remove(listener);
    }

    @Override
    public void notifyObservers(T progress) {
        for (ProgressListener<T> observer : observers) {
            observer.updateProgress(progress);
        }
    }

    @Override
    public List<ProgressListener<T>> getObservers() {
        return observers;
    }
}
