/*
 * Copies a MimeMessage and wraps every write of the copy in a counting stream, so that sending or
 * appending it reports progress. The constructor serialises the source and parses the bytes back,
 * which leaves the copy with no link to the source's content. Each write through writeTo then
 * raises a ProgressData holding the bytes so far and the size, sent to every listener in the list.
 */
package ru.pelraro.data.cmd.imap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.mailbox.cmd.ProgressObservable;

/**
 * A copy of a message that tells its observers how many bytes of it have been written while it
 * is sent or appended to a folder (out of its size).
 */
public class MimeMessageSendObserver extends MimeMessage implements ProgressObservable<ProgressData> {

    /**
     * Copy-on-write, so a listener added or removed during notifyObservers does not break the
     * loop, which goes on over the list as it was when it began.
     */
    private final List<ProgressListener<ProgressData>> observers = new CopyOnWriteArrayList<>();

    public MimeMessageSendObserver(MimeMessage message) {
        super(message.getSession());
        try {
            // Flags are copied on their own, since writing the message out does not carry them.
            flags = message.getFlags();
            ByteArrayOutputStream copy = new ByteArrayOutputStream();
            message.writeTo(copy);
            parse(new ByteArrayInputStream(copy.toByteArray()));
            // Marks the copy as saved, so writeTo does not call saveChanges and rewrite the parsed
            // headers.
            saved = true;
        } catch (IOException | MessagingException e) {
            // Construction either gives a full copy or throws an unchecked exception.
            throw new IllegalArgumentException("The message cannot be copied", e);
        }
    }

    @Override
    public void writeTo(OutputStream os) throws IOException, MessagingException {
        super.writeTo(new CountingOutputStream(os));
    }

    @Override
    public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
        super.writeTo(new CountingOutputStream(os), ignoreList);
    }

    @Override
    public void addObserver(ProgressListener<ProgressData> listener) {
        observers.add(listener);
    }

    @Override
    public void removeObserver(ProgressListener<ProgressData> listener) {
        observers.remove(listener);
    }

    @Override
    public void notifyObservers(ProgressData progress) {
        for (ProgressListener<ProgressData> observer : observers) {
            observer.updateProgress(progress);
        }
    }

    @Override
    public List<ProgressListener<ProgressData>> getObservers() {
        return observers;
    }

    private class CountingOutputStream extends FilterOutputStream {

        private final long total;
        private long written;

        CountingOutputStream(OutputStream out) throws MessagingException {
            super(out);
            // The total is read once, when the stream is made; MimeMessage.getSize gives -1 when
            // the size is unknown, and that -1 is then reported as the total.
            total = getSize();
        }

        @Override
        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            // Counted only after the underlying write returns, so a failing write reports nothing
            // for those bytes.
            onWritten(1);
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            out.write(buffer, offset, count);
            // FilterOutputStream's write(byte[]) also lands here, and this write goes straight to
            // out, so each byte is counted exactly once.
            onWritten(count);
        }

        private void onWritten(int count) {
            written += count;
            // Progress is cumulative: a 1000-byte message written in chunks of 400, 400 and 200
            // reports 400, 800 and 1000, each out of 1000.
            notifyObservers(new ProgressData(written, null, total));
        }
    }
}
