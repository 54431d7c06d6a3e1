/*
 * The mini apps' default ad bridge keeps the app's slot ids in order and a skip count for each
 * slot id. getSlot hands out the first slot that has no count yet. onNoAd and
 * calculateSkippedSlots raise the counts. getAndClearSessionSkippedSlots hands the counts out once
 * and starts them afresh. Every method that reads or changes the two collections is @Synchronized
 * on the waterfall instance. Mediation loads nothing and hands its token field straight back.
 */
package com.vk.superapp.advertisement.bridges

import android.content.Context
import com.vk.superapp.api.dto.ad.AdSlotSkipInfo
import com.vk.superapp.api.dto.ad.AdvertisementType
import com.vk.superapp.bridges.AdSlotResult
import com.vk.superapp.bridges.AdvertisementMediation
import com.vk.superapp.bridges.AdvertisementWaterfall
import com.vk.superapp.bridges.SuperappAdBridge
import io.reactivex.rxjava3.core.Single

/**
 * The mini apps' ads: the waterfall offers the mini app's ad slots in their order, skipping the
 * slots that gave no ad; no mediation network is bundled, so mediation has no bidder token.
 */
class DefaultSuperappAdBridge : SuperappAdBridge {

    override val waterfall: AdvertisementWaterfall = SlotWaterfall()

    override val mediation: AdvertisementMediation = NoMediation()

    /**
     * appSlots keeps the order setAppSlots gave; skippedSlots is a LinkedHashMap, so the counts
     * come out in the order the slots were first skipped.
     */
    private class SlotWaterfall : AdvertisementWaterfall {
        private val appSlots = ArrayList<Int>()
        private val skippedSlots = LinkedHashMap<Int, AdSlotSkipInfo>()

        @Synchronized
        override fun calculateSkippedSlots(adType: AdvertisementType, nativeSkip: Boolean, sessionSkip: Int) {
            // No skip is counted unless nativeSkip is true or sessionSkip is positive. With
            // nativeSkip true and sessionSkip 0, each slot gains 1 (maxOf(0, 1)). With sessionSkip
            // 3, a slot already at 2 goes to 5.
            if (!nativeSkip && sessionSkip <= 0) return
            appSlots.forEach { slot ->
                val count = (skippedSlots[slot]?.skipCount ?: 0) + maxOf(sessionSkip, 1)
                skippedSlots[slot] = AdSlotSkipInfo(adType, count)
            }
        }

        @Synchronized
        override fun clearAppSlots() = appSlots.clear()

        @Synchronized
        override fun clearSkippedSlots() = skippedSlots.clear()

        @Synchronized
        override fun filterSkippedSlots() {
            // The skipped slots leave appSlots for good: a later clearSkippedSlots does not bring
            // them back, only setAppSlots does.
            appSlots.removeAll(skippedSlots.keys)
        }

        @Synchronized
        override fun getAndClearSessionSkippedSlots(): Map<Int, AdSlotSkipInfo>? {
            // Answers null rather than an empty map when nothing was skipped; the copy is taken
            // before the clear, so the caller's map stays filled.
            if (skippedSlots.isEmpty()) return null
            val skipped = LinkedHashMap(skippedSlots)
            skippedSlots.clear()
            return skipped
        }

        @Synchronized
        override fun getSlot(adType: AdvertisementType, isBanner: Boolean, allowFallback: Boolean): Single<AdSlotResult> {
            // With slots [10, 20] and 10 skipped, this gives Id(20); an empty list or all slots
            // skipped gives NoSlots.
            val slot = appSlots.firstOrNull { it !in skippedSlots }
            return Single.just(if (slot == null) AdSlotResult.NoSlots else AdSlotResult.Id(slot, adType))
        }

        override fun loadConfig(context: Context) = Unit

        @Synchronized
        override fun onNoAd(adSlot: AdSlotResult.Id, notifyServer: Boolean) {
            // Each no-ad adds one to the slot's count and stores the latest adType, so the next
            // getSlot moves past this slot.
            val count = (skippedSlots[adSlot.id]?.skipCount ?: 0) + 1
            skippedSlots[adSlot.id] = AdSlotSkipInfo(adSlot.adType, count)
        }

        @Synchronized
        override fun setAppSlots(appSlots: List<Int>?, adNetworks: List<Int>?) {
            // Replaces the list rather than adding to it; a null list leaves it empty.
            this.appSlots.clear()
            appSlots?.let(this.appSlots::addAll)
        }
    }

    private class NoMediation : AdvertisementMediation {
        override var facebookBidderToken: String? = null

        /**
         * Calls resultListener at once, on the caller's thread, with the token as it stands (null
         * until something sets it).
         */
        override fun load(context: Context, resultListener: (String?) -> Unit) = resultListener(facebookBidderToken)
    }
}
