package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import androidx.annotation.Nullable;

/**
 * A selection over a cache's field indexes: the objects indexed under every equal-to value and
 * under none of the not-equal values, in the given order (natural order by default), at most
 * limit of them.
 */
public class IndexQuery {

    private final List<Condition> equal;
    private final List<Condition> notEqual;
    private final int limit;
    @Nullable
    private final Comparator<?> comparator;

    private IndexQuery(Builder builder) {
        equal = new ArrayList<>(builder.equal);
        notEqual = new ArrayList<>(builder.notEqual);
        limit = builder.limit;
        comparator = builder.comparator;
    }

    /**
     * Each equal-to condition keeps only the objects its index holds under the value, each
     * not-equal condition drops those it holds. Without an equal-to condition the selection starts
     * from every object of the account index, which holds each indexed object.
     */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> List<T> select(IndexHolder<?, T> holder) {
        Set<T> selected = new LinkedHashSet<>();
        if (equal.isEmpty()) {
            for (SortedUniqueList<T> values : holder.getIndex(CacheIndexField.ACCOUNT_NAME).values()) {
                selected.addAll(values);
            }
        }
        boolean first = true;
        for (Condition condition : equal) {
            SortedUniqueList<T> values = valuesOf(holder, condition);
            if (values == null) {
                return new ArrayList<>();
            }
            if (first) {
                selected.addAll(values);
                first = false;
            } else {
                selected.retainAll(values);
            }
        }
        for (Condition condition : notEqual) {
            SortedUniqueList<T> values = valuesOf(holder, condition);
            if (values != null) {
                selected.removeAll(values);
            }
        }
        List<T> result = new ArrayList<>(selected);
        if (comparator != null) {
            Collections.sort(result, (Comparator<? super T>) comparator);
        } else {
            Collections.sort(result);
        }
        if (limit >= 0 && result.size() > limit) {
            return new ArrayList<>(result.subList(0, limit));
        }
        return result;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> SortedUniqueList<T> valuesOf(IndexHolder<?, T> holder, Condition condition) {
        Index<Object, T> index = (Index<Object, T>) holder.getIndex(condition.field);
        if (index == null) {
            throw new IllegalArgumentException("no index for " + condition.field);
        }
        return index.get(condition.value);
    }

    private static final class Condition {
        final CacheIndexField field;
        final Object value;

        Condition(CacheIndexField field, Object value) {
            this.field = field;
            this.value = value;
        }
    }

    public static class Builder {

        private final List<Condition> equal = new ArrayList<>();
        private final List<Condition> notEqual = new ArrayList<>();
        private int limit = -1;
        @Nullable
        private Comparator<?> comparator;

        public Builder eq(CacheIndexField field, Object value) {
            equal.add(new Condition(field, value));
            return this;
        }

        public Builder notEq(CacheIndexField field, Object value) {
            notEqual.add(new Condition(field, value));
            return this;
        }

        /** At most this many objects; a negative limit takes all. */
        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        public Builder orderBy(Comparator<?> comparator) {
            this.comparator = comparator;
            return this;
        }

        public IndexQuery build() {
            return new IndexQuery(this);
        }
    }
}
