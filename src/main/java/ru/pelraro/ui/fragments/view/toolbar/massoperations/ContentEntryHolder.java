/*
 * Pairs a read-only view over a CircularBuffer of the given values with an int cursor that starts
 * at 0. current reads at the cursor, next advances it first, and copy gives a new holder over the
 * same entries with its cursor back at the start.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.utils.datastructures.CircularBuffer;

/**
 * Keeps an internal list of entries and cycles through it using a CircularBuffer
 *
 * @param <V> See ru.pelraro.ui.fragments.view.toolbar.massoperations.ContentEntry
 */
public class ContentEntryHolder<V> {

    private final List<V> entries;
    private int position ;

    public static <V> ContentEntryHolder<V> of(V... values){
        return new ContentEntryHolder<>(Arrays.asList(values));
    }

    private ContentEntryHolder(List<V> entries) {
        this(entries, 0);
    }

    private ContentEntryHolder(List<V> entries, int initialPosition) {
        this.entries = Collections.unmodifiableList(new CircularBuffer<>(entries));
        this.position = initialPosition;
    }

    public final V current() {
        return entries.get(this.position);
    }

    public final V next() {
        // This is a pre-increment, so on a fresh holder the first next returns index 1. Any index
        // past the list length is left to CircularBuffer's get.
        return entries.get(++this.position);
    }

    public ContentEntryHolder<V> copy() {
        // The new holder restarts at position 0 and does not inherit this holder's cursor.
        return new ContentEntryHolder<>(this.entries);
    }
}
