/*
 * Provides an advertising bridge that does nothing. Its waterfall and mediation are private stubs,
 * each created once per bridge instance. The waterfall ignores every slot, config and skip call.
 * It reports no skipped slots and answers each slot request with NoSlots. Mediation loads nothing.
 */
package com.vk.superapp.bridges

import android.content.Context
import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.ad.AdvertisementType
import io.reactivex.rxjava3.core.Single

internal class SuperappAdBridgeStub : SuperappAdBridge {

    override val waterfall: AdvertisementWaterfall = StubWaterfall()

    override val mediation: AdvertisementMediation = StubMediation()

    private class StubWaterfall : AdvertisementWaterfall {
        override fun calculateSkippedSlots(adType: AdvertisementType, nativeSkip: Boolean, sessionSkip: Int) = Unit

        override fun clearAppSlots() = Unit

        override fun clearSkippedSlots() = Unit

        override fun filterSkippedSlots() = Unit

        // Returns null rather than an empty map, so callers must handle the null case.
        override fun getAndClearSessionSkippedSlots(): Map<Int, AdSlotSkipInfo>? = null

        override fun getSlot(adType: AdvertisementType, isBanner: Boolean, allowFallback: Boolean): Single<AdSlotResult> {
            // Emits NoSlots as soon as it is subscribed, whatever the ad type, banner or fallback
            // flags.
            return Single.just(AdSlotResult.NoSlots)
        }

        override fun loadConfig(context: Context) = Unit

        override fun onNoAd(adSlot: AdSlotResult.Id, notifyServer: Boolean) = Unit

        override fun setAppSlots(appSlots: List<Int>?, adNetworks: List<Int>?) = Unit
    }

    private class StubMediation : AdvertisementMediation {
        override var facebookBidderToken: String? = null

        /**
         * Never calls resultListener, and the bidder token stays null unless it is set from
         * outside.
         */
        override fun load(context: Context, resultListener: (String?) -> Unit) = Unit
    }
}
