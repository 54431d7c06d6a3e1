package ru.pelraro.mailbox.cmd;

/**
 * A command whose cancel may come too late: once it is already done, cancelling changes nothing.
 */
public interface CancelableCommand extends Cancelable {

    boolean isAlreadyDone();
}
