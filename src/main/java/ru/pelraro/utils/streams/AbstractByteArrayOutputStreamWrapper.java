/*
 * Collects written bytes either in memory or in a file and later hands them back as an
 * InputStream. The base class keeps only a closed flag under the object's monitor. Both subclasses
 * check that flag so that close and flush act on their target once and do nothing after closing.
 * Each subclass sends every write straight to its target. In toInputStream, each subclass flushes
 * and closes itself before opening the data for reading, so writing is meant to finish before
 * reading begins.
 */
package ru.pelraro.utils.streams;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AbstractByteArrayOutputStreamWrapper extends OutputStream implements ByteArrayOutputStreamWrapper {

    /**
     * Set once by close and never cleared; read and written only while holding this object's
     * monitor.
     */
    private boolean mClosed;

    @Override
    public void close() throws IOException {
        synchronized (this) {
            // A second close is a no-op. Subclasses call this after closing their own target from
            // inside their own synchronized block, which is allowed because Java monitors are
            // reentrant.
            if (!isClosed()) {
                mClosed = true;
                super.close();
            }
        }
    }

    @Override
    public void flush() throws IOException {
        synchronized (this) {
            if (!isClosed()) {
                super.flush();
            }
        }
    }

    public boolean isClosed() {
        synchronized (this) {
            return mClosed;
        }
    }

    /**
     * Keeps the bytes in a ByteArrayOutputStream; the no-argument form starts with zero capacity,
     * so the array grows on the first write.
     */
    public static class Default extends AbstractByteArrayOutputStreamWrapper {

        private final ByteArrayOutputStream mBuffer;

        public Default() {
            this(new ByteArrayOutputStream(0));
        }

        public Default(final ByteArrayOutputStream buffer) {
            mBuffer = buffer;
        }

        @Override
        public InputStream toInputStream() {
            synchronized (this) {
                try {
                    flush();
                    close();
                } catch (final IOException e) {
                    // Errors are only logged, through the log constant inherited from
                    // ByteArrayOutputStreamWrapper, so the caller still gets the bytes written so
                    // far.
                    log.e("error", e);
                }
                // Returns a copy of the buffer's contents at this moment, and each call makes a
                // new copy.
                return new ByteArrayInputStream(mBuffer.toByteArray());
            }
        }

        @Override
        public void close() throws IOException {
            synchronized (this) {
                if (!isClosed()) {
                    // Closing a ByteArrayOutputStream leaves its data intact, which is why
                    // toInputStream can still read the buffer after closing.
                    mBuffer.close();
                    super.close();
                }
            }
        }

        @Override
        public void flush() throws IOException {
            synchronized (this) {
                if (!isClosed()) {
                    mBuffer.flush();
                    super.flush();
                }
            }
        }

        @Override
        public void write(int b) throws IOException {
            synchronized (this) {
                mBuffer.write(b);
            }
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            synchronized (this) {
                mBuffer.write(buffer);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            synchronized (this) {
                mBuffer.write(buffer, offset, count);
            }
        }
    }

    /**
     * Writes through a buffered FileOutputStream to the given file and reads the data back from
     * that same file.
     */
    public static final class Persistent extends AbstractByteArrayOutputStreamWrapper {

        @NonNull
        private final File mSrcFile;
        private final OutputStream mDstFile;

        public Persistent(@NonNull final File srcFile) throws FileNotFoundException {
            mSrcFile = srcFile;
            // Opening the FileOutputStream creates or truncates the file at once, so any earlier
            // content is lost as soon as the object is built; an unwritable path throws
            // FileNotFoundException here.
            mDstFile = new BufferedOutputStream(new FileOutputStream(srcFile));
        }

        @Override
        public InputStream toInputStream() throws IOException {
            synchronized (this) {
                // Flush and close push the buffered bytes to the file before it is reopened;
                // without them the reader could see a short file. On later calls both do nothing,
                // and each call opens a fresh stream from the start of the file. Unlike Default,
                // I/O errors here reach the caller.
                flush();
                close();
                return new BufferedInputStream(new FileInputStream(mSrcFile));
            }
        }

        @NonNull
        public File getFile() {
            return mSrcFile;
        }

        @Override
        public void close() throws IOException {
            synchronized (this) {
                if (!isClosed()) {
                    mDstFile.close();
                    super.close();
                }
            }
        }

        @Override
        public void flush() throws IOException {
            synchronized (this) {
                if (!isClosed()) {
                    mDstFile.flush();
                    super.flush();
                }
            }
        }

        @Override
        public String toString() {
            return "PersistentByteArrayOutputStream{" +
                    "mSrcFile=" + mSrcFile +
                    '}';
        }

        @Override
        public void write(int b) throws IOException {
            synchronized (this) {
                mDstFile.write(b);
            }
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            synchronized (this) {
                mDstFile.write(buffer);
            }
        }

        @Override
        public void write(byte[] buffer, int offset, int count) throws IOException {
            synchronized (this) {
                mDstFile.write(buffer, offset, count);
            }
        }
    }
}
