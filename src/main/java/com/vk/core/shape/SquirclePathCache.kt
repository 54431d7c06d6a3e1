/*
 * Holds up to ten squircle paths, building any missing one from its key's size and radius.
 */
package com.vk.core.shape

import android.graphics.Path
import androidx.collection.LruCache

internal class SquirclePathCache : LruCache<SquircleKey, Path>(10) {
    public override fun create(key: SquircleKey): Path {
        return createFullSquirclePath(key.size(), key.radius())
    }
}
