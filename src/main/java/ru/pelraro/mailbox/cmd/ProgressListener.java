package ru.pelraro.mailbox.cmd;

/**
 * Hears of the progress of some work.
 */
public interface ProgressListener<T> {

    void updateProgress(T progress);
}
