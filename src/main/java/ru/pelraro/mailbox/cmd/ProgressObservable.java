package ru.pelraro.mailbox.cmd;

import java.util.List;

/**
 * Work that tells {@link ProgressListener}s of its progress.
 */
public interface ProgressObservable<T> {

    void addObserver(ProgressListener<T> listener);

    void removeObserver(ProgressListener<T> listener);

    void notifyObservers(T progress);

    List<ProgressListener<T>> getObservers();
}
