package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executor;

/**
 * Where an observer of an {@link ObservableFuture} is called.
 */
public interface Scheduler extends Executor {
}
