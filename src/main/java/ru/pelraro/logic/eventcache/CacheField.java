/*
 * Caches one named value and tells a listener only when it changes. updateValue compares the new
 * value with the stored one through the FieldDescriptor, checking the hash first and then equals.
 * On a change it stores the descriptor's copy and passes that copy to the Updater. notifyCached
 * replays the stored value to another listener without touching state, and clear drops the value
 * so the next update notifies.
 */
package ru.pelraro.logic.eventcache;

import ru.pelraro.logic.eventcache.descriptor.BaseFieldDescriptor;
import ru.pelraro.logic.eventcache.descriptor.FieldDescriptor;
import ru.pelraro.util.log.Log;

public class CacheField<T, L> {

    private final String mName;
    private final Updater<T, L> mUpdater;
    private final FieldDescriptor<T> mDescriptor;
    /**
     * Separates "nothing cached" from a cached null, so the first update after construction or
     * clear notifies whatever value arrives.
     */
    private boolean mHasValue;
    private T mValue;
    private int mValueHash;

    public CacheField(String name, Updater<T, L> updater) {
        mName = name;
        mDescriptor = new BaseFieldDescriptor<>();
        mUpdater = updater;
    }

    public CacheField(String name, FieldDescriptor<T> descriptor, Updater<T, L> updater) {
        mName = name;
        mDescriptor = descriptor;
        mUpdater = updater;
    }

    private void storeValue(Log log, L listener, T value, int hash) {
        // The listener receives this stored copy, not the caller's object.
        mValue = mDescriptor.copy(value);
        mValueHash = hash;
        log.d("Value of " + mName + " is changed. Notify listener: " + mName + " = " + mDescriptor.describe(mValue));
        mUpdater.update(listener, mValue);
    }

    public void clear(Log log) {
        log.d("Value of " + mName + " is cleared");
        mHasValue = false;
        mValue = null;
        mValueHash = 0;
    }

    public boolean updateValue(Log log, L listener, T value) {
        int hash = mDescriptor.hashCode(value);

        if (!mHasValue) {
            mHasValue = true;
            storeValue(log, listener, value, hash);
            return true;
        } else if (mValueHash == hash && mDescriptor.equals(mValue, value)) {
            log.d("Value of " + mName + " is the same. Listener won't be notified.");
            return false;
        }

        storeValue(log, listener, value, hash);
        return true;
    }

    public void notifyCached(Log log, L listener) {
        if (mHasValue) {
            log.d("Notify listener of cached value: " + mName + " = " + mDescriptor.describe(mValue));
            mUpdater.update(listener, mValue);
        }
    }
}
