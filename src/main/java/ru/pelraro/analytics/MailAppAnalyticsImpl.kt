package ru.pelraro.analytics

import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.AdType
import ru.pelraro.logic.content.ad.Advertising

/**
 * Implements MailAppAnalytics by passing each event to one of two back ends. Ad, push-assertion
 * and auth-done events go to analyticsKt; category alerts, accounts popup, archive, install and
 * auth navigation or failure go to analytics. Changing which back end handles a method changes
 * where that event is reported.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Starts as null and is only declared here; nothing in this class reads or writes it.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Sealed, so a when over SendSource can be exhaustive without an else branch. SmartReply is
     * its only case.
     */
    sealed class SendSource {
        object SmartReply : SendSource()
    }

    /**
     * Pure pass-through: arguments are forwarded unchanged and in the same order. Most of the ad
     * methods below follow this pattern, sometimes calling a differently named method on
     * analyticsKt.
     */
    override fun adSpinerHidedEvent(onScreen: Boolean, index: Int) {
        analyticsKt.adSpinerHidedEvent(onScreen, index)
    }

    override fun adFbRequestEvent(position: Int, mediationPosition: Int, placementId: String, account: String) {
        analyticsKt.adFbRequestEvent(position, mediationPosition, placementId, account)
    }

    override fun adFbReceiveOk(position: Int, currentMediationPosition: Int, time: String, placementId: String, account: String) {
        analyticsKt.adFbReceiveOk(position, currentMediationPosition, time, placementId, account)
    }

    override fun adFbReceiveError(adError: String, position: Int, currentMediationPosition: Int, time: String, placementId: String, account: String) {
        analyticsKt.adFbReceiveError(adError, position, currentMediationPosition, time, placementId, account)
    }

    override fun adGooRequestOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        analyticsKt.adGooRequestOk(position, mediation, time, placementId, account)
    }

    override fun adGooReceiveOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        // Delegates to analyticsKt.adGooRequestOk with the same arguments as the method above.
        analyticsKt.adGooRequestOk(position, mediation, time, placementId, account)
    }

    override fun adGooReceiveError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String, account: String) {
        analyticsKt.adGooReceiveError(errorCode, position, mediation, time, placementId, account)
    }

    override fun adGooRequest(position: Int, mediation: Int, placementId: String, account: String) {
        analyticsKt.adGooRequest(position, mediation, placementId, account)
    }

    override fun adViewInfo(rbId: String, provider: String, placementId: String, fields: Map<String, String>, account: String) {
        analyticsKt.adViewInfo(rbId, provider, placementId, fields, account)
    }

    override fun adError(message: String, bannersInfo: AdAnalytics.AdAnalyticInfo?, account: String) {
        analyticsKt.adError(message, bannersInfo, account)
    }

    override fun adCaseState(adDisplayCase: String, bannerSettingsHash: String, closedBanners: String, closeTimeout: Long, adFirstIndex: Int, adInterval: Int, adMinLettersForInjection: Int, account: String) {
        analyticsKt.adCaseState(adDisplayCase, bannerSettingsHash, closedBanners, closeTimeout, adFirstIndex, adInterval, adMinLettersForInjection, account)
    }

    override fun adsReadMsgAction() {
        analyticsKt.adsReadMsgAction()
    }

    override fun adsReadMsgView() {
        analyticsKt.adsReadMsgView()
    }

    override fun adBannerStartTrackingEvent(info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerStartTrackingEvent(info, account)
    }

    override fun adBannerBindEvent(info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerBindEvent(info, account)
    }

    override fun adBannerShownEvent(info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerShownEvent(info, account)
    }

    override fun adMTRequestError(reason: String?, position: Int, mediation: Int, adSource: String, time: String, placementId: String, account: String) {
        analyticsKt.adMTRequestError(reason, position, mediation, adSource, time, placementId, account)
    }

    /**
     * fromCache is passed through as given, so a cached load is still reported with request timing
     * in time.
     */
    override fun adMTRequestOk(position: Int, mediation: Int, adSource: String, time: String, placementId: String, account: String, fromCache: Boolean) {
        analyticsKt.adMTRequestOk(position, mediation, adSource, time, placementId, account, fromCache)
    }

    override fun adMTRequest(position: Int, mediation: Int, placementId: String, account: String) {
        analyticsKt.adMTRequest(position, mediation, placementId, account)
    }

    override fun adBannerAction(action: String, info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerAction(action, info, account)
    }

    override fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: AdType) {
        // Interstitials have no banner position, so the default is reported
        if (type == AdType.INTERSTITIAL) {
            // The shorter overload is used for interstitials, so the bannerPosition the caller
            // passed is dropped for this type and never reaches the report.
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name)
        } else {
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name, bannerPosition)
        }
    }

    override fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: Advertising.Type) {
        // Same rule as the AdType overload: interstitials are reported without a banner position
        // and every other Advertising.Type includes it. Both overloads report type.name, so the
        // two enums must keep matching constant names for their events to line up.
        if (type == Advertising.Type.INTERSTITIAL) {
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name)
        } else {
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name, bannerPosition)
        }
    }

    override fun adMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, fromCache: Boolean, loadTime: String) {
        // The interface names its video events adMtVideo*, while analyticsKt names them
        // onMtVideo*. Each method maps one name to the other with the same arguments.
        analyticsKt.onMtVideoLoaded(bannerPosition, adSource, placementId, fromCache, loadTime)
    }

    override fun adMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String) {
        analyticsKt.onMtVideoPlay(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String) {
        analyticsKt.onMtVideoCompleted(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoShown(bannerPosition: Int, adSource: String, placementId: String) {
        analyticsKt.onMtVideoShown(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String) {
        analyticsKt.onMtVideoClicked(bannerPosition, adSource, placementId)
    }

    override fun adMtVideoPause(bannerPosition: Int, adSource: String, placementId: String) {
        analyticsKt.onMtVideoPause(bannerPosition, adSource, placementId)
    }

    override fun accessErrorProfileNull() {
        analytics.accessErrorProfileNull()
    }

    override fun adMTBannerShown(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String) {
        // Shown and click events go to onMyTargetBanner* on analyticsKt. Position, mediation,
        // source, placement, type and account are forwarded in that order.
        analyticsKt.onMyTargetBannerShown(position, mediation, adSource, placementId, type, account)
    }

    override fun adMTBannerClick(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String) {
        analyticsKt.onMyTargetBannerClick(position, mediation, adSource, placementId, type, account)
    }

    override fun adClickEvent(banner: String, parameters: String, account: String) {
        // All four read-email-screen ad events send the fixed value "message" for both of those
        // arguments; only the event name, banner, parameters and account change between them.
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdClick", banner, parameters, "message",
                "message", account)
    }

    override fun adGooRequestEvent(banner: String, parameters: String, account: String) {
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdGooRequest", banner, parameters, "message",
                "message", account)
    }

    override fun addGooReceiveEvent(banner: String, parameters: String, account: String) {
        // Sends the same "AdGooRequest" event name as adGooRequestEvent, so the two calls cannot
        // be told apart by name in the reports.
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdGooRequest", banner, parameters, "message",
                "message", account)
    }

    override fun adImpressionsEvent(banner: String, parameters: String, account: String) {
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdImpressions", banner, parameters, "message",
                "message", account)
    }

    override fun adInterstitialClickActionGoogle(adLocation: String) {
        // The network is given as a fixed upper-case label, "GOOGLE" or "FACEBOOK". The Google and
        // Facebook variants of click, error and view must use the same spelling, or their events
        // will split into separate groups.
        analyticsKt.adInterstitialClickAction("GOOGLE", adLocation)
    }

    override fun adInterstitialClickFacebook(adLocation: String) {
        analyticsKt.adInterstitialClickAction("FACEBOOK", adLocation)
    }

    override fun adInterstitialErrorFacebook(errorReason: String, adLocation: String) {
        // Facebook passes a reason text and Google passes an error code, but both go into the same
        // parameter of adInterstitialError.
        analyticsKt.adInterstitialError("FACEBOOK", errorReason, adLocation)
    }

    override fun adInterstitialErrorGoogle(errorCode: String, adLocation: String) {
        analyticsKt.adInterstitialError("GOOGLE", errorCode, adLocation)
    }

    override fun adInterstitialViewFacebook(adLocation: String) {
        analyticsKt.adInterstitialView("FACEBOOK", adLocation)
    }

    override fun adInterstitialViewGoogle(adLocation: String) {
        analyticsKt.adInterstitialView("GOOGLE", adLocation)
    }

    /**
     * Category-alert arguments are nullable and are passed on as null; no default value is filled
     * in here.
     */
    override fun addCategoryAlertAction(action: String?, viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertAction(action, viewType, metathreads, type)
    }

    override fun addCategoryAlertActionAdd(category: String?, viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertActionAdd(category, viewType, metathreads, type)
    }

    override fun addCategoryAlertActionClick(viewType: String?, metathreads: String?, type: String?) {
        analytics.addCategoryAlertActionClick(viewType, metathreads, type)
    }

    override fun addCategoryAlertView(metathreads: String?, type: String?) {
        analytics.addCategoryAlertView(metathreads, type)
    }

    override fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlert(viewType, type)
    }

    override fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlertAction(viewType, action, type)
    }

    override fun accountsPopupAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    /**
     * accountsCount and hasUnread are forwarded as given, with no range check here.
     */
    override fun accountsPopupView(accountsCount: Int, hasUnread: Boolean) {
        analytics.accountsPopupView(accountsCount, hasUnread)
    }

    override fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean) {
        analytics.accountsPopupAccountClicked(position, hasUnread)
    }

    override fun accountsPopupCancelled(cancelWay: String?) {
        analytics.accountsPopupCancelled(cancelWay)
    }

    override fun addAccountFromPopup() {
        analytics.addAccountFromPopup()
    }

    override fun addContactDialogueAction(action: String?) {
        analytics.addContactDialogueAction(action)
    }

    override fun addAccountFromSignOutSection() {
        analytics.addAccountFromSignOutSection()
    }

    override fun ampLoadingError() {
        analytics.ampLoadingError()
    }

    /**
     * pushIds arrives as one String; any joining of several ids into it happens before this call.
     */
    override fun assertionPushRemoteException(pushIds: String) {
        analyticsKt.assertionPushRemoteException(pushIds)
    }

    /**
     * The count, folder and evaluate values are passed unchanged, and a zero count is still
     * reported. The three archive variants differ only in the screen they name and whether a
     * folder is sent.
     */
    override fun archiveSelectedMailsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        analytics.archiveSelectedMailsMessageList(selectedItemsCount, metaThreadFolder, evaluate)
    }

    override fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.archiveSelectedMailsSearchResults(selectedItemsCount, evaluate)
    }

    override fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.archiveSelectedMailsThreadList(selectedItemsCount, evaluate)
    }

    /**
     * Fields are forwarded in the order version, platform, OS version, language, device name,
     * region. They must stay in this order, since all are Strings and a swap would still compile.
     */
    override fun appInstall(appVersion: String, platform: String, osVersion: String, language: String, deviceName: String, region: String) {
        analytics.appInstall(appVersion, platform, osVersion, language, deviceName, region)
    }

    override fun authNavigationBackAction(step: String, type: String) {
        analytics.authNavigationBackAction(step, type)
    }

    override fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String) {
        analytics.authFailedAction(isExistingAccountLogin, domain, authType, failType)
    }

    override fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String,
                         from: String?, domain: String, authType: String, bindType: String, email: String?) {
        // A null from or email is sent as the literal text "null" rather than omitted, so the
        // downstream call always receives a non-null String and reports can still count these
        // cases under one value.
        analyticsKt.authDoneAction(isExistingAccountLogin, restoreType, isRestore, moreThanOne, from ?: "null", domain, authType, bindType,
                email ?: "null")
    }
}
