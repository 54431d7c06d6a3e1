/*
 * Forwards every call to the wrapped stream and keeps a running total of the bytes written.
 */
package ru.pelraro.utils.streams;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.OutputStream;

public class StatisticalOutputStream extends OutputStream {

  private long count;

  @NonNull
  private final OutputStream stream;

  public StatisticalOutputStream(@NonNull final OutputStream stream) {
    super();
    this.stream = stream;
    this.count = 0;
  }

  public long getCount() {
    return count;
  }

  @Override
  public void close() throws IOException {
    stream.close();
  }

  @Override
  public void flush() throws IOException {
    stream.flush();
  }

  @Override
  public void write(int oneByte) throws IOException {
    stream.write(oneByte);
    // The count rises only after the wrapped write returns, so a write that throws adds nothing.
    count += 1;
  }

  @Override
  public void write(@NonNull byte[] buffer) throws IOException {
    stream.write(buffer);
    // The whole array length is counted, matching what was passed to the wrapped write.
    count += buffer.length;
  }

  @Override
  public void write(@NonNull byte[] buffer, int offset, int length) throws IOException {
    stream.write(buffer, offset, length);
    count += length;
  }
}
