package ru.pelraro.ads.ui.folder.tracking

import java.util.UUID
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder

/**
 * Tracks banner impressions and tracking status for viewability.
 */
class AdBannerTracker(config: AdConfiguration.TrackingConfig, private val trackingListener: BannerTrackingListener) {
    /**
     * UUIDs whose impression was reported; they are never removed, so a banner is counted at most
     * once for this tracker's lifetime.
     */
    private val shownBanners = HashSet<UUID>()
    /**
     * Trackers still waiting for an impression, keyed by banner UUID; an entry stays after onShow
     * until untrackBanner removes it.
     */
    private val activeTrackers = HashMap<UUID, ViewabilityTracker>()

    private val viewability = ViewabilityTracker.Viewability().apply {
        durationMillis = config.minShownTimeForTracking.toLong()
        threshold = config.minHeightPercentForTracking.toFloat()
    }

    fun trackBanner(holder: FolderBannerHolder) {
        val banner = holder.banner
        if (banner.isExpired) return // Skip expired banners
        // Skip banners that were already shown or are being tracked
        if (shownBanners.contains(banner.uuid) || activeTrackers.containsKey(banner.uuid)) return
        val view = holder.rootView
        if (!view.isAttachedToWindow) return
        // A new tracker per banner, all sharing the same viewability settings built from the
        // config.
        val tracker = ViewabilityTracker(viewability).apply {
            setListener(object : ViewabilityTracker.ViewabilityListener {
                override fun onShow() {
                    trackingListener.onBannerShown(banner)
                    shownBanners.add(banner.uuid)
                }
            })
        }
        // Registered before start() because start() may report the impression synchronously when
        // the view is already visible long enough.
        activeTrackers[banner.uuid] = tracker
        tracker.start(view)
        trackingListener.onBannerTrackingStarted(banner)
    }

    fun untrackBanner(banner: FolderBanner) {
        // Stops a pending tracker; a banner already shown stays in shownBanners and will not be
        // tracked again.
        activeTrackers.remove(banner.uuid)?.stop()
    }

    /**
     * Listener for banner tracking events.
     */
    interface BannerTrackingListener {
        /**
         * Called when tracking for a banner is started.
         */
        fun onBannerTrackingStarted(banner: FolderBanner)

        /**
         * Called when a banner impression is recorded.
         */
        fun onBannerShown(banner: FolderBanner)
    }
}
