/*
 * Starts one ViewabilityTracker per banner UUID once the holder's view is attached to a window,
 * and tells the listener when tracking starts and when the tracker reports a show. Duration and
 * threshold come from the ad config once, at construction. A UUID stays in trackers until
 * stopTracking, and in trackedUuids for good once shown, so a shown banner is never tracked again.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.content.Context
import java.util.HashMap
import java.util.HashSet
import java.util.UUID
import ru.pelraro.ads.ui.folder.tracking.ViewabilityTracker
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.ad.AdvertisingBanner

class AdBannerTracker(context: Context, private val listener: BannerTrackingListener) {

    private val trackers: HashMap<UUID, ViewabilityTracker> = hashMapOf()
    /**
     * Filled by onShow and never cleared here, so it grows with every banner shown during this
     * tracker's lifetime.
     */
    private val trackedUuids: HashSet<UUID> = hashSetOf()
    /**
     * This one settings object is handed to every tracker created below, so the values set in init
     * apply to all of them.
     */
    private val viewability: ViewabilityTracker.Viewability = ViewabilityTracker.Viewability()

    init {
        val config = ConfigurationRepository.from(context).configuration.adConfig
        viewability.durationMillis = config.trackingConfig.durationMillis.toLong()
        viewability.threshold = config.trackingConfig.threshold.toFloat()
    }

    fun trackBanner(holder: BannersAdapterOld.BannerHolder) {
        val banner = holder.banner
        if (banner.isExpired) {
            return
        }
        if (trackedUuids.contains(banner.trackingUUID) || trackers.containsKey(banner.trackingUUID)) {
            return
        }
        val view = holder.itemView
        // Returns without registering anything, so a later call after attach can still start
        // tracking.
        if (!view.isAttachedToWindow) {
            return
        }

        val tracker = ViewabilityTracker(viewability)
        tracker.setListener(object : ViewabilityTracker.ViewabilityListener {
            override fun onShow() {
                listener.onBannerShown(banner)
                trackedUuids.add(banner.trackingUUID)
            }
        })
        // Stored before start so stopTracking can find it; onBannerTrackingStarted fires only
        // after start.
        trackers[banner.trackingUUID] = tracker
        tracker.start(view)
        listener.onBannerTrackingStarted(banner)
    }

    fun stopTracking(banner: AdvertisingBanner) {
        // Removing the tracker lets the banner be tracked again later, unless onShow already put
        // its UUID in trackedUuids.
        trackers.remove(banner.trackingUUID)?.stop()
    }

    interface BannerTrackingListener {
        fun onBannerTrackingStarted(banner: AdvertisingBanner)
        fun onBannerShown(banner: AdvertisingBanner)
    }
}
