package ru.pelraro.data.cmd;

import java.io.File;

import ru.pelraro.logic.content.AttachInformation;

/**
 * Loading one attachment of a letter into a local file, over whichever transport the mailbox
 * uses: what to load, how far the download got, and what it produced.
 */
public interface AttachRequest {

    /**
     * The attachment and the letter it belongs to: its id and its sender, which name the folder
     * the file is kept in.
     */
    class Params {
        private final AttachInformation attach;
        private final String msgId;
        private final String from;

        public Params(AttachInformation attach, String msgId, String from) {
            this.attach = attach;
            this.msgId = msgId;
            this.from = from;
        }

        public AttachInformation getAttach() {
            return attach;
        }

        public String getMsgId() {
            return msgId;
        }

        public String getFrom() {
            return from;
        }
    }

    /**
     * How many bytes of the attachment have arrived so far.
     */
    class ProgressData {
        private final long receivedBytes;

        public ProgressData(long receivedBytes) {
            this.receivedBytes = receivedBytes;
        }

        public long getReceivedBytes() {
            return receivedBytes;
        }
    }

    /**
     * The loaded file and the length the server gave for it.
     */
    class Result {
        private final File file;
        private final long contentLength;

        public Result(File file, long contentLength) {
            this.file = file;
            this.contentLength = contentLength;
        }

        public File getFile() {
            return file;
        }

        public long getContentLength() {
            return contentLength;
        }
    }
}
