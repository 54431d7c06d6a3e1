/*
 * Provides an empty SparseArray whose put and setValueAt throw NotImplementedError, so values
 * cannot be stored through either method.
 */
package com.vk.core.extensions;

import android.util.SparseArray;

import kotlin.NotImplementedError;

final class UnmodifiableSparseArray<T> extends SparseArray<T> {

    public UnmodifiableSparseArray() {
        // Starts with zero capacity, since put never stores anything.
        super(0);
    }

    @Override
    public void put(final int key, final T value) {
        throw new NotImplementedError("UnmodifiedSparseArray");
    }

    @Override
    public void setValueAt(final int index, final T value) {
        throw new NotImplementedError("UnmodifiedSparseArray");
    }
}
