/*
 * Step is a Command whose status is simply its params, run on the "COMPUTATION" executor. Request
 * is a Step subclass that only gives a distinct class. A DependentStatusCmd built with
 * Request.class runs an ERROR Request and then an OK Step. The group's result must be that very
 * ERROR object.
 */
package ru.pelraro.serverapi;

import static org.junit.Assert.assertSame;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The group's status is that of its dependent command, whichever commands run after it.
 */
public class DependentStatusCmdTest {

    private static class Step extends Command<CommandStatus<?>, CommandStatus<?>> {
        Step(CommandStatus<?> status) {
            super(status);
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            // The status given to the constructor is the command's params, so execute yields
            // exactly that object.
            return getParams();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("COMPUTATION");
        }
    }

    private static class Request extends Step {
        Request(CommandStatus<?> status) {
            super(status);
        }
    }

    @Test
    public void statusComesFromDependentCommandOnly() throws Exception {
        CommandStatus<?> requestStatus = new CommandStatus.ERROR<>("refused");
        // Request.class is what tells the group which of its commands decides the status.
        DependentStatusCmd group = new DependentStatusCmd(null, Request.class, "user@mail.example", null);
        group.addCommand(new Request(requestStatus));
        group.addCommand(new Step(new CommandStatus.OK<>("saved")));

        Object result = group.execute(ExecutorSelectors.getSelector()).getOrThrow(20, TimeUnit.SECONDS);

        // assertSame is used, not assertEquals, so the group must pass on the Request's own status
        // object and not the later OK or an equal copy.
        assertSame(requestStatus, result);
    }
}
