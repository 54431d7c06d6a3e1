/*
 * Declares a filter that takes a collection and returns a filtered one.
 */
package ru.pelraro.data.cmd.database;

import java.util.Collection;

public interface CollectionFilter<T> {

    Collection<T> filter(Collection<T> source);
}
