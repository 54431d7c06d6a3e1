/*
 * Wraps a MIME message so that writing it to a stream goes through a throttling stream, which
 * gives slowed-down sends. Both writeTo overloads wrap the target stream in a new
 * SlowdownOutputStream. Each wrapper has its own delayer, started when the wrapper is created, and
 * a running byte count compared with the message size.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.OutputStream;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import ru.pelraro.data.cmd.CommandDelayer;
import ru.pelraro.data.cmd.CommandDelayerImpl;

class SlowdownMimeMessageSendObserver extends MimeMessageSendObserver {

    /**
     * Handed to the new delayer of each wrapper stream.
     */
    private final long delay;

    SlowdownMimeMessageSendObserver(MimeMessage mimeMessage, long delay) {
        super(mimeMessage);
        this.delay = delay;
    }

    @Override
    public void writeTo(OutputStream os) throws IOException, MessagingException {
        super.writeTo(new SlowdownOutputStream(os));
    }

    @Override
    public void writeTo(OutputStream os, String[] ignoreList) throws IOException, MessagingException {
        super.writeTo(new SlowdownOutputStream(os), ignoreList);
    }

    private class SlowdownOutputStream extends OutputStream {

        private final CommandDelayer delayer = new CommandDelayerImpl(delay);

        private final OutputStream output;
        /**
         * Running total across all write calls on this wrapper, not per call.
         */
        private long written;
        private final int size;

        private SlowdownOutputStream(OutputStream output) throws MessagingException {
            this.output = output;
            written = 0;
            // getSize() is read once, at wrap time. If JavaMail reports -1 for an unknown size,
            // every write consults the delayer.
            size = getSize();
            delayer.start();
        }

        private boolean canWrite(int bytes) {
            written += bytes;
            // Writes pass at once while the running total is below size. After that, a chunk is
            // written only if delayer.delay() returns true. For example, with size 1000, writes of
            // 600 and 600 give totals 600 (written at once) and 1200 (delayer consulted).
            return written < size || delayer.delay();
        }

        @Override
        public void write(int oneByte) throws IOException {
            if (canWrite(1)) {
                output.write(oneByte);
            }
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            if (canWrite(buffer.length)) {
                output.write(buffer);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            if (canWrite(count)) {
                output.write(buffer, offset, count);
            }
        }
    }
}
