package ru.pelraro.mailbox.cmd;

/**
 * Work that can be stopped.
 */
public interface Cancelable {

    void cancel();
}
