/*
 * Listener that finishes its StartServiceWorker command through the static completeCommand when
 * the intent completes.
 */
package ru.pelraro.util.background;

public final class StartServiceCompleteListener implements IntentCompleteListener {
    public final StartServiceWorker.StartServiceCommand command;

    public StartServiceCompleteListener(StartServiceWorker.StartServiceCommand startServiceCommand) {
        this.command = startServiceCommand;
    }

    @Override
    public final void onComplete() {
        StartServiceWorker.StartServiceCommand.completeCommand(this.command);
    }
}
