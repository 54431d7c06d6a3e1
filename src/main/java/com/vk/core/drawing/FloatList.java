/*
 * A growable list of primitive floats whose array starts with 110 slots and doubles when full.
 * Clearing keeps the array for reuse. copyTo replaces another list's contents with this one's.
 */
package com.vk.core.drawing;

import java.util.Arrays;

final class FloatList {
    private float[] values = new float[110];
    private int size = 0;

    public FloatList() {}

    public final float get(int index) {
        if (index >= size || index < 0) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        } else {
            return this.values[index];
        }
    }

    /**
     * Only the count resets, so get rejects the old values still in the array.
     */
    public final void clear() {
        this.size = 0;
    }

    public final void add(float e) {
        // The size is raised first, so adding the 111th value grows the array from 110 to 220
        // slots.
        ++this.size;
        if (this.size > this.values.length) {
            int newlen = this.values.length * 2;
            this.values = Arrays.copyOf(this.values, newlen >= size ? newlen : size);
        }
        this.values[this.size - 1] = e;
    }

    public final void copyTo(FloatList dest) {
        // The destination keeps its own array whenever it already has enough slots.
        if (this.size > dest.values.length) {
            int newlen = dest.values.length * 2;
            dest.values = Arrays.copyOf(dest.values, newlen >= size ? newlen : size);
        }
        System.arraycopy(this.values, 0, dest.values, 0, this.size);
        dest.size = this.size;
    }

    public final int size() {
        return this.size;
    }

}
