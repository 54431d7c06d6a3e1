package ru.pelraro.arbiter;

import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.DefaultExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Runs the cleanup after a transport switch on a pool of its own, apart from the request arbiter:
 * the cleanup is neither counted among the arbiter's active requests nor cancelled when the
 * arbiter is reset.
 */
public class TransportChangeExecutorSelector implements ExecutorSelector {

    private final CommandExecutor executor = new DefaultExecutorSelector().getExecutor("TransportChange");

    @Override
    public CommandExecutor getExecutor(String category) {
        return executor;
    }

    @Override
    public CommandExecutor getDefaultExecutor() {
        return executor;
    }
}
