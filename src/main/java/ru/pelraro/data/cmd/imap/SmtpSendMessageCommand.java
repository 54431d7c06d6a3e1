/*
 * Sends a MIME message over SMTP on the "IMAP" executor and reports progress through a throttled
 * send observer. Every observer method is delegated to that observer, so listeners added to the
 * command get the progress from the message write. During execution a cancellation observer is
 * attached, and it is removed again in a finally block.
 */
package ru.pelraro.data.cmd.imap;

import androidx.annotation.NonNull;

import java.util.List;

import javax.mail.MessagingException;
import javax.mail.Transport;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

class SmtpSendMessageCommand extends Command<MimeMessage, CommandStatus<EmptyResult>> implements ProgressObservable<ProgressData> {

    /**
     * Built with this command so it can react to the command being cancelled while the message is
     * written.
     */
    private final ProgressListener<ProgressData> cancelObserver = new CancelledCommandObserver<>(this);
    private final ImapCredentials credentials;
    private final MimeMessageSendObserver sendObserver;

    public SmtpSendMessageCommand(MimeMessage message, ImapCredentials credentials, long delay) {
        super(message);
        this.credentials = credentials;
        // The delay goes to the slowdown wrapper, which throttles bytes written once the message
        // size is reached.
        this.sendObserver = new SlowdownMimeMessageSendObserver(message, delay);
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> observer) {
        sendObserver.addObserver(observer);
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return sendObserver.getObservers();
    }

    @Override
    protected CommandStatus<EmptyResult> onExecute(ExecutorSelector executorSelector) {
        CommandStatus<EmptyResult> status;
        try {
            // Added before the send and removed in finally, so a finished or failed run leaves no
            // cancel listener behind for the next one.
            addObserver(cancelObserver);
            // The message sent is the observer wrapper, not the raw message, so its writes pass
            // through the slowdown stream.
            Transport.send(sendObserver, credentials.getLogin(), credentials.getPassword());
            status = new CommandStatus.OK<>(new EmptyResult());
        } catch (MessagingException | CancelledCommandObserver.CancelledCommandException e) {
            status = new CommandStatus.ERROR<>();
        } finally {
            removeObserver(cancelObserver);
        }
        return status;
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> observer) {
        sendObserver.removeObserver(observer);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("IMAP");
    }

    @Override
    public void notifyObservers(ProgressData param) {
        sendObserver.notifyObservers(param);
    }
}
