/*
 * Wraps a single command so that it runs on the ADVERTISING_SYNC executor. The restricted selector
 * it supplies rejects requests for that same pool from inside the command and forwards every other
 * pool id to the global selector. The rejection exists because waiting on that pool from within
 * itself would deadlock.
 */
package ru.pelraro.data.cmd.database;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

public class AdvertisingSerialCommand<R> extends SerialCommand<R> {

    AdvertisingSerialCommand(Command<?, R> command) {
        super(command);
    }

    /**
     * Accepts only commands without params, while the constructor accepts a command with any param
     * type.
     */
    public static <R> AdvertisingSerialCommand<R> of(Command<Void, R> command) {
        return new AdvertisingSerialCommand<>(command);
    }

    @Override
    protected @NonNull
    CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("ADVERTISING_SYNC");
    }

    @NonNull
    @Override
    protected ExecutorSelector createRestrictedSelector() {
        return new AdvertisingRestrictedSelector();
    }

    static class AdvertisingRestrictedSelector extends RestrictedSelector {
        @Override
        public CommandExecutor getExecutor(String poolId) {
            // Throws rather than handing out the ADVERTISING_SYNC executor, so a nested command
            // that asks for that pool fails immediately.
            if ("ADVERTISING_SYNC".equals(poolId)) {
                throw new IllegalStateException("Don't use Pools.ADVERTISING_SYNC inside of this command because of deadlock");
            } else {
                return ExecutorSelectors.getSelector().getExecutor(poolId);
            }
        }
    }
}
