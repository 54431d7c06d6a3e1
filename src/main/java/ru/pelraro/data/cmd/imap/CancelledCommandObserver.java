package ru.pelraro.data.cmd.imap;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ProgressListener;

/**
 * Watches the progress of a message being written out and stops the writing, by throwing
 * {@link CancelledCommandException}, once its command is cancelled.
 */
public class CancelledCommandObserver<C extends Command<?, ?>> implements ProgressListener<ProgressData> {

    private final C command;

    public CancelledCommandObserver(C command) {
        this.command = command;
    }

    @Override
    public void updateProgress(ProgressData progress) {
        if (command.isCancelled()) {
            throw new CancelledCommandException();
        }
    }

    /**
     * The command was cancelled while its message was being written.
     */
    public static class CancelledCommandException extends RuntimeException {
        public CancelledCommandException() {
            super("Command is cancelled");
        }
    }
}
