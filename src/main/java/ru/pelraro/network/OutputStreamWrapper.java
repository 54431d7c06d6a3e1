package ru.pelraro.network;

import java.io.OutputStream;

/**
 * Wraps the stream a request body is written to, e.g. to count the bytes sent.
 */
public interface OutputStreamWrapper {
    OutputStream wrapOutputStream(OutputStream outputStream);
}
