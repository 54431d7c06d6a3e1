/*
 * Defines how to store a string resource entry and resolve a string for a device configuration.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.StringResEntry;

public interface StringsMemcache {

    String putString(StringResEntry resEntry);

    @Nullable String getString(String lang, Configuration configuration);
}
