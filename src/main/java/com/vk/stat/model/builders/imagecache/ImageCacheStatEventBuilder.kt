/*
 * Builds an IMAGE_CACHE_HIT_RATE dev-null item from a hit rate, its source and optional screen,
 * load and size figures. The item is tagged with the SCREEN or SESSION string, and event() stores
 * it for the inherited build().
 */
package com.vk.stat.model.builders.imagecache

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat

class ImageCacheStatEventBuilder : DevNullEventBuilder() {
    enum class HitEventType(val value: String) {
        SCREEN("screen"),
        SESSION("session")
    }

    fun setCacheHitInfo(
        eventType: HitEventType,
        source: String,
        hitRate: Int,
        screen: String? = null,
        cacheLoad: Int? = null,
        currentSizeInKBytes: Int? = null,
        maxSizeInKBytes: Int? = null
    ): ImageCacheStatEventBuilder {

        // By position, the event type string pairs with hitRate, source with cacheLoad, screen
        // with the current size, and a null string with the max size. Optional values that were
        // not given are passed as null.
        event(
            SchemeStat.TypeDevNullItem(
                DevNullEventKey.IMAGE_CACHE_HIT_RATE.eventName,
                null,
                eventType.value,
                hitRate,
                source,
                cacheLoad,
                screen,
                currentSizeInKBytes,
                null,
                maxSizeInKBytes,
            )
        )
        return this
    }
}
