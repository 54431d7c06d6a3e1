package ru.pelraro.data.cmd.server;

/**
 * The answer of a mail list request: besides the items and containers, the server's modification
 * stamp of the list and whether the answer holds only the folder counters.
 */
public interface RequestMailItemsResult<T, P> extends RequestItemsResult<T, P> {

    long getLastModified();

    boolean isCountersOnly();
}
