/*
 * Adds to the string memcache a way to invalidate it, string lookup by resource name and
 * configuration that may return null, and drawable resolution.
 */
package ru.pelraro.data.cache;

import android.content.res.Configuration;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.DrawableResEntry;

public interface ResourceMemcache extends StringsMemcache {
    void invalidate();

    @Nullable
    String resolveString(String resName, Configuration configuration);

    String resolveDrawable(DrawableResEntry entry);
}
