/*
 * Decompresses a gzip stream while reporting how many compressed bytes have been taken from the
 * raw source. The raw stream is wrapped in a StatisticalInputStreamImpl counter, and
 * GZIPInputStream reads from that counter. Every read, skip, mark and reset call goes to the
 * decompressor, while getCount reads the counter beneath it.
 */
package ru.pelraro.utils.streams;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class GzipStatisticalInputStream extends StatisticalInputStream {

  private final StatisticalInputStream statistics;
  private final GZIPInputStream gzipStream;

  public GzipStatisticalInputStream(@NonNull final InputStream raw) throws IOException {
    statistics = new StatisticalInputStreamImpl(raw);
    // The GZIPInputStream constructor reads the gzip header right away, so the count is already
    // above zero after construction, and a non-gzip source fails here with an IOException.
    gzipStream = new GZIPInputStream(statistics);
  }

  @Override
  public long getCount() {
    // Counts compressed bytes pulled from raw, which can run ahead of what the caller has read
    // because the decompressor fetches input in chunks.
    return statistics.getCount();
  }

  @Override
  public int available() throws IOException {
    return gzipStream.available();
  }

  @Override
  public void close() throws IOException {
    // Closing the decompressor also closes the counter and, through it, the raw stream.
    gzipStream.close();
  }

  @Override
  public void mark(int readlimit) {
    synchronized (this) {
      gzipStream.mark(readlimit);
    }
  }

  @Override
  public boolean markSupported() {
    return gzipStream.markSupported();
  }

  @Override
  public int read() throws IOException {
    return gzipStream.read();
  }

  @Override
  public int read(byte[] bytes) throws IOException {
    return gzipStream.read(bytes);
  }

  @Override
  public int read(byte[] bytes, int offset, int length) throws IOException {
    return gzipStream.read(bytes, offset, length);
  }

  @Override
  public void reset() throws IOException {
    synchronized (this) {
      gzipStream.reset();
    }
  }

  @Override
  public long skip(long n) throws IOException {
    return gzipStream.skip(n);
  }

}
