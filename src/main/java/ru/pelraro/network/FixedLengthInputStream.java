/*
 * Wraps a stream and caps the bytes that the array reads return at limit. It keeps a running count
 * in bytesRead and reports end of stream (-1) once the count reaches the cap.
 */
package ru.pelraro.network;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

/**
 * Only read(byte[]) and read(byte[], int, int) enforce the limit; every other method passes
 * straight through to the wrapped stream.
 */
public class FixedLengthInputStream extends InputStream {
    private InputStream is;
    private long limit;
    /**
     * Advanced only by the array read; single-byte reads and skip do not count toward the limit.
     */
    private long bytesRead;

    public FixedLengthInputStream(InputStream is, long limit) {
        this.is = is;
        this.limit = limit;
    }

    @Override
    public int available() throws IOException {
        return is.available();
    }

    @Override
    public void close() throws IOException {
        is.close();
    }

    @Override
    public void mark(int readlimit) {
        is.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return is.markSupported();
    }

    @Override
    public int read() throws IOException {
        return is.read();
    }

    @Override
    public int read(@NonNull byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(@NonNull byte[] buffer, int offset, int count) throws IOException {
        // After the cap is reached, the wrapped stream is not read again even if it still has
        // data.
        if (bytesRead >= limit) {
            return -1;
        }
        // Each request shrinks to the remaining budget: with limit 100, bytesRead 90 and count 64,
        // at most 10 bytes are asked for. The int cast cannot overflow because the minimum never
        // exceeds count.
        int res = is.read(buffer, offset, (int) Math.min(count, limit - bytesRead));
        bytesRead += res;
        return res;
    }

    @Override
    public void reset() throws IOException {
        is.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return is.skip(n);
    }
}
