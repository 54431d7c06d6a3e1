/*
 * Two-way lookup contract between ids and values. A value lookup may return null.
 */
package ru.pelraro.util;

import androidx.annotation.Nullable;

public interface Registry<ID, V> {

    @Nullable
    V getValue(ID id);

    ID getId(V object);

}
