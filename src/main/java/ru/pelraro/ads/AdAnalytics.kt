/*
 * Declares the sink that ad code reports to: config receipt, JSON requests and parse problems,
 * banner lifecycle and actions, mediation and loading results, and provider-specific video events.
 * AdAnalyticSender fills AdAnalyticInfo and calls onConfigReceived, onAdBind, onTrackingStarted,
 * onAdShown, onAdAction, onBannerMessage, onAdJsonRequest, onAdJsonInvalid and onNoBanners. The
 * other methods take plain arguments rather than AdAnalyticInfo.
 */
package ru.pelraro.ads

interface AdAnalytics {
    fun logBannerRequest(banner: String, parameters: String)
    fun logBannerConfig(banner: String, parameters: String)
    fun onConfigReceived(segment: String, bannersTypes: String)
    fun onProviderFieldsReported(provider: String, placementId: String, fieldsExistingInfo: Map<String, String>)
    fun onProviderMissingResources(
        provider: String,
        missingResources: String?,
        placementId: String,
        fieldsExistingInfo: Map<String, String>
    )
    fun onAdBind(info: AdAnalyticInfo)
    fun onAdCompleted(position: Int, mediation: Int, time: String, placementId: String)
    /**
     * action is the AnalyticEvent's action string, such as click or swipe, for any event other
     * than bind, startTracking and shown.
     */
    fun onAdAction(action: String, info: AdAnalyticInfo)
    fun onAdLoadError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String)
    fun onAdAppLovinStartLoad(label: String, placementId: String)
    fun onAdAppLovinLoadFailed(label: String, placementId: String, errorCode: Int)
    fun onAdAppLovinLoaded(
        label: String, placementId: String, networkName: String,
        loadingAnalyticsTime: String, cancelled: Boolean
    )

    fun onAdAppLovinClicked(label: String, placementId: String, networkName: String)
    fun onAdAppLovinRevenue(label: String, placementId: String, networkName: String)
    fun onAdTypeSegment(type: String, segment: String)
    /**
     * segment may be null; the sender passes the segment carried by the no-banners exception.
     */
    fun onNoBanners(segment: String?)
    fun onAdJsonRequest()

    /**
     * message and segment default to null. The sender passes a kind of empty, wrongformat or
     * invalid here.
     */
    fun onAdJsonInvalid(wrongFormat: String, message: String? = null, segment: String? = null)
    fun onAdShown(info: AdAnalyticInfo)
    fun onAdCached(
        bannerPosition: Int, currentMediationPosition: Int, adSource: String,
        loadingAnalyticsTime: String, placementId: String, fromCache: Boolean
    )

    fun onBannerLoadError(
        errorMessage: String,
        position: Int,
        currentMediationPosition: Int,
        loadingAnalyticsTime: String,
        placementId: String
    )
    fun onMediationLoaded(position: Int, currentMediationPosition: Int, loadingAnalyticsTime: String, placementId: String)
    /**
     * bannersInfo is null when the message has no banner attached.
     */
    fun onBannerMessage(message: String, bannersInfo: AdAnalyticInfo?)
    fun onBannerLoadFailed(
        reason: String?,
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        loadingAnalyticsTime: String,
        placementId: String
    )

    fun onMediationClick(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        type: String
    )
    fun onMediationOutcome(
        bannerPosition: Int,
        currentMediationPosition: Int,
        adSource: String,
        placementId: String,
        type: String
    )
    fun onMediationRequest(position: Int, mediation: Int, placementId: String)
    fun onMediationSkipped(bannerPosition: Int, currentMediationPosition: Int, placementId: String)
    fun onMediationFallback(position: Int, currentMediationPosition: Int, placementId: String)
    fun onTrackingStarted(info: AdAnalyticInfo)

    // для myTarget
    fun adMtVideoShown(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoPause(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String)
    fun badAdBindError(errorDescription: String)
    fun adMtVideoLoaded(
        bannerPosition: Int,
        adSource: String,
        placementId: String,
        fromCache: Boolean,
        loadTime: String
    )

    /**
     * Has no equals or hashCode, so two instances with the same values are still different objects
     * for == and as map keys. The sender sets time to NO when the banner had no earlier recorded
     * event, to a formatted elapsed time otherwise, and to an empty string for banner messages.
     * folder is 0 in every sender call, source is the provider type name, and type is its
     * lowercased toString.
     */
    class AdAnalyticInfo(
        val uuid: String,
        val folder: Long,
        val nightMode: Boolean,
        val source: String,
        val type: String,
        val position: Int,
        val placementId: String,
        val time: String
    ) {
        override fun toString(): String {
            return "AdAnalyticInfo(uuid='$uuid', folder=$folder, nightMode=$nightMode, source='$source', type='$type', position=$position, placementId='$placementId', time='$time')"
        }
    }

}
