/*
 * Forwards every ad lifecycle event from the ad layer to MailAppAnalytics, one method at a time.
 * Most methods append the current account login, and the two provider-field reports also add the
 * ad slot read from settings. Both values are looked up from the Context when each event fires, so
 * the only state kept is the two constructor references. Calls can come in any order. Several
 * events go to analytics methods with different names, so check the target call, not the interface
 * name, when tracing a report.
 */
package ru.pelraro.ui.fragments.adapter.ad.wrapper

import android.content.Context
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * The Context is kept only for the account and ad-slot lookups done on each call. Nothing is
 * cached, so a change of current account shows up in the next event.
 */
class AdAnalyticsImpl(
    private val context: Context,
    private val mailAppAnalytics: MailAppAnalytics
) : AdAnalytics {

    /**
     * A null segment is sent as the four-character string "null". For example, onNoBanners(null)
     * reports segment "null" plus the account login.
     */
    override fun onNoBanners(segment: String?) {
        mailAppAnalytics.onAdJsonContainsNoBanners(segment ?: "null", accountName())
    }

    /**
     * The six adMtVideo methods pass their arguments through unchanged and never attach the
     * account name.
     */
    override fun adMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String) {
        mailAppAnalytics.adMtVideoClicked(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String) {
        mailAppAnalytics.adMtVideoCompleted(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, fromCache: Boolean, loadTime: String) {
        mailAppAnalytics.adMtVideoLoaded(bannerPosition, adSource, placementId, fromCache, loadTime)
    }

    override fun adMtVideoPause(bannerPosition: Int, adSource: String, placementId: String) {
        mailAppAnalytics.adMtVideoPause(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String) {
        mailAppAnalytics.adMtVideoPlay(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoShown(bannerPosition: Int, adSource: String, placementId: String) {
        mailAppAnalytics.adMtVideoShown(bannerPosition, adSource, placementId)
    }

    /**
     * Banner config is reported through addGooReceiveEvent, with the account appended after the
     * two strings.
     */
    override fun logBannerConfig(banner: String, parameters: String) {
        mailAppAnalytics.addGooReceiveEvent(
            banner,
            parameters,
            accountName()
        )
    }

    override fun badAdBindError(errorDescription: String) {
        mailAppAnalytics.badAdBindError(errorDescription)
    }

    /**
     * Banner requests are reported through adClickEvent, not through a request-named method.
     */
    override fun logBannerRequest(banner: String, parameters: String) {
        mailAppAnalytics.adClickEvent(banner, parameters, accountName())
    }

    /**
     * The reason may be null and is passed on as is. The account name goes in after placementId,
     * as the last argument.
     */
    override fun onBannerLoadFailed(reason: String?, bannerPosition: Int, currentMediationPosition: Int, adSource: String, loadingAnalyticsTime: String, placementId: String) {
        mailAppAnalytics.adMTRequestError(reason, bannerPosition, currentMediationPosition, adSource, loadingAnalyticsTime, placementId, accountName())
    }

    /**
     * Reported through adFbReceiveError, with the same parameter order plus the account at the
     * end.
     */
    override fun onBannerLoadError(errorMessage: String, position: Int, currentMediationPosition: Int, loadingAnalyticsTime: String, placementId: String) {
        mailAppAnalytics.adFbReceiveError(errorMessage, position, currentMediationPosition, loadingAnalyticsTime, placementId, accountName())
    }

    /**
     * A mediation request is reported through adGooRequest, while a skipped mediation step goes
     * through adMTRequest.
     */
    override fun onMediationRequest(position: Int, mediation: Int, placementId: String) {
        mailAppAnalytics.adGooRequest(position, mediation, placementId, accountName())
    }

    /**
     * A successful mediation load is reported through adFbReceiveOk.
     */
    override fun onMediationLoaded(position: Int, currentMediationPosition: Int, loadingAnalyticsTime: String, placementId: String) {
        mailAppAnalytics.adFbReceiveOk(position, currentMediationPosition, loadingAnalyticsTime, placementId, accountName())
    }

    override fun onMediationSkipped(bannerPosition: Int, currentMediationPosition: Int, placementId: String) {
        mailAppAnalytics.adMTRequest(bannerPosition, currentMediationPosition, placementId, accountName())
    }

    /**
     * The ad slot is read from BaseSettingsActivity at call time, so it reflects the setting at
     * the moment the event fires.
     */
    override fun onProviderFieldsReported(provider: String, placementId: String, fieldsExistingInfo: Map<String, String>) {
        mailAppAnalytics.adViewInfo(BaseSettingsActivity.getAdRbSlot(context), provider, placementId, fieldsExistingInfo, accountName())
    }

    override fun onAdBind(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerBindEvent(info, accountName())
    }

    override fun onAdShown(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerShownEvent(info, accountName())
    }

    override fun onAdLoadError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String) {
        mailAppAnalytics.adGooReceiveError(errorCode, position, mediation, time, placementId, accountName())
    }

    override fun onAdTypeSegment(type: String, segment: String) {
        mailAppAnalytics.adImpressionsEvent(type, segment, accountName())
    }

    /**
     * onMediationClick reports through adMTBannerShown, while onMediationOutcome below reports
     * through adMTBannerClick.
     */
    override fun onMediationClick(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, type: String) {
        mailAppAnalytics.adMTBannerShown(bannerPosition, currentMediationPosition, adSource, placementId, type, accountName())
    }

    /**
     * The target takes fromCache after the account name, so the argument order differs from this
     * method's own signature.
     */
    override fun onAdCached(bannerPosition: Int, currentMediationPosition: Int, adSource: String, loadingAnalyticsTime: String, placementId: String, fromCache: Boolean) {
        mailAppAnalytics.adMTRequestOk(bannerPosition, currentMediationPosition, adSource, loadingAnalyticsTime, placementId, accountName(), fromCache)
    }

    /**
     * The five AppLovin events are forwarded unchanged and without the account name.
     */
    override fun onAdAppLovinClicked(label: String, placementId: String, networkName: String) {
        mailAppAnalytics.onAdAppLovinClicked(label, placementId, networkName)
    }

    override fun onAdAppLovinLoadFailed(label: String, placementId: String, errorCode: Int) {
        mailAppAnalytics.onAdAppLovinLoadFailed(label, placementId, errorCode)
    }

    override fun onAdAppLovinLoaded(label: String, placementId: String, networkName: String, loadingAnalyticsTime: String, cancelled: Boolean) {
        mailAppAnalytics.onAdAppLovinLoaded(label, placementId, networkName, loadingAnalyticsTime, cancelled)
    }

    override fun onAdAppLovinRevenue(label: String, placementId: String, networkName: String) {
        mailAppAnalytics.onAdAppLovinRevenue(label, placementId, networkName)
    }

    override fun onAdAppLovinStartLoad(label: String, placementId: String) {
        mailAppAnalytics.onAdAppLovinStartLoad(label, placementId)
    }

    /**
     * Nullable message and segment are passed on as is here, unlike onNoBanners, which swaps a
     * null segment for the text "null".
     */
    override fun onAdJsonInvalid(wrongFormat: String, message: String?, segment: String?) {
        mailAppAnalytics.onAdJsonInvalid(wrongFormat, message, segment)
    }

    override fun onAdJsonRequest() {
        mailAppAnalytics.onAdJsonRequest()
    }

    override fun onAdAction(action: String, info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerAction(action, info, accountName())
    }

    /**
     * A message with no banner info is still reported, with null passed on together with the
     * account.
     */
    override fun onBannerMessage(message: String, bannersInfo: AdAnalytics.AdAnalyticInfo?) {
        mailAppAnalytics.adError(message, bannersInfo, accountName())
    }

    override fun onMediationOutcome(bannerPosition: Int, currentMediationPosition: Int, adSource: String, placementId: String, type: String) {
        mailAppAnalytics.adMTBannerClick(bannerPosition, currentMediationPosition, adSource, placementId, type, accountName())
    }

    /**
     * Uses the same slot lookup as onProviderFieldsReported. A null missingResources value is
     * forwarded unchanged.
     */
    override fun onProviderMissingResources(provider: String, missingResources: String?, placementId: String, fieldsExistingInfo: Map<String, String>) {
        mailAppAnalytics.badAdView(BaseSettingsActivity.getAdRbSlot(context), provider, missingResources, placementId, fieldsExistingInfo, accountName())
    }

    /**
     * A mediation fallback is reported through adFbRequestEvent.
     */
    override fun onMediationFallback(position: Int, currentMediationPosition: Int, placementId: String) {
        mailAppAnalytics.adFbRequestEvent(position, currentMediationPosition, placementId, accountName())
    }

    /**
     * A received config is reported as adJson success, with the segment and banner types plus the
     * account.
     */
    override fun onConfigReceived(segment: String, bannersTypes: String) {
        mailAppAnalytics.onAdJsonSuccess(segment, bannersTypes, accountName())
    }

    override fun onTrackingStarted(info: AdAnalytics.AdAnalyticInfo) {
        mailAppAnalytics.adBannerStartTrackingEvent(info, accountName())
    }

    /**
     * A finished ad is reported through adGooRequestOk with the account appended.
     */
    override fun onAdCompleted(position: Int, mediation: Int, time: String, placementId: String) {
        mailAppAnalytics.adGooRequestOk(position, mediation, time, placementId, accountName())
    }

    /**
     * Asks CommonDataManager for its current context on every call and passes it to
     * MailboxContextUtil.getLoginOrEmpty, so each event gets the login in effect when it fires.
     */
    private fun accountName() = MailboxContextUtil.getLoginOrEmpty(CommonDataManager.getInstance(context).currentContext)
}
