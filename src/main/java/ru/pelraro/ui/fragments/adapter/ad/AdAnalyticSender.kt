/*
 * Sends ad analytics for the config request and for each banner's lifecycle, and times each banner
 * event from the one recorded before it. reportConfigReceived seeds eventTimes with CONFIG_LOADED
 * for every banner in the config. sendBannerEvent and sendHolderEvent look up that record and pass
 * it to sendTimedEvent, which decides whether to send and which time string to attach. sendEvent
 * then calls MailAppAnalytics and, for the three tracking stages, overwrites the record.
 * eventTimes is a concurrent map keyed by the banner's tracking UUID and is shared by all these
 * paths.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.content.Context
import android.os.SystemClock
import com.vk.superapp.core.extensions.join
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.cmd.server.AdsConfiguration
import ru.pelraro.data.entities.ad.AdsProvider
import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.data.entities.ad.BannersContent
import ru.pelraro.data.entities.ad.Interstitial
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.ad.Advertising
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.utils.DarkThemeUtils

class AdAnalyticSender(private val context: Context, private val analytics: MailAppAnalytics) : AdAnalyticSenderInt {

    private val timeFormatter = LoadAdsTimeFormatter()

    // Each event names the event expected to precede it
    enum class AnalyticEvent(val action: String, val prev: AnalyticEvent?) {
        // reportConfigReceived stores this as the starting record of each banner's chain; its
        // action string is empty.
        CONFIG_LOADED("", null),
        BIND("bind", CONFIG_LOADED),
        START_TRACKING("startTracking", BIND),
        SHOWN("shown", START_TRACKING),
        CLICK("click", SHOWN),
        CLOSE("close", SHOWN),
        CLOSE_ALT("CloseAlt", SHOWN),
        SWIPE("swipe", SHOWN),
        GO_SUBSCRIBE("goSubscribe", SHOWN),
    }

    // Last recorded event and its elapsed-realtime timestamp per banner
    private val eventTimes = ConcurrentHashMap<UUID, Pair<AnalyticEvent, Long>>()
    /**
     * Resolved once when the sender is built, so the report methods keep that login even if the
     * current mailbox changes; banner events take their account as a parameter instead.
     */
    private val account = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(context).currentContext)

    /**
     * Read again on every event, so a theme switch shows up without recreating the sender.
     */
    private val isDarkTheme
        get() = DarkThemeUtils.isDarkThemeEnabled(context)

    private fun sendEvent(
        account: String,
        uuid: UUID,
        event: AnalyticEvent,
        position: Int,
        folderId: Long,
        source: String,
        type: String,
        placementId: String,
        time: String,
    ) {
        val info = AdAnalytics.AdAnalyticInfo(
            uuid.toString(),
            folderId,
            isDarkTheme,
            source,
            type,
            position,
            placementId,
            time
        )
        // Only BIND, START_TRACKING and SHOWN overwrite the record; click, close, swipe and
        // subscribe leave it, so every click after SHOWN is timed from SHOWN.
        when (event) {
            AnalyticEvent.BIND -> {
                analytics.adBannerBindEvent(info, account)
                eventTimes[uuid] = Pair(event, SystemClock.elapsedRealtime())
            }
            AnalyticEvent.START_TRACKING -> {
                analytics.adBannerStartTrackingEvent(info, account)
                eventTimes[uuid] = Pair(event, SystemClock.elapsedRealtime())
            }
            AnalyticEvent.SHOWN -> {
                analytics.adBannerShownEvent(info, account)
                eventTimes[uuid] = Pair(event, SystemClock.elapsedRealtime())
            }
            else -> {
                analytics.adBannerAction(event.action, info, account)
            }
        }
    }

    /**
     * Sends when there is no record, when the recorded event is the expected predecessor, or for
     * any CLICK; every other case is dropped silently, for example a second BIND after
     * START_TRACKING.
     */
    private fun sendTimedEvent(
        account: String,
        uuid: UUID,
        prevEventPair: Pair<AnalyticEvent, Long>?,
        event: AnalyticEvent,
        folderId: Long,
        source: String,
        type: String,
        position: Int,
        placementId: String,
    ) {
        if (prevEventPair == null) {
            // A banner not seen in a received config has no record, so its event goes out with the
            // time "NO".
            sendEvent(account, uuid, event, position, folderId, source, type, placementId, "NO")
        } else if (prevEventPair.first == event.prev) {
            // For example, a CLICK 7300 ms after SHOWN gives roundDown(7300, 1000) + 1000 = 8000,
            // sent as "8sec".
            sendEvent(account, uuid, event, position, folderId, source, type, placementId, formatElapsed(prevEventPair.second))
        } else if (event == AnalyticEvent.CLICK) {
            // An out-of-order click subtracts now from the earlier timestamp and gets a negative
            // value. A record 1200 ms old gives -1200, formatted as "-1300", so the minus sign
            // marks the skipped stage.
            val time = prevEventPair.second - SystemClock.elapsedRealtime()
            sendEvent(account, uuid, event, position, folderId, source, type, placementId, timeFormatter.formatDuration(time))
        }
    }

    private fun formatElapsed(eventTime: Long): String {
        return timeFormatter.formatDuration(SystemClock.elapsedRealtime() - eventTime)
    }

    override fun reportNoBanners(segmentValue: String) {
        analytics.onAdJsonContainsNoBanners(segmentValue, account)
    }

    override fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: Advertising.Type) {
        analytics.adBannerNoAdSourceError(bannerPosition, mediationPositionInBanner, type)
    }

    override fun reportCarouselNotSupported(
        mediationPositionInBanner: Int,
        adType: Advertising.Type,
        providerType: AdsProvider.Type,
        quantity: String,
    ) {
        analytics.onCarouselNotSupported(mediationPositionInBanner, adType.name, providerType.name, quantity)
    }

    override fun reportInvalidJson(wrongFormat: String) {
        analytics.onAdJsonInvalid(wrongFormat, null, null)
    }

    override fun reportJsonRequest() {
        analytics.onAdJsonRequest()
    }

    override fun reportConfigReceived(cfg: AdsConfiguration) {
        val segmentId = cfg.parameters.segment
        val contents = cfg.contents
        val formattedContent = contents.map {
            when (it) {
                is Interstitial -> "Interstitial"
                is BannersContent -> {
                    val banners = it.banners
                    banners.forEach {
                        // Overwrites any earlier record for the same UUID, so a repeated config
                        // restarts that banner's chain at CONFIG_LOADED.
                        eventTimes[it.trackingUUID] = Pair(AnalyticEvent.CONFIG_LOADED, SystemClock.elapsedRealtime())
                    }
                    "Banners: " + banners.joinToString {
                        // Provider names within a banner and the banners themselves are both
                        // joined with the default ", ", so banner boundaries cannot be seen in the
                        // string.
                        it.adsProviders.joinToString { provider ->
                            provider.type.name.lowercase()
                        }
                    }
                }
                else -> "empty"
            }
        }.join("; ")
        analytics.onAdJsonSuccess(segmentId, formattedContent, account)
    }

    fun sendBannerEvent(event: AnalyticEvent, banner: AdvertisingBanner, account: String, position: Int, folderId: Long) {
        // Expired banners send nothing and leave their record unchanged.
        if (banner.isExpired) {
            return
        }
        val activeProvider = banner.currentProvider
        // When there is no current provider, source, type and placement are all sent as the string
        // "null".
        val sourceName = activeProvider?.type?.name ?: "null"
        val bannerType = activeProvider?.bannerType.toString().lowercase()
        val provider = activeProvider?.placementId ?: "null"
        val uuid = banner.trackingUUID
        val eventPair = eventTimes[uuid]
        sendTimedEvent(account, uuid, eventPair, event, folderId, sourceName, bannerType, position, provider)
    }

    fun sendHolderEvent(event: AnalyticEvent, holder: BannersAdapterOld.BannerHolder?, account: String, folderId: Long) {
        // A null holder sends nothing; the position is the holder's current
        // bindingAdapterPosition.
        holder?.let { sendBannerEvent(event, it.banner, account, it.bindingAdapterPosition, folderId) }
    }

    companion object
}
