/*
 * Builds a wrapper group of three child commands whose results are their own params, with the last
 * child returning null. It runs the group and checks both the group's result and the class of the
 * last child. Echo runs on the executor the selector returns for COMPUTATION.
 */
package ru.pelraro.logic.cmd;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;

/**
 * The group's result is the last non-null result of its children; it still remembers which child
 * ran last.
 */
public class WrapperCommandGroupTest {

    private static class Echo extends Command<String, String> {
        Echo(String value) {
            super(value);
        }

        @Override
        protected String onExecute(ExecutorSelector selector) {
            // The params come back unchanged, so each child's result is known in advance.
            return getParams();
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("COMPUTATION");
        }
    }

    private static class Silent extends Echo {
        Silent() {
            // Null params make this child's result null.
            super(null);
        }
    }

    @Test
    public void keepsTheLastNonNullResult() throws Exception {
        WrapperCommandGroup group = new WrapperCommandGroup();
        group.addCommand(new Echo("first"));
        group.addCommand(new Echo("second"));
        group.addCommand(new Silent());

        group.execute(ExecutorSelectors.getSelector()).getOrThrow(10, TimeUnit.SECONDS);

        // Silent ran last but gave null, so the group keeps the result of the second Echo.
        assertEquals("second", group.getResult());
        assertEquals(Silent.class, group.getLastCommandClass());
    }
}
