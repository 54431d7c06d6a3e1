/*
 * Filter that passes a collection through unchanged, returning the very instance it was given. Two
 * filters are equal when they carry the same target class, and hashCode uses that class too, so
 * equal filters hash alike.
 */
package ru.pelraro.data.cmd.database;

import java.util.Collection;

public class IdentityCollectionFilter<T> implements CollectionFilter<T> {

    private final Class<T> targetClass;

    public IdentityCollectionFilter(Class<T> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Collection<T> filter(Collection<T> collection) {
        return collection;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdentityCollectionFilter<?> that = (IdentityCollectionFilter<?>) o;

        return targetClass != null ? targetClass.equals(that.targetClass) : that.targetClass == null;
    }

    @Override
    public int hashCode() {
        return targetClass != null ? targetClass.hashCode() : 0;
    }
}
