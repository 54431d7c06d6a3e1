package ru.pelraro.mailbox.cmd;

/**
 * Runs commands: on a pool of threads, or right away on the calling thread.
 */
public interface CommandExecutor {

    <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector);
}
