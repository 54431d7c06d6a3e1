package ru.pelraro.data.cmd.server;

import java.util.List;

/**
 * A mail list answer that also carries the folders' grants and the user's grants (either may be
 * null when the server sent none).
 */
public interface RequestMailItemsWithExtraResult<T, P, G, U> extends RequestMailItemsResult<T, P> {

    List<G> getGrants();

    List<U> getUserGrants();
}
