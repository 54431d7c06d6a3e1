/*
 * Discards all written data and only counts the bytes, which measures output size without storing
 * it; writing a 3-byte array, which the inherited write(byte[]) routes here, adds 3.
 */
package ru.pelraro.utils.streams;

import java.io.IOException;
import java.io.OutputStream;

public class ByteCountingOutputStream extends OutputStream {

    private long mCount;

    public long getCount() {
        return mCount;
    }

    @Override
    public void write(final int b) throws IOException {
        mCount++;
    }

    @Override
    public void write(final byte[] b, final int off, final int len) throws IOException {
        mCount += len;
    }
}
