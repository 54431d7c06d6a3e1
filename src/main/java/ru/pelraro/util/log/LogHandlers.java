/*
 * Builds the log's two outputs behind LogHandler, each given its minimum level through
 * LevelConstrainedLogHandler and doing its work in onLog. The platform handler prints each event
 * at once at its level's priority. The file handler appends event text through a buffer and keeps
 * a running byte count to decide when to rotate, so lines may wait in the buffer until commit().
 * Write and flush errors go to the platform log instead of being thrown; only opening the first
 * file can throw.
 */
package ru.pelraro.util.log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The log's outputs: the platform log (adb logcat) and a set of rotated files.
 */
public class LogHandlers {

    static final String LOG_FILE_NAME = "log";

    private LogHandlers() {
    }

    public static LogHandler newAdbLogHandler(Level minLevel) {
        return new AdbLogHandler(minLevel);
    }

    /**
     * Appends each event's line to directory/log.0; once that file would pass sizeLimit bytes it
     * becomes log.1 (log.1 becomes log.2 ...), keeping rotateCount files at most.
     */
    public static LogHandler newFileLogHandler(Level minLevel, String directory, int sizeLimit, int rotateCount)
            throws IOException {
        return new FileLogHandler(minLevel, new File(directory), sizeLimit, rotateCount);
    }

    private static class AdbLogHandler extends LevelConstrainedLogHandler {

        AdbLogHandler(Level minLevel) {
            super(minLevel);
        }

        @Override
        public void commit() {
        }

        @Override
        protected void onLog(Event event) {
            String message = event.getMessage();
            if (event.getThrowable() != null) {
                // The stack trace goes after a newline so it appears in logcat under the message.
                message = message + '\n' + android.util.Log.getStackTraceString(event.getThrowable());
            }
            // Level values are platform priorities, so the level is passed as the priority without
            // mapping.
            android.util.Log.println(event.getLevel().getValue(), event.getTag(), message);
        }
    }

    private static class FileLogHandler extends LevelConstrainedLogHandler {

        private final File mDirectory;

        private final long mSizeLimit;

        private final int mRotateCount;

        private Writer mWriter;

        /**
         * Counts the bytes of log.0, including what the file already held when opened, so the
         * limit holds across restarts.
         */
        private long mCurrentSize;

        FileLogHandler(Level minLevel, File directory, long sizeLimit, int rotateCount) throws IOException {
            super(minLevel);
            mDirectory = directory;
            mSizeLimit = sizeLimit;
            mRotateCount = rotateCount;
            open();
        }

        private File file(int index) {
            return new File(mDirectory, LOG_FILE_NAME + "." + index);
        }

        private void open() throws IOException {
            File current = file(0);
            // length() of a missing file is 0, so a new log.0 starts counting at zero.
            mCurrentSize = current.length();
            mWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(current, true), StandardCharsets.UTF_8));
        }

        private void rotate() throws IOException {
            mWriter.close();
            // With rotateCount 3, log.2 is deleted, log.1 becomes log.2 and log.0 becomes log.1,
            // then a new log.0 is opened.
            file(mRotateCount - 1).delete();
            for (int i = mRotateCount - 2; i >= 0; i--) {
                file(i).renameTo(file(i + 1));
            }
            open();
        }

        @Override
        public void commit() {
            try {
                mWriter.flush();
            } catch (IOException e) {
                android.util.Log.e(Log.DBG_TAG_DEFAULT, "Cannot flush the log file", e);
            }
        }

        @Override
        protected void onLog(Event event) {
            // One is added for the newline written after the event's text.
            long size = event.getSizeInBytes() + 1;
            try {
                // An empty file never rotates, so a single event larger than the limit is still
                // written. With a limit of 100, a count of 90 and an event of 20, 90 + 21 > 100
                // rotates, and the new file counts 21.
                if (mCurrentSize > 0 && mCurrentSize + size > mSizeLimit) {
                    rotate();
                }
                mWriter.write(event.toString());
                mWriter.write('\n');
                // The count grows only after both writes succeed; on an error the event is dropped
                // and the count is unchanged.
                mCurrentSize += size;
            } catch (IOException e) {
                android.util.Log.e(Log.DBG_TAG_DEFAULT, "Cannot write the log file", e);
            }
        }
    }
}
