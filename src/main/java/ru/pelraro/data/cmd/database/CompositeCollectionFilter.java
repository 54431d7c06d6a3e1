/*
 * Chains collection filters: each filter receives the output of the one before it, in the order
 * passed to of, and the output of the last filter is returned.
 */
package ru.pelraro.data.cmd.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CompositeCollectionFilter<T> implements CollectionFilter<T> {

    private final List<CollectionFilter<T>> filters = new ArrayList<>();

    public static <T> CompositeCollectionFilter<T> of(CollectionFilter<T>... filters) {
        CompositeCollectionFilter<T> composite = new CompositeCollectionFilter<>();
        composite.filters.addAll(Arrays.asList(filters));
        return composite;
    }

    @Override
    public Collection<T> filter(Collection<T> source) {
        for (CollectionFilter<T> filter : filters) {
            // With no filters, the source is returned exactly as it was passed in.
            source = filter.filter(source);
        }
        return source;
    }

}
