/*
 * Presents a sequence of strings as one InputStream of their encoded bytes, joined with no
 * separator. Only the current string's bytes are held at a time. advance pulls the next non-empty
 * string from the iterator once the current one is used up, so an empty buffer means no strings
 * remain. No single read call spans two strings.
 */
package ru.pelraro.utils.streams;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Iterator;

public class StringIterableStream extends InputStream {

  private Iterator<String> strings;
  private Charset charset;
  private byte[] bytes;
  private int position;

  public StringIterableStream(Iterable<String> strings, Charset charset) {
    this.strings = strings.iterator();
    this.charset = charset;
    // Loads the first string up front so that available and read work right after construction.
    advance();
  }

  private byte[] encode(String value) {
    return value.getBytes(charset);
  }

  // Loads the next non-empty string into the buffer, or an empty buffer when none is left.
  private void advance() {
    String value = "";
    while (strings.hasNext() && value.isEmpty()) {
      value = strings.next();
    }
    if (value.isEmpty()) {
      bytes = new byte[0];
    } else {
      bytes = encode(value);
    }
    position = 0;
  }

  @Override
  public int available() throws IOException {
    synchronized (this) {
      return bytes.length - position;
    }
  }

  @Override
  public int read() throws IOException {
    synchronized (this) {
      // available counts only what is left of the current string. When the byte returned is the
      // last one, the next string is loaded first. For "ab", "", "c" the reads give a, then b
      // (which loads "c" after skipping the empty string), then c, then -1.
      int available = available();
      if (available == 0) {
        return -1;
      } else if (available > 1) {
        // Masking with 0xFF maps negative byte values to 128..255, so they cannot be mistaken for
        // the -1 end marker.
        return bytes[position++] & 0xFF;
      } else {
        byte result = bytes[position];
        advance();
        return result & 0xFF;
      }
    }
  }

  @Override
  public int read(byte[] bytes, int off, int len) throws IOException {
    synchronized (this) {
      if (bytes == null)
        throw new NullPointerException();
      if (off < 0 || len < 0 || len > bytes.length - off)
        throw new IndexOutOfBoundsException();
      if (len == 0)
        return 0;
      // A call returns at most the rest of the current string: asking for 10 bytes with "ab" left
      // returns 2 and loads the next string. The parameter shadows the field, hence this.bytes.
      int read = Math.min(len, available());
      if (read > 0) {
        System.arraycopy(this.bytes, position, bytes, off, read);
        if (read >= available())
          advance();
        else
          position += read;
        return read;
      } else {
        return -1;
      }
    }
  }

  @Override
  public long skip(long n) throws IOException {
    synchronized (this) {
      // Skips at most n bytes and never goes past the end of the current string.
      if (n <= 0)
        return 0;
      int result = available();
      if (n < result) {
        position += (int) n;
        return n;
      }
      // When n reaches or passes the end of the current string, only the bytes left in it are
      // skipped and the next string is loaded.
      advance();
      return result;
    }
  }

}
