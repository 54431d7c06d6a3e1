/*
 * Runs a command on the shared executor selector and reports its completion, on the callback
 * scheduler, to a listener held only through a weak reference. The listener is skipped if the
 * command was cancelled, the reference was cleared, or the listener was garbage-collected. cancel
 * has an effect only after start has stored the future.
 */
package ru.pelraro.auth;

import java.lang.ref.WeakReference;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "CallbackTask")
public class CallbackTask<P, R> {

    private static final Log log = Log.getLog(CallbackTask.class);

    private final Command<P, R> command;
    private WeakReference<OnCommandCompleted> onCommandCompleted;

    private ObservableFuture<R> commandFuture;

    public CallbackTask(Command<P, R> command, OnCommandCompleted onCommandCompleted) {
        this.command = command;
        this.onCommandCompleted = new WeakReference<OnCommandCompleted>(onCommandCompleted);
    }

    public void cancel() {
        if (commandFuture != null) {
            commandFuture.cancel();
        }
    }

    public void clearCompletedListener() {
        if (onCommandCompleted != null) {
            onCommandCompleted.clear();
        }
    }

    public void start() {
        // Calling start again replaces the stored future, so cancel then reaches only the latest
        // run.
        commandFuture = command.execute(ExecutorSelectors.getSelector()).observe(Schedulers.callbackScheduler(), new CompleteObserver<R>() {

            @Override
            public void onComplete() {
                OnCommandCompleted listener = onCommandCompleted.get();
                if (!command.isCancelled() && listener != null) {
                    listener.onCompleted(command);
                }
            }
        });
    }
}
