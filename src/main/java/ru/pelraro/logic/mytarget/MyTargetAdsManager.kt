package ru.pelraro.logic.mytarget

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.ui.fragments.adapter.MyTargetSection

/**
 * The app wall ads of the configured slots: loads their sections and reports shows and clicks of
 * their banners.
 */
interface MyTargetAdsManager {

    interface LoadAdsListener {
        fun onCompleted(sections: List<MyTargetSection>?)
    }

    fun loadAds(callback: LoadAdsListener)

    fun loadSections(slot: Int): CommandFutureResult<List<MyTargetSection>>

    fun updateCachePeriods()

    fun handleBannerShow(slot: Int, bannerData: NativeAppwallBanner)

    fun handleBannerClick(slot: Int, bannerData: NativeAppwallBanner)
}
