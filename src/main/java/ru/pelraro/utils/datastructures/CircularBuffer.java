package ru.pelraro.utils.datastructures;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Circular buffer class,
 * an index out of range wraps around to the start of the list.
 */
public class CircularBuffer<E> extends ArrayList<E> {

    public CircularBuffer() {
        super();
    }

    public CircularBuffer(int size) {
        super(size);
    }

    public CircularBuffer(@NonNull Collection<? extends E> collection) {
        super(collection);
    }

    @Override
    public E get(int index) {
        // The index wraps by size. With size 3, get(7) reads index 1. An empty buffer throws
        // ArithmeticException. A negative index stays negative and ArrayList rejects it.
        return super.get(index % size());
    }
}
