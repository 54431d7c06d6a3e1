package ru.pelraro.ui.apps.promo

import com.my.target.nativeads.banners.NativeAppwallBanner
import ru.pelraro.march.channel.DataChannel

/**
 * Loads the app wall banners of one ad slot; they arrive on banners.
 */
interface AllAppsPromoInteractor {
    val banners: DataChannel<List<NativeAppwallBanner>>
}
