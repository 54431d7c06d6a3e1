/*
 * Comparator of String keys that delegates each comparison to LoopSharedPreferences.compareKeys,
 * together with the owner and value map it was built with.
 */
package ru.pelraro.util;

import java.util.Comparator;
import java.util.Map;

public final class SharedPreferencesComparator implements Comparator {
    public final LoopSharedPreferences owner;
    public final Map values;

    public SharedPreferencesComparator(LoopSharedPreferences owner, Map values) {
        this.owner = owner;
        this.values = values;
    }

    @Override
    public final int compare(Object first, Object second) {
        // The raw Comparator casts both arguments to String, so a non-String argument throws
        // ClassCastException.
        return LoopSharedPreferences.compareKeys(owner, values, (String)first, (String)second);
    }
}
