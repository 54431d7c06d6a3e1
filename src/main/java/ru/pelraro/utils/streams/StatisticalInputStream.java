package ru.pelraro.utils.streams;

import java.io.InputStream;

/**
 * An input stream that counts the bytes it has read from its source.
 */
public abstract class StatisticalInputStream extends InputStream {
    public abstract long getCount();
}
