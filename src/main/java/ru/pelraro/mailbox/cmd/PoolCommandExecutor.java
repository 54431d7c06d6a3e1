package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executor;

/**
 * Runs each command as a task of an {@link Executor}.
 */
class PoolCommandExecutor implements CommandExecutor {

    private final Executor executor;

    PoolCommandExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public <R> ObservableFuture<R> execute(Command<?, R> command, ExecutorSelector selector) {
        ObservableFutureTask<R> task = command.createTask(selector);
        executor.execute(task);
        return task;
    }
}
