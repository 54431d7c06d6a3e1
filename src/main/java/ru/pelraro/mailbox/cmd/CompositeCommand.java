package ru.pelraro.mailbox.cmd;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import ru.pelraro.serverapi.AuthInterceptor;

/**
 * A command written as plain code that runs other commands and waits for each, in
 * {@link #runCommands()}.
 */
public abstract class CompositeCommand<R> extends Command<Void, R> {

    @Nullable
    private volatile ExecutorSelector selector;

    public CompositeCommand() {
        super(null);
    }

    protected abstract R runCommands() throws AuthInterceptor.AuthError;

    @Nullable
    @Override
    protected R onExecute(ExecutorSelector selector) throws AuthInterceptor.AuthError {
        this.selector = selector;
        return runCommands();
    }

    /**
     * Runs the command on its executor and gives its result, null if it failed or the wait was
     * interrupted; a cancelled composite runs nothing more.
     */
    @Nullable
    protected <T> T executeCommand(Command<?, T> command) {
        if (isCancelled()) {
            throw new CancellationException(getClass().getSimpleName() + " is cancelled");
        }
        try {
            return command.execute(selector).getOrThrow();
        } catch (ExecutionException | CancellationException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getDefaultExecutor();
    }
}
