/*
 * Holds two integer limits that are fixed at construction and only read afterwards. The instance
 * comes from Locator.
 */
package ru.pelraro.util;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import ru.pelraro.utils.Locator;

public class Limits {
    /**
     * Atomic holders make values written in the constructor visible to readers on other threads.
     * The initial zeros are always overwritten by the constructor.
     */
    private final AtomicInteger firstLimit = new AtomicInteger(0);
    private final AtomicInteger secondLimit = new AtomicInteger(0);

    public Limits(int firstLimit, int secondLimit) {
        this.firstLimit.set(firstLimit);
        this.secondLimit.set(secondLimit);
    }

    public static Limits getInstance(Context context) {
        return Locator.from(context).locate(Limits.class);
    }

    public int getSecondLimit() {
        return secondLimit.get();
    }

    public int getFirstLimit() {
        return firstLimit.get();
    }
}
