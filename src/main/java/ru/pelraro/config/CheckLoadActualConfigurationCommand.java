package ru.pelraro.config;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Waits, for at most the given time, for the load of the actual configuration from the server
 * that the first launch started. Its result is the load's status, NOT_COMPLETED when the time ran
 * out first, or an ERROR when the wait itself failed; the load goes on either way.
 */
public class CheckLoadActualConfigurationCommand extends Command<ObservableFuture<CommandStatus<Configuration>>, CommandStatus> {

    private final long timeout;
    private final TimeUnit timeUnit;

    public CheckLoadActualConfigurationCommand(Context context, ObservableFuture<CommandStatus<Configuration>> loadFuture,
                                               long timeout, TimeUnit timeUnit) {
        super(loadFuture);
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getDefaultExecutor();
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        try {
            return getParams().getOrThrow(timeout, timeUnit);
        } catch (TimeoutException e) {
            return new CommandStatus.NOT_COMPLETED<>();
        } catch (InterruptedException | ExecutionException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
