package ru.pelraro.mailbox.cmd;

/**
 * Runs each command on the calling thread: the future is done when execute returns.
 */
public class ImmediateExecutor implements CommandExecutor {

    @Override
    public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
        ObservableFutureTask<R> task = command.createTask(selector);
        task.run();
        return task;
    }
}
