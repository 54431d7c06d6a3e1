/*
 * Stores banner ads keyed by list position and a big-banner flag, so one position can hold both a
 * regular and a big banner; a put on a taken key replaces the ad.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import com.my.target.common.BaseAd

class MyTargetBannerCache {

    private val banners = hashMapOf<Pair<Int, Boolean>, BaseAd>()

    fun clear() {
        banners.clear()
    }

    fun hasBanner(banner: BaseAd) = banner in this.banners.values

    fun getBanner(position: Int): BaseAd? = findBanner(position, false)

    fun findBanner(position: Int, isBigBanner: Boolean): BaseAd? = banners[position to isBigBanner]

    @JvmOverloads
    fun putBanner(position: Int, banner: BaseAd, isBigBanner: Boolean = false) {
        banners[position to isBigBanner] = banner
    }
}
