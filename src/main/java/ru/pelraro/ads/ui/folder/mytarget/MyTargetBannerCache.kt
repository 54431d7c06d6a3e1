/*
 * Stores native ads in memory, keyed by banner position and ad type, in a plain HashMap with no
 * locking.
 */
package ru.pelraro.ads.ui.folder.mytarget

class MyTargetBannerCache {
    private val banners = HashMap<Key, MyTargetNativeAd>()

    /**
     * Scans every stored value and compares by the ad's equals, so the cost grows with the size of
     * the cache.
     */
    fun containsBanner(banner: MyTargetNativeAd): Boolean {
        return banners.containsValue(banner)
    }

    fun getBanner(cacheKey: Key): MyTargetNativeAd? {
        return banners[cacheKey]
    }

    /**
     * A second put with an equal key replaces the earlier ad.
     */
    fun putBanner(cacheKey: Key, banner: MyTargetNativeAd) {
        banners[cacheKey] = banner
    }

    fun removeBanner(cacheKey: Key) {
        banners.remove(cacheKey)
    }

    override fun toString(): String {
        return banners.toString()
    }

    /**
     * Two keys are equal when both position and adType match. For example, position 3 with an
     * adType whose hash is h gives the hash code 93 + h.
     */
    class Key internal constructor(private val position: Int, private val adType: String) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Key

            if (position != other.position) return false
            if (adType != other.adType) return false

            return true
        }

        override fun hashCode(): Int {
            return 31 * position + adType.hashCode()
        }

        override fun toString(): String {
            return "Key(position=$position, adType=$adType)"
        }

    }
}
