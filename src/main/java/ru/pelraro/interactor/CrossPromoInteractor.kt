package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.adapter.AppWallBanner
import ru.pelraro.ui.fragments.adapter.MyTargetSection

/**
 * The cross-promotion (app wall) ads of the settings screen: loads them and reports each load on
 * loadingAdsChannel, Cancelled when access to loading was refused.
 */
interface CrossPromoInteractor {
    val loadingAdsChannel: DataChannel<LoadingAdsEvent>

    fun loadAds()

    fun onBannerClick(banner: AppWallBanner, position: Int)

    sealed class LoadingAdsEvent {
        class Success(val sections: List<MyTargetSection>) : LoadingAdsEvent()
        object Cancelled : LoadingAdsEvent()
    }
}
