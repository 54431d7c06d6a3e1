/*
 * Packs a source string and eight hit counters into a dev-null item under the
 * IMAGE_CACHE_HIT_DISTR key and stores it through the inherited event(), so the base build() can
 * wrap it.
 */
package com.vk.stat.model.builders.imagecache

import com.vk.stat.model.DevNullEventKey
import com.vk.stat.model.builders.base.DevNullEventBuilder
import com.vk.stat.scheme.SchemeStat

class ImageCacheDistributionEventBuilder : DevNullEventBuilder() {

    fun setCacheHitDistribution(
        source: String,
        oneCacheHit: Int,
        twoCacheHit: Int,
        threeCacheHit: Int,
        fourCacheHit: Int,
        fiveCacheHit: Int,
        sixCacheHit: Int,
        sevenCacheHit: Int,
        eightCacheHit: Int
    ): ImageCacheDistributionEventBuilder {
        // Arguments are positional: after the key and one null, string slots and int slots
        // alternate. Source fills the first string slot, each counter takes the next int slot, and
        // every later string slot is passed as null.
        event(
            SchemeStat.TypeDevNullItem(
                DevNullEventKey.IMAGE_CACHE_HIT_DISTR.eventName,
                null,
                source,
                oneCacheHit,
                null,
                twoCacheHit,
                null,
                threeCacheHit,
                null,
                fourCacheHit,
                null,
                fiveCacheHit,
                null,
                sixCacheHit,
                null,
                sevenCacheHit,
                null,
                eightCacheHit,
            )
        )
        return this
    }
}
