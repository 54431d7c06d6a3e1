/*
 * Extends a command group so that callbacks can react to each child command's result, either for
 * one specific command instance or for every command of a class and its subclasses. Callbacks are
 * wrapped in processors kept in an ordered list. After each child command executes,
 * onExecuteCommand walks a snapshot of that list and dispatches the result to every matching
 * processor. Each dispatch gets a Host, through which a callback can add more commands (with or
 * without their own callback) or stop delivery of the current result to the remaining processors.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CallbackCommandGroup extends CommandGroup {

    /**
     * Handle passed to callbacks during dispatch; a fresh one is created for each executed
     * command.
     */
    public interface Host {

        void cancel();

        <C extends Command<?, R>, R> Registration addCommandWithCallback(C command, Callback<C, R> callback);

        void addCommand2(Command<?,?> command);
    }

    private class RegistrationImpl implements Registration {

        private final CommandProcessor<?, ?> processor;

        public RegistrationImpl(CommandProcessor<?, ?> processor) {
            this.processor = processor;
        }

    }

    private class HostImpl implements Host {

        /**
         * Guarded by the HostImpl monitor. Once set, dispatch of the current result stops right
         * after the callback that set it.
         */
        private boolean cancelled;

        @Override
        public void cancel() {
            synchronized (this) {
                cancelled = true;
            }
        }

        public boolean isCancelled() {
            synchronized (this) {
                return cancelled;
            }
        }

        @Override
        public <C extends Command<?, R>, R> Registration addCommandWithCallback(C command, Callback<C, R> callback) {
            return addCommand(command, callback);
        }

        @Override
        public void addCommand2(Command<?, ?> command) {
            CallbackCommandGroup.this.addCommand(command);
        }
    }

    private static abstract class CommandProcessor<C extends Command<?, R>, R> {

        private final Callback<? super C, ? super R> callback;

        protected CommandProcessor(Callback<? super C, ? super R> callback) {
            this.callback = callback;
        }

        protected Callback<? super C, ? super R> getCallback() {
            return callback;
        }

        public abstract <T> void dispatch(Command<?, T> command, @SuppressWarnings("NullableProblems") T result, Host host);

        public abstract int getPriority();

        public abstract Class<? extends Command> getCommandClass();

        /**
         * Ordering rule used by insertProcessor. For the same class, the higher or equal priority
         * goes first, so class processors (1) precede instance processors (0) and equal priorities
         * keep insertion order. For different classes, a processor for a supertype precedes one
         * for its subtype.
         */
        public boolean precedes(CommandProcessor<?, ?> second) {
            if (getCommandClass().equals(second.getCommandClass())) {
                return getPriority() >= second.getPriority();
            } else {
                return getCommandClass().isAssignableFrom(second.getCommandClass());
            }
        }

    }

    private static class ClassCommandProcessor<R, C extends Command<?, R>> extends CommandProcessor<C, R> {

        private Class<? extends Command<?, R>> commandClass;

        protected ClassCommandProcessor(Class<? extends Command<?, R>> commandClass, Callback<? super C, ? super R> callback) {
            super(callback);
            this.commandClass = commandClass;
        }

        @Override
        public int getPriority() {
            return 1;
        }

        @Override
        public Class<? extends Command> getCommandClass() {
            return commandClass;
        }

        @Override
        public <T> void dispatch(Command<?, T> command, T result, Host host) {
            // Also fires for subclasses of the registered class, since isInstance accepts any
            // instance of it.
            if (commandClass.isInstance(command)) {
                //noinspection unchecked
                ((Callback) getCallback()).onResult(host, command, (R) result);
            }
        }

        @Override
        public String toString() {
            return "Class processor " + commandClass.getSimpleName() + " by " + getCallback().getClass().getSimpleName();
        }
    }

    private static class InstanceCommandProcessor<R, C extends Command<?, R>> extends CommandProcessor<C, R> {

        private C command;

        protected InstanceCommandProcessor(C command, Callback<? super C, ? super R> callback) {
            super(callback);
            this.command = command;
        }

        @Override
        public int getPriority() {
            return 0;
        }

        /**
         * Uses the runtime class of the tracked command, so ordering compares it with class
         * processors by its concrete type.
         */
        @Override
        public Class<? extends Command> getCommandClass() {
            //noinspection unchecked
            return (Class<? extends Command>) command.getClass();
        }

        @Override
        public <T> void dispatch(Command<?, T> command, T result, Host host) {
            // Identity comparison: only the exact command registered fires this callback, never an
            // equal one.
            if (command == this.command) {
                //noinspection unchecked
                getCallback().onResult(host, this.command, (R) result);
            }
        }

    }

    public interface Registration {
    }

    public interface Callback<C extends Command<?, ? extends R>, R> {

        void onResult(Host host, C command, @SuppressWarnings("NullableProblems") R result);
    }

    /**
     * Processors in dispatch order, guarded by this group's monitor during insertion and copying.
     */
    private final LinkedList<CommandProcessor<?, ?>> mCommandProcessors = new LinkedList<CommandProcessor<?, ?>>();

    @NonNull
    private List<CommandProcessor<?, ?>> copyProcessorsList() {
        synchronized (this) {
            // The copy lets callbacks add commands or register callbacks during dispatch without
            // changing the list being iterated.
            return new ArrayList<CommandProcessor<?, ?>>(mCommandProcessors);
        }
    }

    /**
     * Walks back from the tail and inserts right after the last processor that precedes the new
     * one, or at the head if none does. For example, with a class processor for X in the list, an
     * instance processor for an X command goes after it; a second class processor for X also goes
     * after the first one, but before that instance processor.
     */
    private void insertProcessor(CommandProcessor<?, ?> commandProcessor) {
        ListIterator<CommandProcessor<?, ?>> iterator = mCommandProcessors.listIterator(mCommandProcessors.size());
        while (iterator.hasPrevious()) {
            CommandProcessor<?, ?> previousProcessor = iterator.previous();
            if (previousProcessor.precedes(commandProcessor)) {
                iterator.next();
                iterator.add(commandProcessor);
                return;
            }
        }
        mCommandProcessors.addFirst(commandProcessor);
    }

    public <C extends Command<?, R>, R> Registration addCommand(C command, Callback<C, R> callback) {
        CommandProcessor<C, R> commandProcessor = new InstanceCommandProcessor<R, C>(command, callback);
        // Registering the processor and adding the command under one lock puts the callback in
        // place before the command can run.
        synchronized (this) {
            insertProcessor(commandProcessor);
            addCommand(command);
        }
        return new RegistrationImpl(commandProcessor);
    }

    @Nullable
    @Override
    protected <R> R onExecuteCommand(Command<?, R> command, ExecutorSelector es) throws JSONException {
        R result = super.onExecuteCommand(command, es);
        HostImpl host = new HostImpl();
        // Every processor in the snapshot is offered the result, including a null one, until a
        // callback cancels through the host.
        List<CommandProcessor<?, ?>> processors = copyProcessorsList();
        for (CommandProcessor<?, ?> commandProcessor : processors) {
            commandProcessor.dispatch(command, result, host);
            if (host.isCancelled()) {
                break;
            }
        }
        return result;
    }

    /**
     * Only registers the callback; matching commands must be added separately.
     */
    public <C extends Command<?, R>, R> Registration registerCallback(Class<? extends C> commandClass, Callback<? super C, R> callback) {
        CommandProcessor<C, R> commandProcessor = new ClassCommandProcessor<R, C>(commandClass, callback);
        synchronized (this) {
            insertProcessor(commandProcessor);
        }
        return new RegistrationImpl(commandProcessor);
    }
}
