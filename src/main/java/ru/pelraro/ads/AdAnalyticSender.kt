/*
 * Turns ad config results, JSON parse problems and per-banner lifecycle events into calls on an
 * AdAnalytics sink, adding the banner uuid, provider details and the current dark-theme state.
 * Banner events flow from reportBannerEvent to sendAnalyticsForBannerEvent, then to
 * analyticsEvent, which decides whether to send. From there they reach sendEvent, which builds an
 * AdAnalyticInfo and picks the sink method. The shared eventTimes map holds, per banner uuid, the
 * last BIND, START_TRACKING or SHOWN and when it was recorded. That record enforces the order
 * given by AnalyticEvent.prev and supplies the elapsed time sent with later events. Config and
 * JSON errors arrive through the Reportable.Visitor callbacks and are reported directly, without
 * touching that map.
 */
package ru.pelraro.ads

import android.content.Context
import ru.pelraro.ads.AdAnalytics.AdAnalyticInfo
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.error.NoBannersException
import ru.pelraro.ads.model.error.Reportable
import ru.pelraro.ads.model.error.WrongFormatException
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ads.utils.LoadAdsTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AdAnalyticSender(
    private val context: Context,
    private val analytics: AdAnalytics
) : Reportable.Visitor {

    private val timeFormatter = LoadAdsTimeFormatter()

    // Key - banner uuid. Value - last recorded event and the time when it occurred.
    private val eventTimes = ConcurrentHashMap<UUID, Pair<AnalyticEvent, Long>>()

    /**
     * Read on every report, so each event carries the theme in effect at the moment it is sent.
     */
    private fun isDarkTheme() = DarkThemeUtils.isDarkTheme(context)

    private fun sendEvent(
        uuid: UUID,
        event: AnalyticEvent,
        currentPosition: Int,
        folder: Long,
        analyticSource: String,
        analyticType: String,
        analyticPlacementId: String,
        time: String,
    ) {
        val info = AdAnalyticInfo(
            uuid.toString(),
            folder,
            isDarkTheme(),
            analyticSource,
            analyticType,
            currentPosition,
            analyticPlacementId,
            time
        )
        // Only these three events overwrite the banner's record with the current time. Other
        // events such as CLICK or SWIPE leave it as is, so several clicks after one SHOWN each
        // still find SHOWN as the predecessor, and each measures its time from that SHOWN.
        when (event) {
            AnalyticEvent.BIND -> {
                analytics.onAdBind(info)
                eventTimes[uuid] = event to System.currentTimeMillis()
            }

            AnalyticEvent.START_TRACKING -> {
                analytics.onTrackingStarted(info)
                eventTimes[uuid] = event to System.currentTimeMillis()
            }

            AnalyticEvent.SHOWN -> {
                analytics.onAdShown(info)
                eventTimes[uuid] = event to System.currentTimeMillis()
            }

            else -> {
                // Every other event that passes the gate, including ERROR and CONFIG_LOADED, goes
                // out as a generic action named by its action string.
                analytics.onAdAction(event.action, info)
            }
        }
    }

    fun configReceived(cfg: AdConfig) {
        val viewSegment = cfg.segment
        // Builds a one-line summary of the banner list. A folder banner at position 2 with two
        // providers becomes banner[position 2:A, B], where A and B are its provider type names.
        // Entries are joined by a semicolon and space, and an empty list gives an empty string.
        val bannersTypes = cfg.banners.joinToString("; ") {
            when (it) {
                is FolderBanner -> {
                    "banner[position ${it.position}:${it.providers.joinToString(", ") { info -> info.providerType.name }}]"
                }

                is InterstitialBanner -> "Interstitial"
                else -> "empty"
            }
        }
        analytics.onConfigReceived(viewSegment, bannersTypes)
    }

    fun reportBannerMessage(message: String, banner: FolderBanner?) {
        var analyticInfo: AdAnalyticInfo? = null
        // With a null banner the message is still sent, with null info. Otherwise folder is 0 and
        // time is empty, since no event timing applies to a message.
        banner?.let { bannerInfo ->
            val provider = bannerInfo.currentProvider
            analyticInfo = AdAnalyticInfo(
                uuid = bannerInfo.uuid.toString(),
                folder = 0L,
                nightMode = isDarkTheme(),
                source = provider.providerType.name,
                type = provider.providerType.toString().lowercase(),
                position = bannerInfo.position,
                placementId = provider.placementId,
                time = ""
            )
        }
        analytics.onBannerMessage(
            message = message,
            bannersInfo = analyticInfo
        )
    }

    fun reportJsonRequest() {
        analytics.onAdJsonRequest()
    }

    /**
     * JSON problems are reported by kind: empty with no details, wrongformat with message and
     * segment, and invalid with the message only. Missing banners go to onNoBanners with the
     * exception's segment.
     */
    override fun visitEmptyJson() {
        analytics.onAdJsonInvalid("empty")
    }

    override fun visitUnsupportedProvider(bannerPosition: Int, providerName: String) {

    }

    override fun visitNoProvider(bannerPosition: Int) {

    }

    override fun visitNoBanners(exception: NoBannersException) {
        analytics.onNoBanners(exception.segment)
    }

    override fun visitWrongFormat(exception: WrongFormatException) {
        analytics.onAdJsonInvalid("wrongformat", exception.message, exception.segment)
    }

    override fun visitInvalidJson(exception: Exception) {
        analytics.onAdJsonInvalid("invalid", exception.message)
    }

    /**
     * Reports with the banner's own position and folder 0.
     */
    fun reportBannerEvent(event: AnalyticEvent, banner: FolderBanner) =
        sendAnalyticsForBannerEvent(event, banner, banner.position, 0)

    private fun sendAnalyticsForBannerEvent(
        event: AnalyticEvent,
        banner: FolderBanner,
        currentPosition: Int,
        folder: Long
    ) {
        // An expired banner produces no event at all and leaves eventTimes unchanged.
        if (banner.isExpired) return
        val provider = banner.currentProvider
        analyticsEvent(
            banner.uuid,
            eventTimes[banner.uuid],
            event,
            currentPosition,
            folder,
            provider.providerType.name,
            provider.providerType.toString().lowercase(),
            provider.placementId
        )
    }

    // Sends the event if nothing was recorded for the banner yet, if the recorded event is
    // the expected predecessor, or if the event is a click.
    private fun analyticsEvent(
        uuid: UUID,
        prevEventPair: Pair<AnalyticEvent, Long>?,
        event: AnalyticEvent,
        currentPosition: Int,
        folder: Long,
        source: String,
        analyticType: String,
        analyticPlacementId: String,
    ) {
        // Branches are tried in order. With no record, the event is sent with time NO. A duplicate
        // is dropped: a second SHOWN finds SHOWN recorded, but SHOWN expects START_TRACKING. BIND
        // expects CONFIG_LOADED, which is never recorded, so a bind is sent only while the uuid
        // has no record. ERROR, having no predecessor, likewise passes only then.
        when {
            prevEventPair == null -> {
                sendEvent(
                    uuid, event, currentPosition, folder, source,
                    analyticType, analyticPlacementId, "NO"
                )
            }

            prevEventPair.first == event.prev -> {
                sendEvent(
                    uuid, event, currentPosition, folder,
                    source, analyticType, analyticPlacementId, formatElapsedTime(
                        prevEventPair.second
                    )
                )
            }

            event == AnalyticEvent.CLICK -> {
                sendEvent(
                    uuid, event, currentPosition, folder,
                    source, analyticType,
                    analyticPlacementId, timeFormatter.formatDuration(prevEventPair.second - System.currentTimeMillis())
                )
            }
        }
    }

    /**
     * Example: a record made at 1,000 ms and read at 3,500 ms passes 2,500 ms to the formatter.
     */
    private fun formatElapsedTime(eventTime: Long): String {
        val now = System.currentTimeMillis()
        val elapsedMillis = now - eventTime
        return timeFormatter.formatDuration(elapsedMillis)
    }

    /**
     * prev names the event that must be the banner's last recorded one for this event to be sent;
     * CONFIG_LOADED and ERROR have none. Records only ever hold BIND, START_TRACKING or SHOWN, so
     * the chain runs BIND, START_TRACKING, SHOWN, then any of the post-show events.
     */
    enum class AnalyticEvent(
        val action: String,
        val prev: AnalyticEvent? = null
    ) {
        CONFIG_LOADED(""),
        BIND("bind", CONFIG_LOADED),
        START_TRACKING("startTracking", BIND),
        SHOWN("shown", START_TRACKING),
        CLICK("click", SHOWN),
        SHOW_MORE("show_more", SHOWN),
        CLOSE("close", SHOWN),
        CLOSE_ALT("CloseAlt", SHOWN),
        SWIPE("swipe", SHOWN),
        ERROR("error")
    }

    companion object
}
