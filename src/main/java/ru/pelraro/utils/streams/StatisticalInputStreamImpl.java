/*
 * Passes every call to the wrapped stream and keeps a running total of the bytes it has returned
 * or skipped.
 */
package ru.pelraro.utils.streams;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class StatisticalInputStreamImpl extends StatisticalInputStream {

    private long mCount = 0;

    @NonNull
    private final InputStream mStream;

    public StatisticalInputStreamImpl(@NonNull final InputStream stream) {
        mStream = stream;
    }

    @Override
    public long getCount() {
        return mCount;
    }

    @Override
    public int available() throws IOException {
        return mStream.available();
    }

    @Override
    public void close() throws IOException {
        mStream.close();
    }

    @Override
    public void mark(final int readlimit) {
        mStream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return mStream.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = mStream.read();
        // A result of -1 marks end of stream and is not counted.
        if (result >= 0) {
            mCount++;
        }
        return result;
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        int len = mStream.read(buffer);
        // Only positive lengths are added, so end of stream (-1) and empty reads leave the count
        // alone; 512 bytes read into a 1024-byte buffer add 512.
        if (len > 0) {
            mCount += len;
        }
        return len;
    }

    @Override
    public int read(@NonNull byte[] buffer, final int offset, final int count) throws IOException {
        int len = mStream.read(buffer, offset, count);
        if (len > 0) {
            mCount += len;
        }
        return len;
    }

    @Override
    public void reset() throws IOException {
        synchronized (this) {
            // The wrapped stream rewinds but the count does not, so bytes read again are counted
            // again: reading 10 bytes, resetting and reading the same 10 gives 20.
            mStream.reset();
        }
    }

    @Override
    public long skip(final long byteCount) throws IOException {
        long skipped = mStream.skip(byteCount);
        if (skipped > 0) {
            // Only the bytes that the wrapped stream reports as skipped are added.
            mCount += skipped;
        }
        return skipped;
    }
}
