package ru.pelraro.data.cmd.server;

import java.util.Collection;

/**
 * What a server request for the items of a container brought: the items (letters, threads) and
 * the containers (folders, threads, searches) that came with them.
 */
public interface RequestItemsResult<T, P> {

    Collection<T> getItems();

    Collection<P> getContainers();
}
