package ru.pelraro.data.cmd.server;

import java.util.Collection;

/**
 * A page of a mail list as a request gives it: the items, their containers and the modification
 * stamp; never counters only.
 */
public class MailItemsResult<T, P> implements RequestMailItemsResult<T, P> {

    private final Collection<T> items;
    private final Collection<P> containers;
    private final long lastModified;

    public MailItemsResult(Collection<T> items, Collection<P> containers, long lastModified) {
        this.items = items;
        this.containers = containers;
        this.lastModified = lastModified;
    }

    @Override
    public Collection<T> getItems() {
        return items;
    }

    @Override
    public Collection<P> getContainers() {
        return containers;
    }

    @Override
    public long getLastModified() {
        return lastModified;
    }

    @Override
    public boolean isCountersOnly() {
        return false;
    }
}
