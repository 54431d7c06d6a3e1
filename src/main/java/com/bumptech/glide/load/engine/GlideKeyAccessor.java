// Project code that lives in Glide's package (not part of Glide): it unwraps Glide's package-private
// disk cache keys, so that the app's disk cache can look up the key of the image itself.
package com.bumptech.glide.load.engine;

import com.bumptech.glide.load.Key;

import java.lang.reflect.Field;

public final class GlideKeyAccessor {
    private GlideKeyAccessor() {
    }

    /** The source key inside a data or resource cache key; any other key is returned as it is. */
    public static Key getWrappedKey(Key key) {
        if (key instanceof DataCacheKey) {
            return ((DataCacheKey) key).getSourceKey();
        }
        if (key instanceof ResourceCacheKey) {
            try {
                Field sourceKey = ResourceCacheKey.class.getDeclaredField("sourceKey");
                sourceKey.setAccessible(true);
                return (Key) sourceKey.get(key);
            } catch (ReflectiveOperationException e) {
                return key;
            }
        }
        return key;
    }
}
