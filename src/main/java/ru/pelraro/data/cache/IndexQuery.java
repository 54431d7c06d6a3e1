package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.Nullable;

/**
 * A selection over a cache's field indexes: the objects indexed under every equal-to value (or
 * under a key of every between range), under none of the not-equal values, and for every or-match
 * term under a word starting with that term in one of its fields; in the given order (natural
 * order by default), at most limit of them.
 */
public class IndexQuery {

    private final List<Condition> equal;
    private final List<Condition> notEqual;
    private final Map<Object, List<CacheIndexField>> orMatches;
    private final int limit;
    @Nullable
    private final Comparator<?> comparator;

    private IndexQuery(Builder builder) {
        equal = new ArrayList<>(builder.equal);
        notEqual = new ArrayList<>(builder.notEqual);
        orMatches = new LinkedHashMap<>(builder.orMatches);
        limit = builder.limit;
        comparator = builder.comparator;
    }

    /** The equal-to and between conditions. */
    public List<?> getParams() {
        return Collections.unmodifiableList(equal);
    }

    /** The not-equal conditions. */
    public List<?> getNotParams() {
        return Collections.unmodifiableList(notEqual);
    }

    /** The or-match terms, each with the fields it may match in. */
    public List<?> getOrParams() {
        return new ArrayList<>(orMatches.keySet());
    }

    /**
     * Each equal-to or between condition keeps only the objects its index holds under the value
     * (under the keys of the range), each or-match term keeps those that one of its fields holds
     * under a word with that prefix (fields without an index match nothing), each not-equal
     * condition drops those its index holds. Without an equal-to or between condition the
     * selection starts from every object of the account index, which holds each indexed object.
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
            Collection<T> values = valuesOf(holder, condition);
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
        for (Map.Entry<Object, List<CacheIndexField>> term : orMatches.entrySet()) {
            Set<T> matched = new LinkedHashSet<>();
            for (CacheIndexField field : term.getValue()) {
                Index<Object, T> index = (Index<Object, T>) holder.getIndex(field);
                if (index != null) {
                    for (SortedUniqueList<T> values : index.getByPrefix(term.getKey())) {
                        matched.addAll(values);
                    }
                }
            }
            selected.retainAll(matched);
        }
        for (Condition condition : notEqual) {
            Collection<T> values = valuesOf(holder, condition);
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

    /**
     * The objects held under the condition's value, or for a between condition under each key from
     * its value (inclusive) to its upper bound (exclusive).
     */
    @Nullable
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> Collection<T> valuesOf(IndexHolder<?, T> holder, Condition condition) {
        Index<Object, T> index = (Index<Object, T>) holder.getIndex(condition.field);
        if (index == null) {
            throw new IllegalArgumentException("no index for " + condition.field);
        }
        if (condition.upTo == null) {
            return index.get(condition.value);
        }
        Set<T> values = new LinkedHashSet<>();
        for (Object key : index.keySet()) {
            if (((Comparable<Object>) key).compareTo(condition.value) >= 0
                    && ((Comparable<Object>) key).compareTo(condition.upTo) < 0) {
                values.addAll(index.get(key));
            }
        }
        return values;
    }

    private static final class Condition {
        final CacheIndexField field;
        final Object value;
        @Nullable
        final Object upTo;

        Condition(CacheIndexField field, Object value, @Nullable Object upTo) {
            this.field = field;
            this.value = value;
            this.upTo = upTo;
        }
    }

    public static class Builder {

        private final List<Condition> equal = new ArrayList<>();
        private final List<Condition> notEqual = new ArrayList<>();
        private final Map<Object, List<CacheIndexField>> orMatches = new LinkedHashMap<>();
        private int limit = -1;
        @Nullable
        private Comparator<?> comparator;

        public Builder eq(CacheIndexField field, Object value) {
            equal.add(new Condition(field, value, null));
            return this;
        }

        public Builder notEq(CacheIndexField field, Object value) {
            notEqual.add(new Condition(field, value, null));
            return this;
        }

        /** Keys from {@code from} (inclusive) to {@code to} (exclusive). */
        public Builder between(CacheIndexField field, Object from, Object to) {
            equal.add(new Condition(field, from, to));
            return this;
        }

        /**
         * The term may match (as a word prefix) in this field or in any other field given with the
         * same term; each term must match somewhere.
         */
        public Builder orMatch(CacheIndexField field, Object term) {
            List<CacheIndexField> fields = orMatches.get(term);
            if (fields == null) {
                fields = new ArrayList<>();
                orMatches.put(term, fields);
            }
            fields.add(field);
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
