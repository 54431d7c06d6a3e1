/*
 * Maps the app-wide MailAppAnalytics interface onto two event sinks, MailAnalyticsKt and
 * MailAnalytics, which are both passed in through the constructor. Nearly every override hands its
 * event straight to one fixed sink method. Along the way a call may be renamed, get fixed literals
 * added, have nulls replaced by text, or turn an enum into its name or number.
 * newMailBundleAnalyze is the one method that computes values: it turns a Bundle into a size label
 * for each key. The only mutable state is lastSendSource. Smart-reply send paths set it, and
 * sendCancelAnalytic reads it, adds a fast-reply cancel event and then clears it. So the extra
 * event appears only when the send is reported before its cancel.
 */
package ru.pelraro.analytics

import android.os.Bundle
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.AdType
import ru.pelraro.logic.content.ad.Advertising
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.bundleEntry
import ru.pelraro.utils.getSizeRangeLabel

/**
 * Apart from lastSendSource, this class only routes calls. The sink is chosen per method, not per
 * feature area, so neighbouring events such as onChoiceAction and onChoiceOpened can end up in
 * different sinks. When wiring a new event, first check which sink already owns the matching
 * method.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Records that the most recent send came through a smart-reply path; null means no send is
     * pending. editMessageActionSend sets it to SmartReply when its flag is true, and so do both
     * onFastReplySendClicked variants and smartReplyPushAction. Only sendCancelAnalytic reads it
     * and resets it to null, so a mark stays in place until the next cancel is reported.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Tags where a pending send came from, so that sendCancelAnalytic can pick an extra event by
     * subtype. A new origin would be added here as another subtype and given its own branch in
     * that method's when.
     */
    sealed class SendSource {
        /**
         * Holds no data, so only the fact of a smart-reply origin is kept, not which reply or
         * stage was used; every assignment reuses this single instance.
         */
        object SmartReply : SendSource()
    }

    /**
     * Ad lifecycle events from here through adBannerAction go to analyticsKt, mostly under the
     * same method name and with arguments in the order received. A signature change here therefore
     * has to be made in MailAnalyticsKt too.
     */
    override fun adSpinerHidedEvent(onScreen: Boolean, index: Int) {
        analyticsKt.adSpinerHidedEvent(onScreen, index)
    }

    /**
     * position and mediationPosition are forwarded untouched, so they keep whatever indexing the
     * caller used. placementId and account come last in every adFb* call.
     */
    override fun adFbRequestEvent(position: Int, mediationPosition: Int, placementId: String, account: String) {
        analyticsKt.adFbRequestEvent(position, mediationPosition, placementId, account)
    }

    override fun adFbReceiveOk(position: Int, currentMediationPosition: Int, time: String, placementId: String, account: String) {
        analyticsKt.adFbReceiveOk(position, currentMediationPosition, time, placementId, account)
    }

    /**
     * The error text comes first, ahead of the two index values, and time arrives here already
     * formatted as a String.
     */
    override fun adFbReceiveError(adError: String, position: Int, currentMediationPosition: Int, time: String, placementId: String, account: String) {
        analyticsKt.adFbReceiveError(adError, position, currentMediationPosition, time, placementId, account)
    }

    /**
     * The adGoo* calls name the second index mediation rather than mediationPosition, but it fills
     * the same slot in the sink call.
     */
    override fun adGooRequestOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        analyticsKt.adGooRequestOk(position, mediation, time, placementId, account)
    }

    override fun adGooReceiveOk(position: Int, mediation: Int, time: String, placementId: String, account: String) {
        analyticsKt.adGooRequestOk(position, mediation, time, placementId, account)
    }

    /**
     * errorCode is carried as a String, so any numeric code must be converted by the caller before
     * it reaches this method.
     */
    override fun adGooReceiveError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String, account: String) {
        analyticsKt.adGooReceiveError(errorCode, position, mediation, time, placementId, account)
    }

    /**
     * Unlike the ok and error events above, the request event carries no time value, only the two
     * indexes, the placement and the account.
     */
    override fun adGooRequest(position: Int, mediation: Int, placementId: String, account: String) {
        analyticsKt.adGooRequest(position, mediation, placementId, account)
    }

    /**
     * fields is handed on as the same Map object; no copy is made in this class.
     */
    override fun adViewInfo(rbId: String, provider: String, placementId: String, fields: Map<String, String>, account: String) {
        analyticsKt.adViewInfo(rbId, provider, placementId, fields, account)
    }

    /**
     * bannersInfo may be null and is passed through as null, so how an absent info object is
     * reported is up to the sink.
     */
    override fun adError(message: String, bannersInfo: AdAnalytics.AdAnalyticInfo?, account: String) {
        analyticsKt.adError(message, bannersInfo, account)
    }

    /**
     * Eight values are passed in a row, including three adjacent Int parameters. Swapping
     * adFirstIndex, adInterval and adMinLettersForInjection would still compile, so keep the sink
     * call in exactly this order.
     */
    override fun adCaseState(adDisplayCase: String, bannerSettingsHash: String, closedBanners: String, closeTimeout: Long, adFirstIndex: Int, adInterval: Int, adMinLettersForInjection: Int, account: String) {
        analyticsKt.adCaseState(adDisplayCase, bannerSettingsHash, closedBanners, closeTimeout, adFirstIndex, adInterval, adMinLettersForInjection, account)
    }

    /**
     * Read-message ad events carry no parameters, not even an account.
     */
    override fun adsReadMsgAction() {
        analyticsKt.adsReadMsgAction()
    }

    override fun adsReadMsgView() {
        analyticsKt.adsReadMsgView()
    }

    /**
     * The start-tracking, bind and shown banner events share one shape, an AdAnalyticInfo plus the
     * account, and differ only in the sink method they call.
     */
    override fun adBannerStartTrackingEvent(info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerStartTrackingEvent(info, account)
    }

    override fun adBannerBindEvent(info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerBindEvent(info, account)
    }

    override fun adBannerShownEvent(info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerShownEvent(info, account)
    }

    /**
     * reason is the only nullable value in the adMT* group and is forwarded unchanged, null
     * included.
     */
    override fun adMTRequestError(reason: String?, position: Int, mediation: Int, adSource: String, time: String, placementId: String, account: String) {
        analyticsKt.adMTRequestError(reason, position, mediation, adSource, time, placementId, account)
    }

    /**
     * This is the only adMT* call that carries fromCache, which is appended after account.
     */
    override fun adMTRequestOk(position: Int, mediation: Int, adSource: String, time: String, placementId: String, account: String, fromCache: Boolean) {
        analyticsKt.adMTRequestOk(position, mediation, adSource, time, placementId, account, fromCache)
    }

    override fun adMTRequest(position: Int, mediation: Int, placementId: String, account: String) {
        analyticsKt.adMTRequest(position, mediation, placementId, account)
    }

    /**
     * The action string comes first, ahead of the info object, unlike the three banner-stage
     * events above.
     */
    override fun adBannerAction(action: String, info: AdAnalytics.AdAnalyticInfo, account: String) {
        analyticsKt.adBannerAction(action, info, account)
    }

    /**
     * Reports that a banner slot had no ad source. type.name sends the enum constant's declared
     * name, so renaming an AdType constant changes the value that gets reported.
     */
    override fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: AdType) {
        // Interstitials have no banner position, so the default is reported
        if (type == AdType.INTERSTITIAL) {
            // The two-argument sink overload leaves out the banner position entirely.
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name)
        } else {
            // bannerPosition is this method's first parameter, but it goes in the last slot of the
            // sink call.
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name, bannerPosition)
        }
    }

    /**
     * Applies the same branching to the Advertising.Type enum, so both enum families produce the
     * same event shape. For example, Advertising.Type.INTERSTITIAL with mediation 2 sends (2,
     * "INTERSTITIAL") and drops bannerPosition.
     */
    override fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: Advertising.Type) {
        if (type == Advertising.Type.INTERSTITIAL) {
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name)
        } else {
            analyticsKt.adBannerNoAdSourceError(mediationPositionInBanner, type.name, bannerPosition)
        }
    }

    /**
     * Video ad events are renamed from adMtVideo* to onMtVideo* on analyticsKt. Only the loaded
     * event carries fromCache and loadTime; the others send just the position, source and
     * placement.
     */
    override fun adMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, fromCache: Boolean, loadTime: String) {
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

    /**
     * Goes to analytics, not analyticsKt, even though it sits among the ad methods.
     */
    override fun accessErrorProfileNull() {
        analytics.accessErrorProfileNull()
    }

    /**
     * adMTBanner* calls map to onMyTargetBanner* on analyticsKt. Here type is a free-form String,
     * not the AdType enum used by adBannerNoAdSourceError.
     */
    override fun adMTBannerShown(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String) {
        analyticsKt.onMyTargetBannerShown(position, mediation, adSource, placementId, type, account)
    }

    override fun adMTBannerClick(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String) {
        analyticsKt.onMyTargetBannerClick(position, mediation, adSource, placementId, type, account)
    }

    /**
     * The four read-email wrappers share one sink method. The event name literal goes first, then
     * banner and parameters, then the fixed pair "message", "message", then the account. For
     * example, adClickEvent("b", "p", "acc") sends ("AdClick", "b", "p", "message", "message",
     * "acc").
     */
    override fun adClickEvent(banner: String, parameters: String, account: String) {
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdClick", banner, parameters, "message",
                "message", account)
    }

    override fun adGooRequestEvent(banner: String, parameters: String, account: String) {
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdGooRequest", banner, parameters, "message",
                "message", account)
    }

    override fun addGooReceiveEvent(banner: String, parameters: String, account: String) {
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdGooRequest", banner, parameters, "message",
                "message", account)
    }

    /**
     * Puts the "AdImpressions" literal in the first slot; the rest of the layout matches
     * adClickEvent.
     */
    override fun adImpressionsEvent(banner: String, parameters: String, account: String) {
        analyticsKt.sendAdAnalyticsOnReadEmailScreen("AdImpressions", banner, parameters, "message",
                "message", account)
    }

    /**
     * Interstitial events turn the provider into a literal first argument, so a single sink method
     * per event kind serves both providers. The location string follows unchanged.
     */
    override fun adInterstitialClickActionGoogle(adLocation: String) {
        analyticsKt.adInterstitialClickAction("GOOGLE", adLocation)
    }

    override fun adInterstitialClickFacebook(adLocation: String) {
        analyticsKt.adInterstitialClickAction("FACEBOOK", adLocation)
    }

    /**
     * The error value sits between the provider literal and the location. One provider supplies a
     * reason text and the other an error code, and both land in the same String slot.
     */
    override fun adInterstitialErrorFacebook(errorReason: String, adLocation: String) {
        analyticsKt.adInterstitialError("FACEBOOK", errorReason, adLocation)
    }

    override fun adInterstitialErrorGoogle(errorCode: String, adLocation: String) {
        analyticsKt.adInterstitialError("GOOGLE", errorCode, adLocation)
    }

    /**
     * View events use the same provider-literal pattern, with only the location after it.
     */
    override fun adInterstitialViewFacebook(adLocation: String) {
        analyticsKt.adInterstitialView("FACEBOOK", adLocation)
    }

    override fun adInterstitialViewGoogle(adLocation: String) {
        analyticsKt.adInterstitialView("GOOGLE", adLocation)
    }

    /**
     * Category-alert events go to analytics with every nullable String passed as it is. Unlike
     * authDoneAction, nulls are not replaced with text here.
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

    /**
     * The view event sends only metathreads and type, without viewType or action.
     */
    override fun addCategoryAlertView(metathreads: String?, type: String?) {
        analytics.addCategoryAlertView(metathreads, type)
    }

    override fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlert(viewType, type)
    }

    override fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?) {
        analytics.addCategoryAlertAddFilterAlertAction(viewType, action, type)
    }

    /**
     * Account-popup events go to analytics. The view event reports an account count and an unread
     * flag; the click reports the tapped position with the same flag.
     */
    override fun accountsPopupAccountsUpdated() {
        analytics.accountsPopupAccountsUpdated()
    }

    override fun accountsPopupView(accountsCount: Int, hasUnread: Boolean) {
        analytics.accountsPopupView(accountsCount, hasUnread)
    }

    override fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean) {
        analytics.accountsPopupAccountClicked(position, hasUnread)
    }

    /**
     * cancelWay may be null and is forwarded unchanged.
     */
    override fun accountsPopupCancelled(cancelWay: String?) {
        analytics.accountsPopupCancelled(cancelWay)
    }

    override fun addAccountFromPopup() {
        analytics.addAccountFromPopup()
    }

    /**
     * action is nullable and is passed through as null when absent.
     */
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
     * pushIds is already a single String, so any joining of several ids happens in the caller.
     * This event goes to analyticsKt.
     */
    override fun assertionPushRemoteException(pushIds: String) {
        analyticsKt.assertionPushRemoteException(pushIds)
    }

    /**
     * Bulk archive is reported separately for each screen. The message-list variant adds
     * metaThreadFolder; the search and thread variants send only the count and the evaluate
     * string.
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
     * Six String values in a row. Because they share one type, a reordering would still compile,
     * so keep the order aligned with the sink.
     */
    override fun appInstall(appVersion: String, platform: String, osVersion: String, language: String, deviceName: String, region: String) {
        analytics.appInstall(appVersion, platform, osVersion, language, deviceName, region)
    }

    override fun authNavigationBackAction(step: String, type: String) {
        analytics.authNavigationBackAction(step, type)
    }

    /**
     * isExistingAccountLogin comes first, followed by three Strings: domain, authType and
     * failType.
     */
    override fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String) {
        analytics.authFailedAction(isExistingAccountLogin, domain, authType, failType)
    }

    /**
     * Among the neighbouring auth events, this is the only one routed to analyticsKt and the only
     * one that rewrites arguments before sending.
     */
    override fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String,
                         from: String?, domain: String, authType: String, bindType: String, email: String?) {
        // A null from or email is sent as the four-letter text "null", so the sink always receives
        // text. For example, from = null and email = "x" sends "null" and "x". The other seven
        // arguments pass through unchanged.
        analyticsKt.authDoneAction(isExistingAccountLogin, restoreType, isRestore, moreThanOne, from ?: "null", domain, authType, bindType,
                email ?: "null")
    }

    /**
     * Reports a send from the compose screen and, as a side effect, records a smart-reply origin
     * for sendCancelAnalytic. isFromSmartReply itself is not part of the forwarded event.
     */
    override fun editMessageActionSend(
        attachCount: Int,
        stickersCount: Int,
        moneyCount: Int,
        mail: String?,
        bodyLength: String?,
        signatureLength: String?,
        isFromSmartReply: Boolean,
    ) {
        // Only a true flag touches lastSendSource. A false flag leaves any earlier SmartReply mark
        // in place instead of clearing it.
        if (isFromSmartReply) {
            lastSendSource = SendSource.SmartReply
        }

        // Six of the seven parameters are forwarded in order. mail, bodyLength and signatureLength
        // may be null and pass through unchanged.
        analytics.editMessageActionSend(
            attachCount,
            stickersCount,
            moneyCount,
            mail,
            bodyLength,
            signatureLength
        )
    }

    /**
     * Sends the general view event every time, plus a stage-specific event when hasStageSmartReply
     * is true. So a single screen view can produce two events.
     */
    override fun editMessageViewInfo(
        hasReplies: Boolean,
        isLaunchFromPush: Boolean,
        isLaunchFromPushSmartReplyChoice: Boolean,
        hasStageSmartReply: Boolean,
        isDefaultSmartReply: Boolean,
        sendMessageType: String
    ) {
        analytics.editMessageViewInfo(
            hasReplies,
            isLaunchFromPush,
            isLaunchFromPushSmartReplyChoice,
            hasStageSmartReply,
            isDefaultSmartReply,
            sendMessageType
        )
        // The stage event leaves out hasStageSmartReply because this branch already implies it is
        // true. With hasStageSmartReply = false, only the first event is sent.
        if (hasStageSmartReply) {
            analytics.editMessageViewInfoStage(
                hasReplies,
                isLaunchFromPush,
                isLaunchFromPushSmartReplyChoice,
                isDefaultSmartReply,
                sendMessageType
            )
        }
    }

    /**
     * Bad-ad events go to analyticsKt with their arguments unchanged.
     */
    override fun badAdBindError(errorDescription: String) {
        analyticsKt.badAdBindError(errorDescription)
    }

    override fun badAdError(error: String) {
        analyticsKt.badAdError(error)
    }

    /**
     * missingRes is the only nullable value and is forwarded as it is; fields is passed on as the
     * same Map object.
     */
    override fun badAdView(
        rbId: String,
        provider: String,
        missingRes: String?,
        placementId: String,
        fields: Map<String, String>,
        account: String
    ) {
        analyticsKt.badAdView(rbId, provider, missingRes, placementId, fields, account)
    }

    /**
     * These four request-status events are renamed on analyticsKt. The current-account bind goes
     * to onBindCurrentAccountRequest, the new-account bind to onBindInitRequest, and the two auth
     * requests to onMailAuthRequest and onVkAuthRequest.
     */
    override fun bindCurrentAccountRequest(status: String) {
        analyticsKt.onBindCurrentAccountRequest(status)
    }

    override fun bindNewAccountRequest(status: String) {
        analyticsKt.onBindInitRequest(status)
    }

    override fun getMailAuthRequest(status: String) {
        analyticsKt.onMailAuthRequest(status)
    }

    override fun getVkAuthRequest(status: String) {
        analyticsKt.onVkAuthRequest(status)
    }

    /**
     * Offline bonus events go to analytics with partner first and account second, the pair order
     * used throughout this group.
     */
    override fun bonusOfflineCardBarcodeClicked(partner: String, account: String) {
        analytics.bonusOfflineCardBarcodeClicked(partner, account)
    }

    override fun bonusOfflineCardDetailsClicked(partner: String, account: String) {
        analytics.bonusOfflineCardDetailsClicked(partner, account)
    }

    /**
     * Unlike its neighbours, this event takes a numeric id and a UTC timestamp as Longs, with
     * account between them.
     */
    override fun bonusOfflineFullscreenBarcode(
        id: Long,
        account: String,
        timeUTC: Long
    ) {
        analytics.bonusOfflineFullscreenBarcode(id, account, timeUTC)
    }

    override fun bonusOfflineHelpClicked(partner: String, account: String) {
        analytics.bonusOfflineHelpClicked(partner, account)
    }

    override fun bonusOfflineLoadingBarcode(partner: String, account: String) {
        analytics.bonusOfflineLoadingBarcode(partner, account)
    }

    override fun bonusOfflineLoadingImage(partner: String, account: String) {
        analytics.bonusOfflineLoadingImage(partner, account)
    }

    /**
     * highlighted is a nullable Boolean, so the sink can receive a third, unknown state besides
     * true and false.
     */
    override fun bonusOfflineSidebarView(highlighted: Boolean?) {
        analytics.bonusOfflineSidebarView(highlighted)
    }

    override fun bonusOfflineSwipeAddress(partner: String, account: String) {
        analytics.bonusOfflineSwipeAddress(partner, account)
    }

    /**
     * Bottom app bar events; the from and side strings are passed on without any checking.
     */
    override fun bottomAppBarLongClickAccount() {
        analytics.bottomAppBarLongClickAccount()
    }

    override fun bottomAppBarSendAccountAnalyticInvoke(from: String) {
        analytics.bottomAppBarSendAccountAnalyticInvoke(from)
    }

    override fun bottomAppBarSendFabClickedAnalytics() {
        analytics.bottomAppBarSendFabClickedAnalytics()
    }

    override fun bottomAppBarSendFoldersAnalyticInvoke(from: String) {
        analytics.bottomAppBarSendFoldersAnalyticInvoke(from)
    }

    override fun bottomAppBarSendSwipeAccountAnalytic(side: String) {
        analytics.bottomAppBarSendSwipeAccountAnalytic(side)
    }

    /**
     * Browser-screen menu actions, each a parameterless event on analytics.
     */
    override fun browserScreenActionCopyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun browserScreenActionOpenIn() {
        analytics.browserScreenActionOpenIn()
    }

    override fun browserScreenActionShare() {
        analytics.browserScreenActionShare()
    }

    /**
     * scaleSize is forwarded as text, so its format is decided by the caller.
     */
    override fun chooseImageCompressionAction(scaleSize: String) {
        analytics.chooseImageCompressionAction(scaleSize)
    }

    /**
     * The chosen email may be null and is forwarded as null; the list event carries no data.
     */
    override fun choseSenderEmailActionChose(email: String?) {
        analytics.choseSenderEmailActionChose(email)
    }

    override fun choseSenderEmailActionList() {
        analytics.choseSenderEmailActionList()
    }

    /**
     * isHighlighted comes before the nullable name.
     */
    override fun clickSettingsItemAction(isHighlighted: Boolean, name: String?) {
        analytics.clickSettingsItemAction(isHighlighted, name)
    }

    /**
     * viewCase may be null here. Compare sendOpenAppCloudAnalytic, which takes a non-null viewCase
     * and a nullable Boolean instead.
     */
    override fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean) {
        analytics.cloudFixButton(viewCase, isCloudInstalled)
    }

    /**
     * time is a Long, while quality and attachName are Strings; the value is passed through
     * without unit conversion.
     */
    override fun compressImageState(quality: String, attachName: String, time: Long) {
        analytics.compressImageState(quality, attachName, time)
    }

    override fun confirmDeleteRequest() {
        analytics.confirmDeleteRequest()
    }

    /**
     * Contact-access prompt events; the resolution may be null.
     */
    override fun contactAccessViewNotShown() {
        analytics.contactAccessViewNotShown()
    }

    override fun contactAccessViewResolutionState(resolution: String?) {
        analytics.contactAccessViewResolutionState(resolution)
    }

    /**
     * Renamed on the way: the attempt result goes to analytics.contactExportResult with result and
     * count in the same order.
     */
    override fun contactExportAttemptionResult(result: String, count: Int) {
        analytics.contactExportResult(result, count)
    }

    /**
     * Renamed on the way to analytics.startExportContacts.
     */
    override fun contactExportStarted() {
        analytics.startExportContacts()
    }

    /**
     * Each contact-info screen event carries the from string; the action click also sends which
     * action was tapped.
     */
    override fun contactInfoActionClicked(action: String, from: String) {
        analytics.contactInfoActionClicked(action, from)
    }

    override fun contactInfoSaveContact(from: String) {
        analytics.contactInfoSaveContact(from)
    }

    override fun contactInfoStartFilter(from: String) {
        analytics.contactInfoStartFilter(from)
    }

    override fun contactInfoView(from: String) {
        analytics.contactInfoView(from)
    }

    override fun contactInfoWriteLetter(from: String) {
        analytics.contactInfoWriteLetter(from)
    }

    /**
     * One of two contactNotificationAction overloads. The compiler picks by argument list, so this
     * one is used whenever a single nullable String is passed.
     */
    override fun contactNotificationAction(action: String?) {
        analytics.contactNotificationAction(action)
    }

    /**
     * The second overload takes a place and a needMute flag and reaches the matching two-argument
     * sink overload.
     */
    override fun contactNotificationAction(place: String?, needMute: Boolean) {
        analytics.contactNotificationAction(place, needMute)
    }

    override fun contactNotificationView() {
        analytics.contactNotificationView()
    }

    /**
     * The permission result for contact export is forwarded as text.
     */
    override fun contactPermissionToExportRequest(result: String) {
        analytics.contactPermissionToExportRequest(result)
    }

    /**
     * Contacts calls and view events, each parameterless on analytics.
     */
    override fun contactsCallsShown() {
        analytics.contactsCallsShown()
    }

    override fun contactsOnCallsClicked() {
        analytics.contactsOnCallsClicked()
    }

    override fun contactsView() {
        analytics.contactsView()
    }

    /**
     * step is forwarded as text for the account-creation click.
     */
    override fun createMailAccActionClick(step: String) {
        analytics.createMailAccActionClick(step)
    }

    /**
     * The action reports the new code-auth setting, while the error reports the value that was
     * expected.
     */
    override fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean) {
        analytics.defaultAuthTypeSettingsAction(isCodeAuthEnabled)
    }

    override fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean) {
        analytics.defaultAuthTypeSettingsError(expectedCodeAuthValue)
    }

    override fun defaultAuthTypeSettingsView() {
        analytics.defaultAuthTypeSettingsView()
    }

    override fun deleteAccountError(errorName: String) {
        analytics.deleteAccountError(errorName)
    }

    /**
     * Bulk delete is reported per screen, like the archive events; only the message-list variant
     * carries metaThreadFolder.
     */
    override fun deleteSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String
    ) {
        analytics.deleteSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate)
    }

    override fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.deleteSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.deleteSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    /**
     * Compose-screen events go to analytics; the nullable action and error strings pass through
     * unchanged.
     */
    override fun editMessageAction(action: String?) {
        analytics.editMessageAction(action)
    }

    override fun editMessageActionAddAttach(count: Int) {
        analytics.editMessageActionAddAttach(count)
    }

    override fun editMessageAttachAction(action: String?) {
        analytics.editMessageAttachAction(action)
    }

    override fun editMessageAttachActionCamera() {
        analytics.editMessageAttachActionCamera()
    }

    override fun editMessageAttachView() {
        analytics.editMessageAttachView()
    }

    override fun editMessageError(errorMessage: String?) {
        analytics.editMessageError(errorMessage)
    }

    override fun editMessageShareExtension() {
        analytics.editMessageShareExtension()
    }

    override fun editMessageView() {
        analytics.editMessageView()
    }

    /**
     * selectAllMode is forwarded as the single flag of the toggle event.
     */
    override fun editModeToggleSelection(selectAllMode: Boolean) {
        analytics.editModeToggleSelection(selectAllMode)
    }

    /**
     * Takes the same two flags as saveFilter, in the same order, but sends them as a separate edit
     * event.
     */
    override fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.editUpdateFilter(markAsRead, applyToInbox)
    }

    /**
     * withEmailLine is forwarded as a flag. Compare
     * sendEmailToMyselfSuggestionShownInAddressBookAnalytics, which takes the same flag.
     */
    override fun emailToMyselfAddressBookClicked(withEmailLine: Boolean) {
        analytics.emailToMyselfAddressBookClicked(withEmailLine)
    }

    /**
     * tabType may be null.
     */
    override fun emojiTabSelected(tabType: String?) {
        analytics.emojiTabSelected(tabType)
    }

    /**
     * Edit mode entered from the message list, tagged with the folder string.
     */
    override fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String) {
        analytics.enableEditModeWithMessageListAnalytic(metaThreadFolder)
    }

    override fun exitOrAddAccountDialogShown() {
        analytics.exitOrAddAccountDialogShown()
    }

    override fun experimentSimpleSignin(isExperiment: Boolean) {
        analytics.experimentSimpleSignin(isExperiment)
    }

    override fun feedbackActionSend() {
        analytics.feedbackActionSend()
    }

    override fun finesURLIdSigView() {
        analytics.finesURLIdSigView()
    }

    /**
     * The app click reports appName, position and slot; the matching view event below reports only
     * the position.
     */
    override fun folderListActionAppClick(appName: String, position: Int, slot: Int) {
        analytics.folderListActionAppClick(appName, position, slot)
    }

    override fun folderListActionAppView(position: Int) {
        analytics.folderListActionAppView(position)
    }

    override fun folderListNewAccountClick() {
        analytics.folderListNewAccountClick()
    }

    override fun folderPassRequiredError() {
        analytics.folderPassRequiredError()
    }

    /**
     * folder is forwarded as text.
     */
    override fun folderSelectDialogAction(folder: String) {
        analytics.folderSelectDialogAction(folder)
    }

    override fun getAttachesCountAnalytics(result: String) {
        analytics.getAttachesCountAnalytics(result)
    }

    override fun imageClickedAnalytic() {
        analytics.imageClickedAnalytic()
    }

    /**
     * In-mail promo events pass nullable strings through without defaults.
     */
    override fun inMailPromoAction(action: String?) {
        analytics.inMailPromoAction(action)
    }

    override fun inMailPromoMenuOpenAction(action: String?) {
        analytics.inMailPromoMenuOpenAction(action)
    }

    override fun inMailPromoView(res: String?) {
        analytics.inMailPromoView(res)
    }

    override fun leelooDesignPromoView() {
        analytics.leelooDesignPromoView()
    }

    /**
     * Four-argument overload of letterReminderAction; the seven-argument one below adds state,
     * reminderTime and reminderDate. Every value is a nullable String, so the overload is chosen
     * by argument count alone.
     */
    override fun letterReminderAction(
        action: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?
    ) {
        analytics.letterReminderAction(action, place, currentTime, currentDayOfWeek)
    }

    /**
     * All seven values are nullable Strings. Swapping two of them still compiles, so keep the
     * order identical to the sink.
     */
    override fun letterReminderAction(
        action: String?,
        state: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        analytics.letterReminderAction(
            action,
            state,
            place,
            currentTime,
            currentDayOfWeek,
            reminderTime,
            reminderDate
        )
    }

    /**
     * Both letterReminderDialogAction overloads take only nullable Strings, three here and four
     * below. Which sink event fires therefore depends purely on how many arguments the caller
     * passes.
     */
    override fun letterReminderDialogAction(
        item: String?,
        currentTime: String?,
        currentDayOfWeek: String?
    ) {
        analytics.letterReminderDialogAction(item, currentTime, currentDayOfWeek)
    }

    override fun letterReminderDialogAction(
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        analytics.letterReminderDialogAction(
            currentTime,
            currentDayOfWeek,
            reminderTime,
            reminderDate
        )
    }

    /**
     * The reminder view carries state plus the current and reminder time strings.
     */
    override fun letterReminderView(
        state: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        analytics.letterReminderView(
            state,
            currentTime,
            currentDayOfWeek,
            reminderTime,
            reminderDate
        )
    }

    /**
     * License-agreement events: accept sends contact and relId, the others a single action string.
     */
    override fun licenseAgreement(action: String) {
        analytics.licenseAgreement(action)
    }

    override fun licenseAgreementAccept(contact: String, relId: String) {
        analytics.licenseAgreementAccept(contact, relId)
    }

    override fun licenseAgreementPrompt(action: String) {
        analytics.licenseAgreementPrompt(action)
    }

    override fun licenseAgreementSettingsAction(action: String?) {
        analytics.licenseAgreementSettingsAction(action)
    }

    override fun localConfigurationLoadError() {
        analytics.localConfigurationLoadError()
    }

    /**
     * Four String account attributes in a fixed order; the compiler does not check their
     * positions.
     */
    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) {
        analytics.logAccount(domain, userOptOut, metaThread, theme)
    }

    override fun logAddRegistrationClick() {
        analytics.logAddRegistrationClick()
    }

    override fun logAuthCmdSucceed(status: String) {
        analytics.logAuthCmdSucceed(status)
    }

    /**
     * Two flags in order: the clicker-link flag first, then the trusted-link flag.
     */
    override fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean) {
        analytics.logClickerEvent(isClickerLink, isTrustedLink)
    }

    override fun logCodeExchangeResult(result: String) {
        analytics.logCodeExchangeResult(result)
    }

    /**
     * Enabling and disabling edit mode share one shape, a reason plus a folder id string.
     */
    override fun logDisablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logDisablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logEnablingEditMode(reason: String, folderIdForAnalytics: String) {
        analytics.logEnablingEditMode(reason, folderIdForAnalytics)
    }

    override fun logFailedSanitizeUrl(page: String) {
        analytics.logFailedSanitizeUrl(page)
    }

    override fun logFeesUrl(action: String) {
        analytics.logFeesUrl(action)
    }

    override fun logFolder(transport: String, inboxUnread2: String) {
        analytics.logFolder(transport, inboxUnread2)
    }

    /**
     * Storage and free-space reports pass their parameter maps on as the same objects.
     */
    override fun logFreeSpaceInfo(params: Map<String, String>) {
        analytics.logFreeSpaceInfo(params)
    }

    override fun logGeoUrlOpened(type: String) {
        analytics.logGeoUrlOpened(type)
    }

    override fun logHeaderCookieAbsent() {
        analytics.logHeaderCookieAbsent()
    }

    override fun logMailClick() {
        analytics.logMailClick()
    }

    override fun logMessageContentUpdate(account: String, folderId: Long, messageId: String) {
        analytics.logMessageContentUpdate(account, folderId, messageId)
    }

    override fun logNewRegistrationClick() {
        analytics.logNewRegistrationClick()
    }

    override fun logNonRedirectStatus(status: Int) {
        analytics.logNonRedirectStatus(status)
    }

    /**
     * timesRequested and timeDownloaded are adjacent Ints surrounded by Strings, so their order is
     * checked only by position.
     */
    override fun logParticularError(
        isAllAttachesPrefetched: String,
        folderId: Long,
        attachExtension: String,
        attachSizeMb: String,
        timesRequested: Int,
        timeDownloaded: Int,
        errorMessage: String
    ) {
        analytics.logParticularError(
            isAllAttachesPrefetched,
            folderId,
            attachExtension,
            attachSizeMb,
            timesRequested,
            timeDownloaded,
            errorMessage
        )
    }

    /**
     * Send-pipeline events: start and error carry a reason string, success carries nothing.
     */
    override fun logSendingErrorAnalytics(reason: String) {
        analytics.logSendingErrorAnalytics(reason)
    }

    override fun logSentSuccessfullyAnalytics() {
        analytics.logSentSuccessfullyAnalytics()
    }

    override fun logSettingsSendProcessResponse() {
        analytics.logSettingsSendProcessResponse()
    }

    override fun logSettingsSendResponseState(isOk: Boolean) {
        analytics.logSettingsSendResponseState(isOk)
    }

    override fun logShrinkDeclined() {
        analytics.logShrinkDeclined()
    }

    override fun logStartSendingAnalytics(reason: String) {
        analytics.logStartSendingAnalytics(reason)
    }

    override fun logStorageInfo(params: Map<String, String>) {
        analytics.logStorageInfo(params)
    }

    override fun logStorageInfoOther(params: Map<String, String>) {
        analytics.logStorageInfoOther(params)
    }

    /**
     * The purchase tracking result is an id string plus a success flag.
     */
    override fun logTrackPurchaseResult(id: String, result: Boolean) {
        analytics.logTrackPurchaseResult(id, result)
    }

    /**
     * reason comes before attachClass.
     */
    override fun logUploadAttachError(reason: String, attachClass: String) {
        analytics.logUploadAttachError(reason, attachClass)
    }

    /**
     * Login actions go to analytics; the restore-password event combines two flags with the step
     * string.
     */
    override fun loginActionImmediateCodeAuth() {
        analytics.loginActionImmediateCodeAuth()
    }

    override fun loginActionMissclick(step: String) {
        analytics.loginActionMissclick(step)
    }

    override fun loginActionOAuthLogin(type: String) {
        analytics.loginActionOAuthLogin(type)
    }

    override fun loginActionRestorePassword(wasPasswordError: Boolean, withEmail: Boolean, step: String) {
        analytics.loginActionRestorePassword(wasPasswordError, withEmail, step)
    }

    /**
     * loginActionSignIn has two overloads; this one sends only the step, and the next adds
     * isLocked.
     */
    override fun loginActionSignIn(step: String) {
        analytics.loginActionSignIn(step)
    }

    override fun loginActionSignIn(step: String, isLocked: Boolean) {
        analytics.loginActionSignIn(step, isLocked)
    }

    /**
     * error comes before step.
     */
    override fun loginError(error: String, step: String) {
        analytics.loginError(error, step)
    }

    override fun loginMyComAction(action: String) {
        analytics.loginMyComAction(action)
    }

    override fun loginMyComErrorInvalidCode() {
        analytics.loginMyComErrorInvalidCode()
    }

    override fun loginMyComView() {
        analytics.loginMyComView()
    }

    override fun loginRequiredError() {
        analytics.loginRequiredError()
    }

    override fun logoListClick(service: String) {
        analytics.logoListClick(service)
    }

    override fun mailAppWidgetSetCounterError(counter: Int) {
        analytics.mailAppWidgetSetCounterError(counter)
    }

    override fun mailToMyselfActionSend() {
        analytics.mailToMyselfActionSend()
    }

    /**
     * Mark-and-unselect is reported per screen with nameForLogger and count; only the message-list
     * variant adds metaThreadFolder first.
     */
    override fun markMailsAndUnselectMessageList(metaThreadFolder: String, nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectMessageList(metaThreadFolder, nameForLogger, count)
    }

    override fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectSearchResults(nameForLogger, count)
    }

    override fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectThreadList(nameForLogger, count)
    }

    /**
     * No-spam bulk marking follows the same per-screen pattern as the archive and delete events.
     */
    override fun markNoSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        analytics.markNoSpamSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate)
    }

    override fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.markNoSpamSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.markNoSpamSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    /**
     * Spam bulk marking uses the same per-screen pattern.
     */
    override fun markSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        analytics.markSpamSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate)
    }

    override fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.markSpamSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun markSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.markSpamSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

    override fun marusiaAuthError(reason: String) {
        analytics.marusiaAuthError(reason)
    }

    /**
     * Two messageAction overloads: a bare nullable action, and a fuller form with a thread flag,
     * messageId and account.
     */
    override fun messageAction(action: String?) {
        analytics.messageAction(action)
    }

    override fun messageAction(action: String?, thread: Boolean, messageId: String?, account: String?) {
        analytics.messageAction(action, thread, messageId, account)
    }

    override fun messageAttachAction(action: String?) {
        analytics.messageAttachAction(action)
    }

    override fun messageAttachView(mimeType: String?, type: String?) {
        analytics.messageAttachView(mimeType, type)
    }

    /**
     * messageId, action and account are all non-null here, unlike in messageAction.
     */
    override fun messageInThreadAction(messageId: String, action: String, account: String) {
        analytics.messageInThreadAction(messageId, action, account)
    }

    /**
     * time is a Long passed through untouched; account and messageId may be null.
     */
    override fun messageLeave(account: String?, messageId: String?, time: Long) {
        analytics.messageLeave(account, messageId, time)
    }

    override fun messageListAction(action: String?) {
        analytics.messageListAction(action)
    }

    /**
     * The avatar and snippet state events take nullable strings; messageListState reports both
     * together as flags.
     */
    override fun messageListAvatarsState(state: String?) {
        analytics.messageListAvatarsState(state)
    }

    /**
     * The panel action, skip and view events share the same six-argument shape, with viewCount and
     * index as the two Ints. Keep them in this order, since their type does not tell them apart.
     */
    override fun messageListPanelAction1(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        analytics.messageListPanelAction1(
            panelName,
            panelId,
            viewCount,
            location,
            index,
            leelooEnabled
        )
    }

    override fun messageListPanelAction2(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        analytics.messageListPanelAction2(
            panelName,
            panelId,
            viewCount,
            location,
            index,
            leelooEnabled
        )
    }

    override fun messageListPanelActionSkip(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        analytics.messageListPanelActionSkip(
            panelName,
            panelId,
            viewCount,
            location,
            index,
            leelooEnabled
        )
    }

    /**
     * Unlike the six-argument panel events, these take a non-null panelName and location plus one
     * flag.
     */
    override fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        analytics.messageListPanelFirstAction(panelName, location, isLeelooEnabled)
    }

    override fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean) {
        analytics.messageListPanelSecondAction(panelName, location, isLeelooEnabled)
    }

    override fun messageListPanelView(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    ) {
        analytics.messageListPanelView(
            panelName,
            panelId,
            viewCount,
            location,
            index,
            leelooEnabled
        )
    }

    /**
     * isMetaThreadFolder is a nullable String, not a Boolean, and is forwarded as text.
     */
    override fun messageListQuickAction(action: String?, isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?) {
        analytics.messageListQuickAction(action, isThreadsEnabled, folder, isMetaThreadFolder)
    }

    /**
     * The move-to-bin quick action takes the same values as messageListQuickAction minus the
     * action, and adds trashType at the end.
     */
    override fun messageListQuickActionMoveToBin(
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        trashType: String
    ) {
        analytics.messageListQuickActionMoveToBin(isThreadsEnabled, folder, isMetaThreadFolder, trashType)
    }

    override fun messageListSelectFilter(filter: String?) {
        analytics.messageListSelectFilter(filter)
    }

    override fun messageListSnippetsState(state: String?) {
        analytics.messageListSnippetsState(state)
    }

    override fun messageListState(avatars: Boolean, snippets: Boolean) {
        analytics.messageListState(avatars, snippets)
    }

    override fun messageListUndoAction(action: String) {
        analytics.messageListUndoAction(action)
    }

    /**
     * Two list-view events: one without a thread flag and one with it between isFromPush and
     * folderName.
     */
    override fun messageListView(isFromPush: Boolean, folderName: String) {
        analytics.messageListView(isFromPush, folderName)
    }

    override fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String) {
        analytics.messageListViewWithThread(isFromPush, isThreadEnabled, folderName)
    }

    override fun messageOptionMenuView() {
        analytics.messageOptionMenuView()
    }

    /**
     * pageChangeMethod comes first, then messageId and account.
     */
    override fun messagePageChange(pageChangeMethod: String, messageId: String, account: String) {
        analytics.messagePageChange(pageChangeMethod, messageId, account)
    }

    /**
     * params may be null and is passed on as null, not as an empty map.
     */
    override fun messageSendEnqueue(params: Map<String, String>?) {
        analytics.messageSendEnqueue(params)
    }

    override fun messageUndoAction(action: String) {
        analytics.messageUndoAction(action)
    }

    /**
     * hasHtmlThumbnail is the only value on the basic message view event.
     */
    override fun messageViewEvent(hasHtmlThumbnail: Boolean) {
        analytics.messageViewEvent(hasHtmlThumbnail)
    }

    /**
     * Smart-reply view events come in pairs: a base form with stage and isDefault, and a Stage
     * form that drops the stage flag.
     */
    override fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpened(stage, isDefault)
    }

    override fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean) {
        analytics.messageViewMessageWithSmartReplyOpenedStage(isDefault)
    }

    override fun messageViewRead(duration: String?) {
        analytics.messageViewRead(duration)
    }

    override fun messageViewScrollEvent() {
        analytics.messageViewScrollEvent()
    }

    override fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewSmartReplyClicked(stage, isDefault)
    }

    override fun messageViewSmartReplyClickedStage(isDefault: Boolean) {
        analytics.messageViewSmartReplyClickedStage(isDefault)
    }

    override fun messageViewSmartReplyShownStageView(isDefault: Boolean) {
        analytics.messageViewSmartReplyShownStageView(isDefault)
    }

    override fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean) {
        analytics.messageViewSmartReplyShownView(stage, isDefault)
    }

    override fun messageViewSquashButtonClicked(isExpanded: Boolean) {
        analytics.messageViewSquashButtonClicked(isExpanded)
    }

    /**
     * metaThreadToolbarAction has three overloads: action, screen and folderId as Strings; action,
     * an unread flag and screen; and the second form plus folderId. The Boolean in second position
     * is what separates the first overload from the other two.
     */
    override fun metaThreadToolbarAction(action: String?, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarAction(action, screen, folderId)
    }

    override fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarAction(action, hasUnreadMessages, screen)
    }

    override fun metaThreadToolbarAction(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        folderId: String?
    ) {
        analytics.metaThreadToolbarAction(action, hasUnreadMessages, screen, folderId)
    }

    /**
     * The count-bucket and folder variants have their own names instead of being overloads, so
     * each reaches a distinct sink method.
     */
    override fun metaThreadToolbarActionWithCountBucket(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        countBucket: String?
    ) {
        analytics.metaThreadToolbarActionWithCountBucket(action, hasUnreadMessages, screen, countBucket)
    }

    override fun metaThreadToolbarActionWithFolder(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        folderId: String?,
        countBucket: String?
    ) {
        analytics.metaThreadToolbarActionWithFolder(action, hasUnreadMessages, screen, folderId, countBucket)
    }

    /**
     * Two view overloads, one with folderId and one without.
     */
    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen)
    }

    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen, folderId)
    }

    /**
     * The initialization state and description go to analyticsKt.
     */
    override fun mobileAdsInitializationResult(state: String, description: String) {
        analyticsKt.mobileAdsInitializationResult(state, description)
    }

    /**
     * Money-transfer compose events take an action and a message type.
     */
    override fun moneyTransferCompose(action: String, messageType: String) {
        analytics.moneyTransferCompose(action, messageType)
    }

    override fun moneyTransferComposeParsing(success: String?, messageType: String?) {
        analytics.moneyTransferComposeParsing(success, messageType)
    }

    /**
     * Calls the two-argument moneyTransferWebFormOpen on analytics with action and messageType.
     * The one-argument overload is reached from moneyTransferWebFormOpen below.
     */
    override fun moneyTransferWebFormAction(action: String?, messageType: String?) {
        analytics.moneyTransferWebFormOpen(action, messageType)
    }

    /**
     * hasResult is a flag; messageType may be null.
     */
    override fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String?) {
        analytics.moneyTransferWebFormClosed(hasResult, messageType)
    }

    override fun moneyTransferWebFormOpen(type: String?) {
        analytics.moneyTransferWebFormOpen(type)
    }

    /**
     * More-tab events on analytics; there are shown and click pairs for calls, clean master, mini
     * apps and payments.
     */
    override fun moreTabCallsShown() {
        analytics.moreTabCallsShown()
    }

    override fun moreTabCleanMasterShown() {
        analytics.moreTabCleanMasterShown()
    }

    /**
     * Both the shown and click events for the mini-apps catalog carry authorizedInVkConnect.
     */
    override fun moreTabMiniAppsCatalogShown(authorizedInVkConnect: Boolean) {
        analytics.moreTabMiniAppsCatalogShown(authorizedInVkConnect)
    }

    override fun moreTabOnCallsClicked() {
        analytics.moreTabOnCallsClicked()
    }

    override fun moreTabOnCleanMasterClicked() {
        analytics.moreTabOnCleanMasterClicked()
    }

    override fun moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect: Boolean) {
        analytics.moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect)
    }

    override fun moreTabOnPaymentsClicked() {
        analytics.moreTabOnPaymentsClicked()
    }

    override fun moreTabPaymentsShown() {
        analytics.moreTabPaymentsShown()
    }

    override fun moreTabShown(count: Int) {
        analytics.moreTabShown(count)
    }

    /**
     * Bulk move adds fromFolder at the end of each per-screen variant.
     */
    override fun moveSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, fromFolder)
    }

    override fun moveSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsSearchResults(selectedItemsCount, evaluate, fromFolder)
    }

    override fun moveSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, fromFolder: String) {
        analytics.moveSelectedItemsThreadList(selectedItemsCount, evaluate, fromFolder)
    }

    /**
     * Bulk move-to-bin adds trashType at the end of each per-screen variant.
     */
    override fun moveToBinSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        trashType: String
    ) {
        analytics.moveToBinSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate, trashType)
    }

    override fun moveToBinSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String, trashType: String) {
        analytics.moveToBinSelectedItemsSearchResults(selectedItemsCount, evaluate, trashType)
    }

    override fun moveToBinSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String, trashType: String) {
        analytics.moveToBinSelectedItemsThreadList(selectedItemsCount, evaluate, trashType)
    }

    /**
     * Goes to analyticsKt, while the move events around it go to analytics.
     */
    override fun moveToFolderCancelled() {
        analyticsKt.moveToFolderCancelled()
    }

    /**
     * SDK auth events take the caller's package name; the status variants further down add a
     * status string.
     */
    override fun mrSdkAuthGetAccount(callerPackageName: String) {
        analytics.mrSdkAuthGetAccount(callerPackageName)
    }

    override fun multiSelectTutorialAction(actionName: String) {
        analytics.multiSelectTutorialAction(actionName)
    }

    /**
     * The push setting is sent as a flag here and as a params string in the action variant.
     */
    override fun settingsPushEnable(isEnable: Boolean) {
        analytics.settingsPushEnable(isEnable)
    }

    override fun settingsPushEnableAction(params: String) {
        analytics.settingsPushEnableAction(params)
    }

    /**
     * Call-related events on analytics; the intent strings may be null.
     */
    override fun fakeLeaveCall() { analytics.fakeLeaveCall() }

    override fun fakeAddContact() {
        analytics.fakeAddContact()
    }

    override fun invalidMakeCallIntent(intent: String?, component: String?) { analytics.invalidMakeCallIntent(intent, component) }

    /**
     * outgoingCall comes before the participant position.
     */
    override fun participantAddContact(outgoingCall: Boolean, position: Int) {
        analytics.participantAddContact(outgoingCall, position)
    }

    override fun tryToMakeCall(intent: String?) {
        analytics.tryToMakeCall(intent)
    }

    /**
     * Login events for this group; the success event sends promoSource and ttlBucket as text.
     */
    override fun logInMyMailClick() {
        analytics.logInMyMailClick()
    }

    override fun myMailHelloScreenView() {
        analytics.myMailHelloScreenView()
    }

    override fun logInMyMailState(inMyState: Boolean) {
        analytics.logInMyMailState(inMyState)
    }

    override fun logInMyMailSuccess(promoSource: String, ttlBucket: String) {
        analytics.logInMyMailSuccess(promoSource, ttlBucket)
    }

    /**
     * Calendar service start and boot-start events, both parameterless.
     */
    override fun startCalendarAppService() {
        analytics.startCalendarAppService()
    }

    override fun startCalendarAppOnBoot() {
        analytics.startCalendarAppOnBoot()
    }

    /**
     * FAB drag events; the stop event reports x and y as Floats, with no conversion.
     */
    override fun onFabDragInProgress() {
        analytics.onFabDragInProgress()
    }

    override fun onFabDragStarted() {
        analytics.onFabDragStarted()
    }

    override fun onFabStoppedAtPosition(x: Float, y: Float) {
        analytics.onFabStoppedAtPosition(x, y)
    }

    /**
     * The status variants pair the caller package with a status string.
     */
    override fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String) {
        analytics.mrSdkAuthGetAccountStatus(callerPackageName, status)
    }

    override fun mrSdkAuthLoginQuiet(callerPackageName: String) {
        analytics.mrSdkAuthLoginQuiet(callerPackageName)
    }

    override fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String) {
        analytics.mrSdkAuthLoginQuietStatus(callerPackageName, status)
    }

    override fun mrSdkAuthView(callerPackageName: String) {
        analytics.mrSdkAuthView(callerPackageName)
    }

    override fun mrsdkAuthOAuthWebview() {
        analytics.mrsdkAuthOAuthWebview()
    }

    override fun mrsdkAuthSilentCode() {
        analytics.mrsdkAuthSilentCode()
    }

    /**
     * All six values may be null, the events map included, and they are forwarded in order.
     */
    override fun networkCommandAnalytics(eventName: String?,
                                         requestName: String?,
                                         time: String?,
                                         networkClass: String?,
                                         deviceAge: String?,
                                         events: Map<String, String>?) {
        analytics.networkCommandAnalytics(
            eventName,
            requestName,
            time,
            networkClass,
            deviceAge,
            events
        )
    }

    /**
     * Renamed to portalRequestAnalytic on analyticsKt. Timing and sizes arrive as bucket labels,
     * and the status code comes last as an Int.
     */
    override fun networkRequestAnalytic(portalAppId: String, host: String, path: String, requestContentType: String, responseContentType: String, evaluationTimeBucket: String, requestSizeBucket: String, responseSizeBucket: String, httpStatusCode: Int) {
        analyticsKt.portalRequestAnalytic(portalAppId,host,path,requestContentType,responseContentType,evaluationTimeBucket,requestSizeBucket,responseSizeBucket,httpStatusCode)
    }

    /**
     * The detailed variant goes to portalRequestDetailedAnalytic and sends the raw
     * evaluationTimeInMillis as an Int instead of a time bucket; the sizes are still bucket
     * strings.
     */
    override fun networkRequestDetailedAnalytic(portalAppId: String, host: String, path: String, requestContentType: String, responseContentType: String, evaluationTimeInMillis: Int, requestSizeBucket: String, responseSizeBucket: String, httpStatusCode: Int) {
        analyticsKt.portalRequestDetailedAnalytic(portalAppId,host,path,requestContentType,responseContentType,evaluationTimeInMillis,requestSizeBucket,responseSizeBucket,httpStatusCode)
    }

    /**
     * New-email popup events on analytics: the cancel carries a nullable way, and the contact
     * click carries a position.
     */
    override fun newEmailPopupCancelled(way: String?) {
        analytics.newEmailPopupCancelled(way)
    }

    override fun newEmailPopupContactClicked(position: Int) {
        analytics.newEmailPopupContactClicked(position)
    }

    override fun newEmailPopupContactsUpdated() {
        analytics.newEmailPopupContactsUpdated()
    }

    override fun newEmailPopupCreateCall() {
        analytics.newEmailPopupCreateCall()
    }

    override fun newEmailPopupCreateEvent() {
        analytics.newEmailPopupCreateEvent()
    }

    override fun newEmailPopupCreateTask() {
        analytics.newEmailPopupCreateTask()
    }

    override fun newEmailPopupEmailToMyselfClicked() {
        analytics.newEmailPopupEmailToMyselfClicked()
    }

    override fun newEmailPopupEmailToMyselfFunnelEvent() {
        analytics.newEmailPopupEmailToMyselfFunnelEvent()
    }

    /**
     * contactCount and emailToMyselfEnabled describe the popup as it was shown.
     */
    override fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean) {
        analytics.newEmailPopupView(contactCount, emailToMyselfEnabled)
    }

    override fun newEmailPopupWriteEmailClicked() {
        analytics.newEmailPopupWriteEmailClicked()
    }

    /**
     * Turns a compose-screen argument Bundle into a size label for each key, plus one label for
     * the body length, and sends both to analyticsKt with isOnSaveInstance between them.
     */
    override fun newMailBundleAnalyze(
        args: Bundle?,
        isOnSaveInstance: Boolean,
        newMailParams: NewMailParameters?
    ) {
        // A null Bundle sends nothing. An empty Bundle still sends an event, with an empty map.
        if (args != null) {
            // The safe call on keySet() skips the event if it returns null. Each key is paired
            // with args[it], wrapped by bundleEntry, measured by BundleSize.largestSizeOf and
            // labelled by getSizeRangeLabel; keys in a set are unique, so associate never
            // overwrites an entry. The body label comes from the character length of
            // newMailParams.body, and the text "0" is sent when params or body is null. For
            // example, keys a and b with body "hi" give a two-entry map and getSizeRangeLabel(2).
            args.keySet()?.let { keys ->
                analyticsKt.newMailBundleAnalyze(
                    keys.associate { it to getSizeRangeLabel(BundleSize.largestSizeOf(bundleEntry(it to args[it]))) },
                    isOnSaveInstance,
                    newMailParams?.body?.let { getSizeRangeLabel(it.length) } ?: "0"
                )
            }
        }
    }

    /**
     * Notification settings events on analytics; the state strings may be null.
     */
    override fun notificationFilterStateChanged(isMuted: Boolean) {
        analytics.notificationFilterStateChanged(isMuted)
    }

    override fun notificationPromoPlateShown() {
        analytics.notificationPromoPlateShown()
    }

    override fun notificationsAction(action: String?) {
        analytics.notificationsAction(action)
    }

    override fun notificationsDoNotDisturbAction(state: String?) {
        analytics.notificationsDoNotDisturbAction(state)
    }

    override fun notificationsDoNotDisturbView() {
        analytics.notificationsDoNotDisturbView()
    }

    override fun notificationsState(enable: Boolean) {
        analytics.notificationsState(enable)
    }

    /**
     * Abandoned-cart events share one shape: company, messageId, status, account and
     * placeOfShowing, all Strings in this order.
     */
    override fun onAbandonedCartBuyButtonClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartBuyButtonClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartCollapsed(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartExpanded(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartExpanded(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartFindOutMoreClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartFindOutMoreClicked(company, messageId, status, account, placeOfShowing)
    }

    /**
     * The status-change event replaces status with statusBefore and statusAfter, placed after
     * account rather than before it.
     */
    override fun onAbandonedCartPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartPaymentStatusChanged(
            company,
            messageId,
            account,
            statusBefore,
            statusAfter,
            placeOfShowing
        )
    }

    override fun onAbandonedCartShowOrderClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartShowOrderClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartShowPaymentReceiptClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartShowPaymentReceiptClicked(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartShown(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartShown(company, messageId, status, account, placeOfShowing)
    }

    override fun onAbandonedCartUpdateStatusClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onAbandonedCartUpdateStatusClicked(company, messageId, status, account, placeOfShowing)
    }

    /**
     * Account drawer events on analytics; the avatar click carries the account state text.
     */
    override fun onAccountDrawerAvatarClick(accountState: String) {
        analytics.onAccountDrawerAvatarClick(accountState)
    }

    override fun onAccountDrawerExpanded() {
        analytics.onAccountDrawerExpanded()
    }

    override fun onAccountDrawerOpened() {
        analytics.onAccountDrawerOpened()
    }

    /**
     * Three Int counters followed by four Booleans. Values of the same type can be swapped without
     * a compile error, so match the sink order exactly.
     */
    override fun onAccountRegistered(localErrorsCount: Int, serverErrorsCount: Int, nextButtonClicksCount: Int, hasNameErrors: Boolean, hasSecondNameErrors: Boolean, suggestedEmailClicked: Boolean, suggestedEmailUsed: Boolean) {
        analytics.onAccountRegistered(localErrorsCount, serverErrorsCount, nextButtonClicksCount, hasNameErrors, hasSecondNameErrors, suggestedEmailClicked, suggestedEmailUsed)
    }

    /**
     * Expression-bodied forward: the override returns whatever the sink method returns.
     */
    override fun onAccountSelectViewByClickAddPhonePref() = analytics.onAccountSelectViewByClickAddPhonePref()

    override fun onAccountSelectViewByClickManageSubscriptionPref() = analytics.onAccountSelectViewByClickManageSubscriptionPref()

    /**
     * hasMultipleAccounts is a nullable String, not a Boolean.
     */
    override fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?) {
        analytics.onAccountSelectedAddPhonePref(hasMultipleAccounts)
    }

    /**
     * The onAdAppLovin* events go to analyticsKt under the same names, with type and placementId
     * leading every call.
     */
    override fun onAdAppLovinClicked(type: String, placementId: String, network: String) {
        analyticsKt.onAdAppLovinClicked(type, placementId, network)
    }

    /**
     * errorCode is an Int here, unlike the String codes in the adGoo* calls.
     */
    override fun onAdAppLovinLoadFailed(type: String, placementId: String, errorCode: Int) {
        analyticsKt.onAdAppLovinLoadFailed(type, placementId, errorCode)
    }

    /**
     * isCanceled is appended after loadTime, so a load is reported along with whether it was
     * cancelled.
     */
    override fun onAdAppLovinLoaded(type: String, placementId: String, network: String, loadTime: String, isCanceled: Boolean) {
        analyticsKt.onAdAppLovinLoaded(type, placementId, network, loadTime, isCanceled)
    }

    override fun onAdAppLovinRevenue(type: String, placementId: String, network: String) {
        analyticsKt.onAdAppLovinRevenue(type, placementId, network)
    }

    override fun onAdAppLovinStartLoad(type: String, placementId: String) {
        analyticsKt.onAdAppLovinStartLoad(type, placementId)
    }

    /**
     * Three of the four ad-JSON outcomes are renamed on analyticsKt: no banners goes to
     * adJsonReceivedWithNoBanners, invalid to adJsonReceivedError and success to
     * adJsonReceivedWithBanners; the request keeps its name.
     */
    override fun onAdJsonContainsNoBanners(segmentValue: String, account: String) {
        analyticsKt.adJsonReceivedWithNoBanners(segmentValue, account)
    }

    /**
     * message and segment may be null; status must be given.
     */
    override fun onAdJsonInvalid(status: String, message: String?, segment: String?) {
        analyticsKt.adJsonReceivedError(status, message, segment)
    }

    override fun onAdJsonRequest() {
        analyticsKt.onAdJsonRequest()
    }

    override fun onAdJsonSuccess(segment: String, bannersTypes: String, account: String) {
        analyticsKt.adJsonReceivedWithBanners(segment, bannersTypes, account)
    }

    /**
     * The mail-list ad request reason goes to analyticsKt as text.
     */
    override fun onAdRequestOnMailList(requestReason: String) {
        analyticsKt.onAdRequestOnMailList(requestReason)
    }

    override fun onAddDocumentsLoading() {
        analytics.onAddDocumentsLoading()
    }

    override fun onAfterVkRegOpened() {
        analyticsKt.onAfterVkRegOpened()
    }

    override fun onAgreementDialogShown() {
        analytics.onAgreementDialogShown()
    }

    override fun onAgreementPromptDialogShown() {
        analytics.onAgreementPromptDialogShown()
    }

    /**
     * Alarm pending-intent creation is reported to analyticsKt without parameters.
     */
    override fun onAlarmPendingIntentCreation() {
        analyticsKt.onAlarmPendingIntentCreation()
    }

    /**
     * filter may be null, while folder is required.
     */
    override fun onAnimatedEmptyStateShown(folder: String, filter: String?) {
        analytics.onAnimatedEmptyStateShown(folder, filter)
    }

    /**
     * Antivirus and appearance settings clicks go to analyticsKt.
     */
    override fun onAntivirusSettingClicked() {
        analyticsKt.onAntivirusSettingClicked()
    }

    override fun onAppearanceClicked() {
        analyticsKt.onAppearanceClicked()
    }

    /**
     * Attachment preview events on analytics. The list variants carry count, messageId, folderId
     * and account; the mail variants carry only messageId and account.
     */
    override fun onAttachPreviewFromListClicked(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewFromListClicked(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromListLongClicked(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewFromListLongClicked(count, messageId, folderId, account)
    }

    override fun onAttachPreviewFromMailClicked(messageId: String, account: String) {
        analytics.onAttachPreviewFromMailClicked(messageId, account)
    }

    override fun onAttachPreviewFromMailLongClicked(messageId: String, account: String) {
        analytics.onAttachPreviewFromMailLongClicked(messageId, account)
    }

    override fun onAttachPreviewsShown(count: Int, messageId: String, folderId: Long, account: String) {
        analytics.onAttachPreviewsShown(count, messageId, folderId, account)
    }

    override fun onAttachThumbnailLoadedFromNetwork(location: String) {
        analytics.onAttachThumbnailLoadedFromNetwork(location)
    }

    /**
     * type comes before domain.
     */
    override fun onAuthCommandCompletedError(type: String, domain: String) {
        analytics.onAuthCommandCompletedError(type, domain)
    }

    /**
     * Bind-email events go to analyticsKt; the action event puts action before bindType.
     */
    override fun onBindEmailAction(action: String, bindType: String) {
        analyticsKt.onBindEmailAction(action,bindType)
    }

    override fun onBindEmailOpened(bindType: String) {
        analyticsKt.onBindEmailOpened(bindType)
    }

    /**
     * A bind-email timeout is reported to analyticsKt as onVKIDBindPromoBindEmailTimeout.
     */
    override fun onBindEmailRequestTimeOut() { analyticsKt.onVKIDBindPromoBindEmailTimeout()
    }

    /**
     * Calendar lifecycle and error events on analytics; create and failed-create carry the source
     * string.
     */
    override fun onCalendarAppLoaded() {
        analytics.onCalendarAppLoaded()
    }

    override fun onCalendarCreateNewEvent(from: String) {
        analytics.onCalendarCreateNewEvent(from)
    }

    override fun onCalendarFailedCreateNewEvent(from: String) {
        analytics.onCalendarFailedCreateNewEvent(from)
    }

    override fun onCalendarLoadFailed() {
        analytics.onCalendarLoadFailed()
    }

    override fun onCalendarStarted() {
        analytics.onCalendarStarted()
    }

    override fun onCalendarWebError() {
        analytics.onCalendarWebError()
    }

    /**
     * The unsupported-carousel report goes to analyticsKt, with quantity passed as a String.
     */
    override fun onCarouselNotSupported(
        mediationPositionInBanner: Int,
        type: String,
        name: String,
        quantity: String,
    ) {
        analyticsKt.onCarouselNotSupported(
            mediationPositionInBanner,
            type,
            name,
            quantity
        )
    }

    /**
     * Category feedback events go to analyticsKt. The click event puts clickValue ahead of the
     * shared category, categoryAntispam and reallyHasCategory values.
     */
    override fun onCategoryFeedbackPlateClicked(
        clickValue: String,
        category: String,
        categoryAntispam: String,
        reallyHasCategory: Boolean
    ) {
        analyticsKt.onCategoryFeedbackPlateClicked(clickValue, category, categoryAntispam, reallyHasCategory)
    }

    override fun onCategoryFeedbackPlateRequestError(code: String) {
        analyticsKt.onCategoryFeedbackPlateRequestError(code)
    }

    override fun onCategoryFeedbackPlateRequestSuccess() {
        analyticsKt.onCategoryFeedbackPlateRequestSuccess()
    }

    override fun onCategoryFeedbackPlateShown(
        category: String,
        categoryAntispam: String,
        reallyHasCategory: Boolean
    ) {
        analyticsKt.onCategoryFeedbackPlateShown(category, categoryAntispam, reallyHasCategory)
    }

    /**
     * Password change outcomes are renamed to changePasswordCancel and changePasswordSuccess on
     * analyticsKt.
     */
    override fun onChangePasswordCancel() {
        analyticsKt.changePasswordCancel()
    }

    override fun onChangePasswordSuccess() {
        analyticsKt.changePasswordSuccess()
    }

    /**
     * The choice action goes to analyticsKt, while the opened event below goes to analytics.
     */
    override fun onChoiceAction(action: String) {
        analyticsKt.onChoiceAction(action)
    }

    override fun onChoiceOpened() {
        analytics.onChoiceOpened()
    }

    /**
     * Clean master loading and the bin and spam clear completions are parameterless analytics
     * events.
     */
    override fun onCleanMasterLoading() {
        analytics.onCleanMasterLoading()
    }

    override fun onClearBinActionFinished() {
        analytics.onClearBinActionFinished()
    }

    override fun onClearSpamActionFinished() {
        analytics.onClearSpamActionFinished()
    }

    /**
     * Back clicks go to analyticsKt with the from text.
     */
    override fun onClickBack(from: String) {
        analyticsKt.onClickBack(from)
    }

    /**
     * The child-mode plate click is renamed to clickDisableChildModePlate, with the reason as
     * text.
     */
    override fun onClickDisableChildModePlate(reason: String) {
        analyticsKt.clickDisableChildModePlate(reason)
    }

    /**
     * Renamed to clickEsiaButton on analyticsKt.
     */
    override fun onClickEsiaButton(screen: String) {
        analyticsKt.clickEsiaButton(screen)
    }

    /**
     * from and to are both Strings, in that order.
     */
    override fun onClickFilter(from: String, to: String) {
        analyticsKt.onClickFilter(from, to)
    }

    override fun onClickFilterMore(to: String, crossButton: Boolean) {
        analyticsKt.onClickFilterMore(to, crossButton)
    }

    /**
     * The argument order here is from, p, source, q, while onShowHistoryItem uses from, source, p,
     * q; each call follows its own sink signature.
     */
    override fun onClickHistoryItem(
        from: String,
        p: Int,
        source: String,
        q: String
    ) {
        analyticsKt.onClickHistoryItem(from, p, source, q)
    }

    /**
     * position and page are both Ints, so keep their order.
     */
    override fun onClickMail(position: Int, page: Int) {
        analyticsKt.onClickMail(position, page)
    }

    /**
     * Goes to analytics, unlike onClickPushPromo just after it, which uses analyticsKt.
     */
    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) {
        analytics.onClickPushMessageReceivedAnalytics(pushMessageType)
    }

    override fun onClickPushPromo(eventType: String) {
        analyticsKt.onClickPushPromo(eventType)
    }

    /**
     * type comes before p here; onShowQuickAnswerItem puts p first.
     */
    override fun onClickQuickAnswerItem(type: String, p: Int) {
        analyticsKt.onClickQuickAnswerItem(type, p)
    }

    override fun onClickSearchInput(from: String) {
        analyticsKt.onClickSearchInput(from)
    }

    override fun onClosedWithoutAction(metaThreadFolder: String) {
        analytics.onClosedWithoutAction(metaThreadFolder)
    }

    /**
     * Cloud attachment events go to analyticsKt with the extension and a Long fileSize.
     */
    override fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileDownloadClicked(extension, fileSize)
    }

    override fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileOpenClicked(extension, fileSize)
    }

    override fun onCloudClicked() {
        analyticsKt.onCloudClicked()
    }

    /**
     * size and free are Longs; the click variant adds the button name, and the shown variant adds
     * a permission flag.
     */
    override fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        analyticsKt.onCloudQuotaClicked(size, free, buttonName)
    }

    override fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        analyticsKt.onCloudQuotaShowed(size, free, hasPermission)
    }

    /**
     * Common-list bulk actions on analytics take count, isMetaThread as text and a countBucket;
     * move adds fromFolder and move-to-bin adds trashType.
     */
    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        analytics.onCommonListArchiveSelectedItems(count, isMetaThread, countBucket)
    }

    override fun onCommonListDeleteSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        analytics.onCommonListDeleteSelectedItems(count, isMetaThread, countBucket)
    }

    /**
     * The mark event takes action first and has no countBucket.
     */
    override fun onCommonListMarkMailsAndUnselect(action: String, count: Int, isMetaThread: String) {
        analytics.onCommonListMarkMailsAndUnselect(action, count, isMetaThread)
    }

    override fun onCommonListMarkNoSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        analytics.onCommonListMarkNoSpamSelectedItems(count, isMetaThread, countBucket)
    }

    override fun onCommonListMarkSpamSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        analytics.onCommonListMarkSpamSelectedItems(count, isMetaThread, countBucket)
    }

    override fun onCommonListMoveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        fromFolder: String
    ) {
        analytics.onCommonListMoveSelectedItems(count, isMetaThread, countBucket, fromFolder)
    }

    override fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String
    ) {
        analytics.onCommonListMoveToBinSelectedItems(count, isMetaThread, countBucket, trashType)
    }

    /**
     * A forced export is its own event, while turning export off and on share one sink method.
     */
    override fun onContactExportForced() {
        analytics.onContactExportForced()
    }

    /**
     * Sends the fixed status text "turn_off" to onContactExportStatusChange.
     */
    override fun onContactExportTurnedOff() {
        analytics.onContactExportStatusChange("turn_off")
    }

    /**
     * Sends "turn_on" to the same sink method.
     */
    override fun onContactExportTurnedOn() {
        analytics.onContactExportStatusChange("turn_on")
    }

    /**
     * Renamed to onContactClickedAction and sends the enum's typeNum: GENERAL as 0, POPULAR as 1.
     */
    override fun onContactInAddressbookClicked(position: Int, type: ContactType) {
        analytics.onContactClickedAction(position, type.typeNum)
    }

    /**
     * Renamed to onContactPhonedAction, with the same typeNum mapping.
     */
    override fun onContactInAddressbookPhoned(position: Int, type: ContactType) {
        analytics.onContactPhonedAction(position, type.typeNum)
    }

    /**
     * The shown and clicked events for the contacts search icon take a where string.
     */
    override fun onContactsSearchIconClicked(where: String) {
        analytics.onContactsSearchIconClicked(where)
    }

    override fun onContactsSearchIconShown(where: String) {
        analytics.onContactsSearchIconShown(where)
    }

    /**
     * Sends the filter text and a Long folderId.
     */
    override fun onCurrentFilterChanged(filter: String, folderId: Long) {
        analytics.onCurrentFilterChanged(filter, folderId)
    }

    override fun onDateSelected() {
        analytics.onDateSelected()
    }

    override fun onDeepFastReplyClicked(brandName: String) {
        analytics.onDeepFastReplyClicked(brandName)
    }

    /**
     * Renamed to defaultVKIDAuthClicked on analytics.
     */
    override fun onDefaultVKIDAuthClicked() {
        analytics.defaultVKIDAuthClicked()
    }

    override fun onDeleteAccountView() {
        analytics.onDeleteAccountView()
    }

    /**
     * The deleted-messages event goes to analyticsKt.
     */
    override fun onDeletedMessages() {
        analyticsKt.onDeletedMessages()
    }

    override fun onDrawerHeaderClick() {
        analytics.onDrawerHeaderClick()
    }

    /**
     * Edit-mode tutorial list and slide displays each have their own event.
     */
    override fun onEditModeTutorialListShown() {
        analytics.onEditModeTutorialListShown()
    }

    override fun onEditModeTutorialSlideShown() {
        analytics.onEditModeTutorialSlideShown()
    }

    /**
     * All three values may be null.
     */
    override fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?) {
        analytics.onEmptyAttachOpened(mailId, attachName, attachExtension)
    }

    override fun onErrorViewShown() {
        analytics.onErrorViewShown()
    }

    /**
     * Esia auth outcomes go to analyticsKt; the failure carries the error text.
     */
    override fun onEsiaAuthCanceled() {
        analyticsKt.onEsiaAuthCanceled()
    }

    override fun onEsiaAuthFailed(error: String) {
        analyticsKt.onEsiaAuthFailed(error)
    }

    override fun onEsiaAuthSuccess() {
        analyticsKt.onEsiaAuthSuccess()
    }

    /**
     * Bind-in-settings outcomes go to analyticsKt: this failure, and also the limit failure,
     * timeout, success, show and start events further down.
     */
    override fun onFailVkBindInSettings() {
        analyticsKt.onFailVkBindInSettings()
    }

    /**
     * Fast-reply events on analytics come in pairs, a plain one and an InThread one, each with the
     * stage and isDefault flags in that order.
     */
    override fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCleanInput(stage, isDefault)
    }

    override fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCleanInputInThread(stage, isDefault)
    }

    override fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCloseEdit(stage, isDefault)
    }

    override fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyCloseEditInThread(stage, isDefault)
    }

    override fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClicked(stage, isDefault)
    }

    override fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedEdit(stage, isDefault)
    }

    override fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedEditInThread(stage, isDefault)
    }

    override fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedInThread(stage, isDefault)
    }

    override fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedSend(stage, isDefault)
    }

    override fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyItemClickedSendInThread(stage, isDefault)
    }

    override fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyOpenFullScreenEdit(stage, isDefault)
    }

    override fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyOpenFullScreenEditInThread(stage, isDefault)
    }

    override fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyScrollDetected(stage, isDefault)
    }

    override fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyScrollDetectedInThread(stage, isDefault)
    }

    /**
     * Marks lastSendSource as SmartReply before forwarding, whatever hasUsedSmartReply says, so a
     * later sendCancelAnalytic also reports onFastReplyCancel.
     */
    override fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClicked(stage, isDefault, hasUsedSmartReply)
    }

    /**
     * The in-thread send sets the same mark as onFastReplySendClicked.
     */
    override fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClickedInThread(stage, isDefault, hasUsedSmartReply)
    }

    /**
     * repliesVisible is an Int count placed ahead of the two flags.
     */
    override fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyShown(repliesVisible, stage, isDefault)
    }

    override fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyShownInThread(repliesVisible, stage, isDefault)
    }

    override fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToCarousel(stage, isDefault)
    }

    override fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToCarouselInThread(stage, isDefault)
    }

    override fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToEdit(stage, isDefault)
    }

    override fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean) {
        analytics.onFastReplyToggleToEditInThread(stage, isDefault)
    }

    override fun onFilterDeleted() {
        analytics.onFilterDeleted()
    }

    /**
     * Fines events share company, fineSkin, messageId, status, account and placeOfShowing, all
     * Strings in this order.
     */
    override fun onFinesViewCheckFinesClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewCheckFinesClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewCollapsed(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewCollapsed(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewExpanded(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewExpanded(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewFindOutMoreClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewFindOutMoreClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewPayButtonClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewPayButtonClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    /**
     * The fines status-change event drops status and adds statusBefore and statusAfter after
     * account.
     */
    override fun onFinesViewPaymentStatusChanged(
        company: String,
        fineSkin: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewPaymentStatusChanged(
            company,
            fineSkin,
            messageId,
            account,
            statusBefore,
            statusAfter,
            placeOfShowing
        )
    }

    /**
     * Maps contact kinds to the numbers sent by the contact click and phone events. The numbers
     * are set explicitly, so reordering the constants does not change what is reported.
     */
    enum class ContactType(val typeNum: Int) {
        GENERAL(0),
        POPULAR(1)
    }


    /**
     * Receipt and photo clicks reuse the six-String fines shape.
     */
    override fun onFinesViewShowPaymentReceiptClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewShowPaymentReceiptClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPhotosClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewShowPhotosClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShown(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewShown(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewUpdateStatusClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewUpdateStatusClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    /**
     * Folder management events on analytics; the click carries the folder name.
     */
    override fun onFolderAdded() {
        analytics.onFolderAdded()
    }

    override fun onFolderClick(folderName: String) {
        analytics.onFolderClick(folderName)
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    /**
     * currentFolderName may be null; bannersCount is an Int.
     */
    override fun onFoldersBecomeVisible(
        advertisingEnabled: Boolean,
        currentFolderName: String?,
        bannersCount: Int
    ) {
        analytics.onFoldersBecomeVisible(advertisingEnabled, currentFolderName, bannersCount)
    }

    override fun onForceExit() {
        analytics.onForceExit()
    }

    /**
     * Renamed to forceVKIDAuthClicked on analytics.
     */
    override fun onForceVKIDAuthClicked() {
        analytics.forceVKIDAuthClicked()
    }

    override fun onForcedRegVkClick() {
        analytics.onForcedRegVkClick()
    }

    /**
     * A social-accounts request timeout is reported to analyticsKt as
     * onVKIDBindPromoGetSocAccsTimeout.
     */
    override fun onGetSocialAccountsRequestTimeOutFail() {
        analyticsKt.onVKIDBindPromoGetSocAccsTimeout()
    }

    /**
     * Hide event for the swipe tutorial; its show counterpart is
     * onShowSwipeQuickActionViewWithTutorial.
     */
    override fun onHideSwipeQuickActionViewWithTutorial() {
        analytics.onHideSwipeQuickActionViewWithTutorial()
    }

    /**
     * Renamed to inAppReview on analyticsKt, with the status as text.
     */
    override fun onInAppReview(status: String) {
        analyticsKt.inAppReview(status)
    }

    override fun onInactivePortalNotificationPreferenceClicked(appId: String) {
        analytics.onInactivePortalNotificationPreferenceClicked(appId)
    }

    /**
     * Information settings click goes to analyticsKt, as do the login-and-security and
     * personal-data clicks.
     */
    override fun onInformationClicked() {
        analyticsKt.onInformationClicked()
    }

    /**
     * Certificate dialog events go to analyticsKt; the settings click is renamed to
     * onInstallCertificateClickInSettings.
     */
    override fun onInstallCertificateAction(action: String) {
        analyticsKt.onInstallCertificateAction(action)
    }

    override fun onInstallCertificateDialogShown() {
        analyticsKt.onInstallCertificateDialogShown()
    }

    override fun onInstallCertificateSettingsItemClick() {
        analyticsKt.onInstallCertificateClickInSettings()
    }

    /**
     * url may be null.
     */
    override fun onInternalApiUrlHandled(url: String?) {
        analytics.onInternalApiUrlHandled(url)
    }

    /**
     * These promo and logo events go to analyticsKt; the enabled-click method maps to
     * onKasperskyPromoEnableClicked.
     */
    override fun onKasperskyLogoClick(from: String) {
        analyticsKt.onKasperskyLogoClick(from)
    }

    override fun onKasperskyPromoDismissed(promoType: String) {
        analyticsKt.onKasperskyPromoDismissed(promoType)
    }

    override fun onKasperskyPromoEnabledClicked(promoType: String) {
        analyticsKt.onKasperskyPromoEnableClicked(promoType)
    }

    override fun onKasperskyPromoShown(promoType: String) {
        analyticsKt.onKasperskyPromoShown(promoType)
    }

    override fun onLimitFailVkBindInSettings() {
        analyticsKt.onLimitFailVkBindInSettings()
    }

    /**
     * Renamed to onFailLoadAttachAction; the message-content counterpart below becomes
     * onFailLoadMessageContentAction.
     */
    override fun onLoadAttachActionFailed() {
        analytics.onFailLoadAttachAction()
    }

    /**
     * Smart-reply load outcomes on analytics; the error carries text and an Int status.
     */
    override fun onLoadEmptySmartReply() {
        analytics.onLoadEmptySmartReply()
    }

    override fun onLoadMessageContentActionFailed() {
        analytics.onFailLoadMessageContentAction()
    }

    override fun onLoadSmartReplyError(error: String, status: Int) {
        analytics.onLoadSmartReplyError(error, status)
    }

    override fun onLoginAndSecurityClicked() {
        analyticsKt.onLoginAndSecurityClicked()
    }

    /**
     * Three Strings in order: click name, folder statistic name, evaluate.
     */
    override fun onMailHeaderViewHolderClick(
        mailItemClickName: String,
        currentFolderStatisticName: String,
        evaluate: String
    ) {
        analytics.onMailHeaderViewHolderClick(
            mailItemClickName,
            currentFolderStatisticName,
            evaluate
        )
    }

    /**
     * Mail-list fines map and pay events; the pay event sends messageId, skin, merchant, status
     * and account.
     */
    override fun onMailListFinesMapClicked() {
        analytics.onMailListFinesMapClicked()
    }

    override fun onMailListFinesMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    override fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    ) {
        analytics.onMailListFinesPayButtonClicked(messageId, skin, merchant, status, account)
    }

    /**
     * Both translate buttons share sendMailTranslateButtonClicked. The trailing Boolean is true
     * for the original-text button and false for the translate button.
     */
    override fun onMailOriginalButtonClicked(letterId: String, account: String) {
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, true)
    }

    /**
     * Mail search events on analytics are keyed by queryId; the result events add the position.
     */
    override fun onMailSearchEmptyResult(queryId: String) {
        analytics.onMailSearchEmptyResult(queryId)
    }

    override fun onMailSearchIconClicked(where: String) {
        analytics.onMailSearchIconClicked(where)
    }

    override fun onMailSearchIconShown(where: String) {
        analytics.onMailSearchIconShown(where)
    }

    override fun onMailSearchInitializationError() {
        analytics.onMailSearchInitializationError()
    }

    /**
     * Both durations arrive as Strings.
     */
    override fun onMailSearchNotInitialized(requestDuration: String, initDuration: String) {
        analytics.onMailSearchNotInitialized(requestDuration, initDuration)
    }

    override fun onMailSearchResultClicked(queryId: String, position: Int) {
        analytics.onMailSearchResultClicked(queryId, position)
    }

    override fun onMailSearchResultShown(queryId: String, position: Int) {
        analytics.onMailSearchResultShown(queryId, position)
    }

    override fun onMailTranslateButtonClicked(letterId: String, account: String) {
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, false)
    }

    /**
     * Translation outcome events are renamed to sendMailTranslate* on analyticsKt.
     */
    override fun onMailTranslateError(code: String) {
        analyticsKt.sendMailTranslateTranslationError(code)
    }

    override fun onMailTranslateMenuOptionClicked() {
        analyticsKt.sendMailTranslateMenuOptionClicked()
    }

    override fun onMailTranslateSectionStatus(status: String, letterId: String, account: String) {
        analyticsKt.sendMailTranslateSectionStatus(status, letterId, account)
    }

    override fun onMailTranslateSuccess(fromLang: String, toLang: String) {
        analyticsKt.sendMailTranslateSuccess(fromLang, toLang)
    }

    /**
     * Rendering diagnostics for the mail view go to analytics; the not-ready event reports three
     * flags.
     */
    override fun onMailViewAppendScriptsFinishedWithContentNull() {
        analytics.onMailViewAppendScriptsFinishedWithContentNull()
    }

    override fun onMailViewNotReadyForRendering(
        isNotAdded: Boolean,
        webViewNull: Boolean,
        contentNull: Boolean
    ) {
        analytics.onMailViewNotReadyForRendering(isNotAdded, webViewNull, contentNull)
    }

    override fun onMailViewSettingContentNull() {
        analytics.onMailViewSettingContentNull()
    }

    /**
     * The mailbox settings click goes to analyticsKt.
     */
    override fun onMailboxSettingsClicked() {
        analyticsKt.onMailboxSettingsClicked()
    }

    /**
     * Mails-list close and pay put account first, then messageId, skin, merchant and status,
     * unlike onMailListFinesPayButtonClicked, which ends with account.
     */
    override fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        analytics.onMailsListCloseButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        analytics.onMailsListPayButtonClicked(account, messageId, skin, merchant, status)
    }

    /**
     * Install outcome events go to analytics, while the promo events below go to analyticsKt.
     */
    override fun onMarusiaInstalled() {
        analytics.onMarusiaInstalled()
    }

    override fun onMarusiaInstallingCancelled(reason: String) {
        analytics.onMarusiaInstallingCancelled(reason)
    }

    override fun onMarusiaPromoConfirmClicked() {
        analyticsKt.onMarusiaPromoConfirmClicked()
    }

    override fun onMarusiaPromoDismissed() {
        analyticsKt.onMarusiaPromoDismissed()
    }

    override fun onMarusiaPromoShown() {
        analyticsKt.onMarusiaPromoShown()
    }

    override fun onMarusiaReadMailBubbleClicked() {
        analytics.onMarusiaReadMailBubbleClicked()
    }

    override fun onMarusiaReadMailBubbleShown() {
        analytics.onMarusiaReadMailBubbleShown()
    }

    override fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean) {
        analytics.onMenuOpenedStatistics(isMenuButtonHighlighted)
    }

    /**
     * Two flags, six Strings and a final isAMP flag; the six Strings are checked only by position.
     */
    override fun onMessageShowed(
        isLaunchFromPush: Boolean,
        isCurrentHeaderRead: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAMP: Boolean
    ) {
        analytics.onMessageShowed(
            isLaunchFromPush,
            isCurrentHeaderRead,
            trustedUrlName,
            currentMailIdOrEmpty,
            currentAccount,
            mailFolderCategory,
            mailCategory,
            currentMessageCategory,
            isAMP
        )
    }

    /**
     * The collapse event goes to analyticsKt; the other meta-thread events here go to analytics
     * with a Long folderId.
     */
    override fun onMetaThreadCollapsed(folderId: Long) {
        analyticsKt.onMetaThreadCollapsed(folderId)
    }

    override fun onMetaThreadDisabled(folderId: Long) {
        analytics.onMetaThreadDisabled(folderId)
    }

    override fun onMetaThreadEnabled(folderId: Long) {
        analytics.onMetaThreadEnabled(folderId)
    }

    override fun onMetaThreadFolderSelected(folderId: Long) {
        analytics.onMetaThreadFolderSelected(folderId)
    }

    override fun onMetaThreadFolderShown() {
        analytics.onMetaThreadFolderShown()
    }

    override fun onMetaThreadOpened(folderId: Long) {
        analytics.onMetaThreadOpened(folderId)
    }

    override fun onMetaThreadQaClosedWithoutAction() {
        analytics.onMetaThreadQaClosedWithoutAction()
    }

    /**
     * trashType is the only value on the quick-action delete.
     */
    override fun onMetaThreadQaDeleteAction(trashType: String) {
        analytics.onMetaThreadQaDeleteAction(trashType)
    }

    override fun onMetaThreadQaMarkAction() {
        analytics.onMetaThreadQaMarkAction()
    }

    override fun onMetaThreadQaShowAction() {
        analytics.onMetaThreadQaShowAction()
    }

    override fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long) {
        analytics.onMetaThreadShowInFoldersListOnlyDisabled(folderId)
    }

    override fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long) {
        analytics.onMetaThreadShowInFoldersListOnlyEnabled(folderId)
    }

    override fun onMetaThreadShown(folderId: Long) {
        analytics.onMetaThreadShown(folderId)
    }

    override fun onMetaThreadToMyselfEnabledFromPromoPlate() {
        analytics.onMetaThreadToMyselfEnabledFromPromoPlate()
    }

    override fun onMetaThreadsOptionShown() {
        analytics.onMetaThreadsOptionShown()
    }

    override fun onMetaThreadsOptionStateChanged(action: String?) {
        analytics.onMetaThreadsOptionStateChanged(action)
    }

    /**
     * Meta-threads promo events go to analyticsKt without parameters.
     */
    override fun onMetaThreadsPromoCloseIconClicked() {
        analyticsKt.onMetaThreadsPromoCloseIconClicked()
    }

    override fun onMetaThreadsPromoSettingsOpened() {
        analyticsKt.onMetaThreadsPromoSettingsOpened()
    }

    override fun onMetaThreadsPromoShown() {
        analyticsKt.onMetaThreadsPromoShown()
    }

    override fun onMetaThreadsPromoSwipedOut() {
        analyticsKt.onMetaThreadsPromoSwipedOut()
    }

    override fun onMetaThreadsPromoThanksClicked() {
        analyticsKt.onMetaThreadsPromoThanksClicked()
    }

    override fun onMiniappClicked() {
        analytics.onMiniappClicked()
    }

    /**
     * Mobiles view events share company, messageId, account and placeOfShowing, with no status.
     */
    override fun onMobilesViewCollapsed(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewCollapsed(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewExpanded(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewExpanded(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewRefillButtonClicked(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewRefillButtonClicked(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewShown(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewShown(company, messageId, account, placeOfShowing)
    }

    /**
     * Moneta plate events add provider after company and otherwise follow the six-String shape.
     */
    override fun onMonetaViewCollapsed(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewCollapsed(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewExpanded(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewExpanded(company, provider, messageId, status, account, placeOfShowing)
    }
 override fun onMonetaViewPayButtonClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewPayButtonClicked(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewPaymentCenterOpened(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewPaymentCenterOpened(company, provider, messageId, status, account, placeOfShowing)
    }

    /**
     * The status change again replaces status with before and after values placed after account.
     */
    override fun onMonetaViewPaymentStatusChanged(
        company: String,
        provider: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewPaymentStatusChanged(company, provider, messageId, account, statusBefore, statusAfter, placeOfShowing)
    }

    override fun onMonetaViewShowPaymentReceiptClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewShowPaymentReceiptClicked(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewShown(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewShown(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewUpdatePaymentStatusClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewUpdatePaymentStatusClicked(company, provider, messageId, status, account, placeOfShowing)
    }

    /**
     * Multi-account promo events go to analyticsKt, with isEmailPromo telling the two promo
     * variants apart.
     */
    override fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) {
        analyticsKt.onMultiAccPromoBackgroundClicked(isEmailPromo)
        
    }

    override fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean) {
        analyticsKt.onMultiAccPromoCircleClicked(isEmailPromo)
        
    }

    override fun onMultiAccPromoDismissed(isEmailPromo: Boolean) {
        analyticsKt.onMultiAccPromoDismissed(isEmailPromo)
        
    }

    override fun onMultiAccPromoShown(isEmailPromo: Boolean) {
        analyticsKt.onMultiAccPromoShown(isEmailPromo)
    }

    override fun onMultiAccPromoTryClicked(isEmailPromo: Boolean) {
        analyticsKt.onMultiAccPromoTryClicked(isEmailPromo)
    }

    /**
     * New-actions events on analytics; the contact click carries position, then from.
     */
    override fun onNewActionsAllContactsClicked(from: String) {
        analytics.onNewActionsAllContactsClicked(from)
    }

    override fun onNewActionsContactClicked(position: Int, from: String) {
        analytics.onNewActionsContactClicked(position, from)
    }

    override fun onNewActionsContactsUpdated() {
        analytics.onNewActionsContactsUpdated()
    }

    /**
     * The create and shown events for call, email, event, task, dictate and email-to-myself share
     * fromApp, orderActions and highlightedAction.
     */
    override fun onNewActionsCreateCallClicked(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateCallClicked(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateCallShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateCallShown(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateEmailClicked(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateEmailClicked(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateEmailShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateEmailShown(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateEventClicked(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateEventClicked(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateEventShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateEventShown(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateTaskClicked(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateTaskClicked(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsCreateTaskShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsCreateTaskShown(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsDialogShown(from: String) {
        analytics.onNewActionsDialogShown(from)
    }

    override fun onNewActionsDictateEmailClicked(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsDictateEmailClicked(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsDictateEmailShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsDictateEmailShown(fromApp, orderActions, highlightedAction)
    }

    /**
     * The email-to-myself click has two forms: a from-only one and the three-String FromActions
     * one.
     */
    override fun onNewActionsEmailToMyselfClicked(from: String) {
        analytics.onNewActionsEmailToMyselfClicked(from)
    }

    override fun onNewActionsEmailToMyselfClickedFromActions(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsEmailToMyselfClickedFromActions(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsEmailToMyselfShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsEmailToMyselfShown(fromApp, orderActions, highlightedAction)
    }

    /**
     * Clipboard suggest events pass suggestType and isLink; the dismiss event adds whether it was
     * automatic.
     */
    override fun onNewEmailClipboardSuggestApplied(suggestType: String, isLink: Boolean) {
        analytics.onNewEmailClipboardSuggestApplied(suggestType, isLink)
    }

    override fun onNewEmailClipboardSuggestDismissed(suggestType: String, isLink: Boolean, automatically:Boolean) {
        analytics.onNewEmailClipboardSuggestDismissed(suggestType, isLink, automatically)
    }

    override fun onNewEmailClipboardSuggestShown(suggestType: String, isLink: Boolean) {
        analytics.onNewEmailClipboardSuggestShown(suggestType, isLink)
    }

    override fun onNewMetaThreadsSettingsShown(metaThreadsCount: Int) {
        analytics.onNewMetaThreadsSettingsShown(metaThreadsCount)
    }

    override fun onNewVKPNSPushToken() {
        analyticsKt.onNewVKPNSPushToken()
    }

    override fun onNpcPromoSheetClickChangePass() {
        analyticsKt.onNpcPromoSheetClickChangePass()
        
    }

    override fun onNpcPromoSheetShown() {
        analyticsKt.onNpcPromoSheetShown()
        
    }

    /**
     * Null-intent diagnostics for the widget, parameterless.
     */
    override fun onNullWidgetClickIntent() {
        analytics.onNullWidgetClickIntent()
    }

    override fun onNullWidgetIntentTemplate() {
        analytics.onNullWidgetIntentTemplate()
    }

    /**
     * Official-mail events go to analyticsKt with isReadMailScreen first. Delete, mark read and
     * spam map to onOfficialMaiClickDelete, onOfficialMailListMarkRead and onOfficialMaiClickSpam.
     */
    override fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onOfficialMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onOfficialMailClickDelete(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onOfficialMaiClickDelete(isReadMailScreen, messageId)
        
    }

    override fun onOfficialMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        analyticsKt.onOfficialMailListMarkRead(isReadMailScreen, messageId, isUnread)
        
    }

    override fun onOfficialMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onOfficialMaiClickSpam(isReadMailScreen, messageId)
    }

    /**
     * folderId is a Long appended after messageId.
     */
    override fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        analyticsKt.onOfficialMailMoveToFolder(isReadMailScreen, messageId, folderId)
        
    }

    /**
     * The open and shown events take isOfficial instead of isReadMailScreen.
     */
    override fun onOfficialMailOpen(isOfficial: Boolean, messageId: String) {
        analyticsKt.onOfficialMailOpen(isOfficial, messageId)
        
    }

    override fun onOfficialMailShown(isOfficial: Boolean, messageId: String) {
        analyticsKt.onOfficialMailShown(isOfficial, messageId)
        
    }

    /**
     * Calendar screen openings, each parameterless.
     */
    override fun onOpenAgendaView() {
        analytics.onOpenAgendaView()
    }

    override fun onOpenCalendarView() {
        analytics.onOpenCalendarView()
    }

    override fun onOpenDayView() {
        analytics.onOpenDayView()
    }

    /**
     * nextStage is sent as text for this open click and for the payments-scanner one.
     */
    override fun onOpenMarusiaClicked(nextStage: String) {
        analytics.onOpenMarusiaClicked(nextStage)
    }

    override fun onOpenNewEventView() {
        analytics.onOpenNewEventView()
    }

    override fun onOpenNewTaskView() {
        analytics.onOpenNewTaskView()
    }

    override fun onOpenPaymentsScannerClicked(nextStage: String) {
        analytics.onOpenPaymentsScannerClicked(nextStage)
    }

    override fun onOpenSettingsView() {
        analytics.onOpenSettingsView()
    }

    override fun onOpenTasksView() {
        analytics.onOpenTasksView()
    }

    override fun onOrderPlateShown() {
        analytics.onOrderPlateShown()
    }

    /**
     * Parent moderation plate events go to analyticsKt.
     */
    override fun onParentModeratePlateAllowClicked() {
        analyticsKt.onParentModeratePlateAllowClicked()
    }

    override fun onParentModeratePlateBlockClicked() {
        analyticsKt.onParentModeratePlateBlockClicked()
    }

    override fun onParentModeratePlateShown() {
        analyticsKt.onParentModeratePlateShown()
    }

    override fun onPaymentsScannerInstallationCancelled(reason: String) {
        analytics.onPaymentsScannerInstallationCancelled(reason)
    }

    override fun onPendingIntentCrash(counter: Int) {
        analyticsKt.onPendingIntentCrash(counter)
    }

    override fun onPersonalDataClicked() {
        analyticsKt.onPersonalDataClicked()
    }

    /**
     * Phishing plate events go to analyticsKt.
     */
    override fun onPhishingPlateClickAbout() {
        analyticsKt.onPhishingPlateClickAbout()
    }

    override fun onPhishingPlateClickDelete() {
        analyticsKt.onPhishingPlateClickDelete()
    }

    override fun onPhishingPlateClickNotSpam() {
        analyticsKt.onPhishingPlateClickNotSpam()
    }

    override fun onPhishingPlateClickSpam() {
        analyticsKt.onPhishingPlateClickSpam()
    }

    override fun onPhishingPlateShown() {
        analyticsKt.onPhishingPlateShown()
    }

    /**
     * The phone permission request and result each carry an action string.
     */
    override fun onPhonePermissionRequest(action: String) {
       analytics.onPhonePermissionRequest(action)
    }

    override fun onPhonePermissionResult(action: String) {
        analytics.onPhonePermissionResult(action)
    }

    /**
     * expectedAmount comes before actualAmount; both are Ints.
     */
    override fun onPopularContactsShowed(expectedAmount: Int, actualAmount: Int) {
        analytics.onPopularContactsShowed(expectedAmount, actualAmount)
    }

    override fun onPopupFeatureIsComingDismissed() {
        analyticsKt.onPopupFeatureIsComingDismissed()
    }

    override fun onPopupFeatureIsComingShown() {
        analyticsKt.onPopupFeatureIsComingShown()
    }

    /**
     * Portal settings and mode events on analytics.
     */
    override fun onPortalChooseAppsInSettingsShown() {
        analytics.onPortalChooseAppsInSettingsShown()
    }

    override fun onPortalEnableButtonInSettingsClicked(activated: Boolean) {
        analytics.onPortalEnableButtonInSettingsClicked(activated)
    }

    override fun onPortalEnableButtonInSettingsShown() {
        analytics.onPortalEnableButtonInSettingsShown()
    }

    override fun onPortalModeActivated() {
        analytics.onPortalModeActivated()
    }

    override fun onPortalModeLeft() {
        analytics.onPortalModeLeft()
    }

    override fun onPortalModePromoDialogShown() {
        analytics.onPortalModePromoDialogShown()
    }

    /**
     * Per-app notification preference events take appId; the shown event adds isActive.
     */
    override fun onPortalNotificationPreferenceClicked(appId: String) {
        analytics.onPortalNotificationPreferenceClicked(appId)
    }

    override fun onPortalNotificationPreferenceDisabled(appId: String) {
        analytics.onPortalNotificationPreferenceDisabled(appId)
    }

    override fun onPortalNotificationPreferenceEnabled(appId: String) {
        analytics.onPortalNotificationPreferenceEnabled(appId)
    }

    override fun onPortalNotificationPreferenceShown(appId: String, isActive: Boolean) {
        analytics.onPortalNotificationPreferenceShown(appId, isActive)
    }

    override fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean) {
        analytics.onPortalOptionInAccountsMenuClicked(withPromoDialog)
    }

    /**
     * Portal push button click: appId, title and path, the params map, then the nullable campaign
     * and email.
     */
    override fun onPortalPushButtonClicked(appId:String, buttonTitle:String, buttonPath:String, params:Map<String,String>,
                                           campaign:String?, email:String?) {
        analytics.onPortalPushButtonClicked(appId, buttonTitle, buttonPath, params, campaign, email)
    }

    /**
     * path, campaign and email may be null; params is required.
     */
    override fun onPortalPushClicked(appId:String, path:String?, params:Map<String, String>, pushCampaign: String?, email: String?) {
        analytics.onPortalPushClicked(appId, path, params, pushCampaign, email)
    }

    override fun onPortalPushDismissed(appId: String, path: String?, params: Map<String, String>, campaign: String?, email: String?) {
        analytics.onPortalPushDismissed(appId, path, params, campaign, email)
    }


    /**
     * The showing-denied event has no path.
     */
    override fun onPortalPushShowingDenied(
        appId: String,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?
    ) {
        analytics.onPortalPushShowingDenied(appId, params, pushCampaign, email)
    }

    override fun onPortalPushShown(
        appId: String,
        path: String?,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?
    ) {
        analytics.onPortalPushShown(appId, path, params, pushCampaign, email)
    }

    override fun onPortalUrlHandled(url: String) {
        analytics.onPortalUrlHandled(url)
    }

    override fun onPostExecuteMailListRequest() {
        analytics.onPostExecuteMailListRequest()
    }

    /**
     * Each promote dialog event takes the featureName.
     */
    override fun onPromoteDialogCancelled(featureName: String) {
        analytics.onPromoteDialogCancelled(featureName)
    }

    override fun onPromoteDialogClickOnTarget(featureName: String) {
        analytics.onPromoteDialogClickOnTarget(featureName)
    }

    override fun onPromoteDialogClickOutsideCircle(featureName: String) {
        analytics.onPromoteDialogClickOutsideCircle(featureName)
    }

    override fun onPromoteDialogGone(featureName: String) {
        analytics.onPromoteDialogGone(featureName)
    }

    override fun onPromoteDialogShown(featureName: String) {
        analytics.onPromoteDialogShown(featureName)
    }

    override fun onPullToNavigateToApp(app: String) {
        analytics.onPullToNavigateToApp(app)
    }

    /**
     * Push received events go to analyticsKt with transport, event id, push id and store version
     * code as Strings; the stable-transports variant has the same shape.
     */
    override fun onPushMessageReceived(
        transport: String,
        pushEventId: String,
        pushId: String,
        ruStoreVersionCode: String
    ) {
        analyticsKt.onPushMessageReceived(transport, pushEventId, pushId, ruStoreVersionCode)
    }

    override fun onPushMessageReceivedWithStableTransports(
        transport: String,
        pushEventId: String,
        pushId: String,
        ruStoreVersionCode: String
    ) {
        analyticsKt.onPushMessageReceivedWithStableTransports(
            transport,
            pushEventId,
            pushId,
            ruStoreVersionCode
        )
    }

    /**
     * Push permission events are renamed on analyticsKt to sendPushPermissionDenied,
     * sendPushPermissionGranted and sendPushPermissionViewSkip.
     */
    override fun onPushPermissionDenied(fromButton: String) {
        analyticsKt.sendPushPermissionDenied(fromButton)
    }

    override fun onPushPermissionGranted() {
        analyticsKt.sendPushPermissionGranted()
    }

    override fun onPushPermissionSkipView() {
        analyticsKt.sendPushPermissionViewSkip()
    }

    override fun onPushRegisteredAfterTokenCheck() {
        analytics.onPushRegisteredAfterTokenCheck()
    }

    override fun onPushRegisteredCheckComplete(result: String) {
        analytics.onPushRegisteredCheckComplete(result)
    }

    /**
     * The quick-action click and show go to analyticsKt; the options dialog events go to
     * analytics.
     */
    override fun onQuickActionClick(action: String) {
        analyticsKt.onQuickActionClick(action)
    }

    override fun onQuickActionOptionSelected(option: String) {
        analytics.onQuickActionOptionSelected(option)
    }

    override fun onQuickActionOptionsDialogClosed() {
        analytics.onQuickActionOptionsDialogClosed()
    }

    override fun onQuickActionOptionsDialogOpened() {
        analytics.onQuickActionOptionsDialogOpened()
    }

    override fun onQuickActionShow() {
        analyticsKt.onQuickActionShow()
    }

    override fun onQuickActionsTutorialShown() {
        analytics.onQuickActionsTutorialShown()
    }

    override fun onReattachError(errorReason: String) {
        analytics.onReattachError(errorReason)
    }

    /**
     * Receipt plate events share company, messageId, status, account and placeOfShowing.
     */
    override fun onReceiptViewCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewCollapsed(
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewExpanded(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewExpanded(
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewFindOutMoreClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewFindOutMoreClicked(
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewPayButtonClicked(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewPayButtonClicked(
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewPaymentStatusChanged(
            company,
            messageId,
            account,
            statusBefore,
            statusAfter,
            placeOfShowing,
        )
    }

    /**
     * The show-payment-receipt, show-receipt and update-status clicks put form before company.
     */
    override fun onReceiptViewShowPaymentReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewShowPaymentReceiptClicked(
            form,
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewShowReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewShowReceiptClicked(
            form,
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewShown(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewShown(
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    override fun onReceiptViewUpdatePaymentStatusClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onReceiptViewUpdatePaymentStatusClicked(
            form,
            company,
            messageId,
            status,
            account,
            placeOfShowing
        )
    }

    /**
     * Redesigned payment plate events start with company, provider and placeOfShowing. The pay
     * click adds hasMap and hasDiscount; the photo click adds photosCount and photoIndex.
     */
    override fun onRedesignedPaymentPlateMapClicked(
        company: String,
        provider: String,
        placeOfShowing: String
    ) {
        analytics.onRedesignedPaymentPlateMapClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlatePayButtonClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        hasMap: Boolean,
        hasDiscount: Boolean
    ) {
        analytics.onRedesignedPaymentPlatePayButtonClicked(company, provider, placeOfShowing, hasMap, hasDiscount)
    }

    override fun onRedesignedPaymentPlatePhotoClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        photosCount: Int,
        photoIndex: Int
    ) {
        analytics.onRedesignedPaymentPlatePhotoClicked(company, provider, placeOfShowing, photosCount, photoIndex)
    }

    override fun onRedesignedPaymentPlateRefreshStatusClicked(
        company: String,
        provider: String,
        placeOfShowing: String
    ) {
        analytics.onRedesignedPaymentPlateRefreshStatusClicked(company, provider, placeOfShowing)
    }

    override fun onRedesignedPaymentPlateShowReceiptClicked(
        company: String,
        provider: String,
        placeOfShowing: String
    ) {
        analytics.onRedesignedPaymentPlateShowReceiptClicked(company, provider, placeOfShowing)
    }

    /**
     * The shown event sends three Strings, placeOfShowing, hasMap, three Int counts and
     * hasDiscount; the three Ints are checked only by position.
     */
    override fun onRedesignedPaymentPlateShown(
        company: String,
        provider: String,
        status: String,
        placeOfShowing: String,
        hasMap: Boolean,
        chipsCount: Int,
        keyValuePairsCount: Int,
        photosCount: Int,
        hasDiscount: Boolean
    ) {
        analytics.onRedesignedPaymentPlateShown(
            company,
            provider,
            status,
            placeOfShowing,
            hasMap,
            chipsCount,
            keyValuePairsCount,
            photosCount,
            hasDiscount,
        )
    }

    override fun onRegisterWithVKC() {
        analytics.onRegisterWithVKC()
    }

    override fun onRegisteredAfterAppUpgrade(result: String) {
        analytics.onRegisteredAfterAppUpgrade(result)
    }

    /**
     * Pong retry report on analyticsKt: three nullable Strings, a Long timestamp, the status text
     * and the try count.
     */
    override fun onRetrySendPong(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        status: String,
        tryCount: Int
    ) {
        analyticsKt.onRetrySendPong(
            pushTokenHash,
            campaignId,
            account,
            timeStamp,
            status,
            tryCount
        )
    }

    /**
     * Right-swipe events are renamed to sendRightQuickAction and sendRightQuickActionStart.
     */
    override fun onRightSwipeAction(action: String) {
        analytics.sendRightQuickAction(action)
    }

    override fun onRightSwipeStart() {
        analytics.sendRightQuickActionStart()
    }

    /**
     * Each search filter tap carries the queryId.
     */
    override fun onSearchFilterAll(queryId: String) {
        analytics.onSearchFilterAll(queryId)
    }

    override fun onSearchFilterFrom(queryId: String) {
        analytics.onSearchFilterFrom(queryId)
    }

    override fun onSearchFilterMore(queryId: String) {
        analytics.onSearchFilterMore(queryId)
    }

    override fun onSearchFilterSubject(queryId: String) {
        analytics.onSearchFilterSubject(queryId)
    }

    override fun onSearchFilterTo(queryId: String) {
        analytics.onSearchFilterTo(queryId)
    }

    /**
     * Second-transport push latency goes to analyticsKt as a Long, together with the push id.
     */
    override fun onSecondTransportFCMPushReceived(latencyMs: Long, pushId: String) {
        analyticsKt.onSecondTransportFCMPushReceived(latencyMs, pushId)
    }

    override fun onSecondTransportHMSPushReceived(latencyMs: Long, pushId: String) {
        analyticsKt.onSecondTransportHMSPushReceived(latencyMs, pushId)
    }

    /**
     * Select-mode events go to analyticsKt; the click adds the action after count.
     */
    override fun onSelectActionAll(count: Int) {
        analyticsKt.onSelectActionAll(count)
    }

    override fun onSelectActionCancel(count: Int) {
        analyticsKt.onSelectActionCancel(count)
    }

    override fun onSelectActionClick(count: Int, action: String) {
        analyticsKt.onSelectActionClick(count, action)
    }

    /**
     * Child box password outcomes are renamed to setChildboxPasswordSuccess and
     * setChildboxPasswordCancel.
     */
    override fun onSetChildBoxPasswordSuccess() {
        analyticsKt.setChildboxPasswordSuccess()
    }

    override fun onSetChildboxPasswordCancel() {
        analyticsKt.setChildboxPasswordCancel()
    }

    override fun onSetUpNetworkAnalyticsIntentCreation() {
        analyticsKt.onSetUpNetworkAnalyticsIntentCreation()
    }

    /**
     * isHighlighted is a nullable String here, unlike the Boolean in openSettingsAction.
     */
    override fun onSettingsClicked(isHighlighted: String?) {
        analytics.onSettingsClicked(isHighlighted)
    }

    override fun onShareAppsClick() {
        analytics.onShareAppsClick()
    }

    override fun onShowCloudAttachFile(extension: String, fileSize: Long) {
        analyticsKt.onShowCloudAttachFile(extension, fileSize)
    }

    /**
     * Renamed to showDisableChildModePlate.
     */
    override fun onShowDisableChildModePlate(reason: String) {
        analyticsKt.showDisableChildModePlate(reason)
    }

    /**
     * Renamed to showEsiaButton.
     */
    override fun onShowEsiaButton(screen: String) {
        analyticsKt.showEsiaButton(screen)
    }

    override fun onShowFilter(active: String) {
        analyticsKt.onShowFilter(active)
    }

    override fun onShowHistory(count: Int) {
        analyticsKt.onShowHistory(count)
    }

    /**
     * The parameter order from, source, p, q is passed through as received.
     */
    override fun onShowHistoryItem(
        from: String,
        source: String,
        p: Int,
        q: String
    ) {
        analyticsKt.onShowHistoryItem(from, source, p, q)
    }

    override fun onShowMail(position: Int, page: Int) {
        analyticsKt.onShowMail(position, page)
    }

    /**
     * Sends from plus the oneTapEnabled flag.
     */
    override fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        analyticsKt.onShowOneTapSignin(from, oneTapEnabled)
    }

    /**
     * Order details events on analytics, each with a single flag.
     */
    override fun onShowOrderDetails(isOnlyShop: Boolean) {
        analytics.onShowOrderDetails(isOnlyShop)
    }

    override fun onShowOrderItemDetails(hasDetails: Boolean) {
        analytics.onShowOrderItemDetails(hasDetails)
    }

    override fun onShowPhonePermissionRequestView() {
        analytics.onShowPhonePermissionRequestView()
    }

    /**
     * Renamed to sendShowPushPermission on analyticsKt.
     */
    override fun onShowPushPermissionView() {
        analyticsKt.sendShowPushPermission()
    }

    override fun onShowPushPromo() {
        analyticsKt.onShowPushPromo()
    }

    /**
     * p comes before type here, the reverse of onClickQuickAnswerItem.
     */
    override fun onShowQuickAnswerItem(p: Int, type: String) {
        analyticsKt.onShowQuickAnswerItem(p, type)
    }

    override fun onShowResult(countOnPage: Int, page: Int) {
        analyticsKt.onShowResult(countOnPage, page)
    }

    override fun onShowSearchInput(from: String) {
        analyticsKt.onShowSearchInput(from)
    }

    override fun onShowSnackbar(text: String, from: String) {
        analyticsKt.onShowSnackbar(text, from)
    }

    /**
     * from, count and q, in this order.
     */
    override fun onShowSuggest(from: String, count: Int, q: String) {
        analyticsKt.onShowSuggest(from, count, q)
    }

    override fun onShowSwipeQuickActionViewWithTutorial() {
        analytics.onShowSwipeQuickActionViewWithTutorial()
    }

    override fun onShowVkBindInSettings(isPersonal: Boolean) {
        analyticsKt.onShowVkBindInSettings(isPersonal)
    }

    override fun onSignupPrepareError() {
        analytics.onSignupPrepareError()
    }

    /**
     * The start and stop of push transport collection carry the store version code; stop adds a
     * reason.
     */
    override fun onStartCollectingPushTransportsAnalytics(ruStoreVersionCode: String) {
        analyticsKt.onStartCollectingPushTransportsAnalytics(ruStoreVersionCode)
    }


    override fun onStartEmailAuthBySocial(bindType: String) {
        analyticsKt.onStartEmailAuthBySocial(bindType)
    }

    /**
     * Inserts the fixed text "mail" as the third argument, between searchText and querySource. So
     * onStartMailSearch("id", "t", "src", "c", true) sends ("id", "t", "mail", "src", "c", true).
     */
    override fun onStartMailSearch(queryId: String, searchText: String, querySource: String, category: String, isNewSearch: Boolean) {
        analyticsKt.onStartMailSearch(queryId, searchText, "mail", querySource, category, isNewSearch)
    }

    override fun onStartVkBindInSettings() {
        analyticsKt.onStartVkBindInSettings()
    }

    override fun onStopCollectingPushTransportsAnalytics(ruStoreVersionCode: String, reason: String) {
        analyticsKt.onStopCollectingPushTransportsAnalytics(ruStoreVersionCode, reason)
    }

    /**
     * Renamed to forceVKIDAuthSuccess on analytics.
     */
    override fun onSuccessForceVKIDAuth() {
        analytics.forceVKIDAuthSuccess()
    }

    override fun onSuccessVkBindInSettings() {
        analyticsKt.onSuccessVkBindInSettings()
    }

    override fun onSupportButtonClick() {
        analytics.onSupportButtonClick()
    }

    /**
     * Taxi plate events take days and time strings; the shown event adds city and account.
     */
    override fun onTaxiPlateButtonShown(days: String, time: String) {
        analytics.onTaxiPlateButtonShown(days, time)
    }

    override fun onTaxiPlateMapOpened(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        analytics.onTaxiPlateMarketOpened(days, time)
    }

    override fun onTaxiPlateShown(days: String, time: String, city: String, account: String) {
        analytics.onTaxiPlateShown(days, time, city, account)
    }

    override fun onTaxiPlateTaxiRequested(days: String, time: String) {
        analytics.onTaxiPlateTaxiRequested(days, time)
    }

    override fun onThemeSelected(theme: String) {
        analytics.onThemeSelected(theme)
    }

    override fun onTimeOutFailVkBindInSettings() {
        analyticsKt.onTimeOutFailVkBindInSettings()
    }

    /**
     * To-myself meta-thread bulk events on analytics; some carry a countBucket, and move-to-bin
     * adds trashType.
     */
    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadArchiveSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadFilterApplied(filter: String) {
        analytics.onToMyselfMetaThreadFilterApplied(filter)
    }

    /**
     * The flag and mark events send only the count.
     */
    override fun onToMyselfMetaThreadFlagMails(count: Int) {
        analytics.onToMyselfMetaThreadFlagMails(count)
    }

    override fun onToMyselfMetaThreadMarkMailsRead(count: Int) {
        analytics.onToMyselfMetaThreadMarkMailsRead(count)
    }

    override fun onToMyselfMetaThreadMarkMailsUnread(count: Int) {
        analytics.onToMyselfMetaThreadMarkMailsUnread(count)
    }

    override fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadMarkNoSpamSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadMarkSpamSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadMoveSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String, trashType: String) {
        analytics.onToMyselfMetaThreadMoveToBinSelectedItems(count, countBucket, trashType)
    }

    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) {
        analytics.onToMyselfMetaThreadSavingPreferenceSuccess(action)
    }

    override fun onToMyselfMetaThreadUnflagMails(count: Int) {
        analytics.onToMyselfMetaThreadUnflagMails(count)
    }

    override fun onToMyselfOptionStateChanged(action: String?) {
        analytics.onToMyselfOptionStateChanged(action)
    }

    override fun onTodoStarted() {
        analytics.onTodoStarted()
    }

    /**
     * Translation dialog and section events on analyticsKt; close and shown are renamed to
     * sendTranslationSectionClose and sendTranslationSectionShown.
     */
    override fun onTranslationCloseDialogShown(letterId: String, account: String) {
        analyticsKt.onTranslationCloseDialogShown(letterId, account)
    }

    override fun onTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) {
        analyticsKt.sendTranslationSectionClose(closingWindowItem, letterId, account)
    }

    override fun onTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) {
        analyticsKt.sendTranslationSectionShown(automatedShow, letterId, account)
    }

    /**
     * Trusted-mail events mirror the official-mail ones on analyticsKt; delete and mark read map
     * to onTrustedMaiClickDelete and onTrustedMailListMarkRead.
     */
    override fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onTrustedMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onTrustedMailClickDelete(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onTrustedMaiClickDelete(isReadMailScreen, messageId)
    }

    override fun onTrustedMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        analyticsKt.onTrustedMailListMarkRead(isReadMailScreen, messageId, isUnread)
    }

    override fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        analyticsKt.onTrustedMailClickSpam(isReadMailScreen, messageId)
    }

    override fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        analyticsKt.onTrustedMailMoveToFolder(isReadMailScreen, messageId, folderId)
    }

    /**
     * The open and shown events take isImportant first.
     */
    override fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        analyticsKt.onTrustedMailOpen(isImportant, messageId)
    }

    override fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        analyticsKt.onTrustedMailShown(isImportant, messageId)
    }

    override fun onTrustedUrlClicked(urlType: String) {
        analytics.onTrustedUrlClicked(urlType)
    }

    /**
     * User state events on analyticsKt.
     */
    override fun onUserChangeSubscription() {
        analyticsKt.onUserChangeSubscription()
    }

    override fun onUserDataRefreshed() {
        analyticsKt.onUserDataRefreshed()
    }

    override fun onUserSetPinCode() {
        analyticsKt.onUserSetPinCode()
    }

    /**
     * VKID bind promo events on analyticsKt; isPersonalButton is a String, not a Boolean.
     */
    override fun onVKIDBindPromoButtonClick(isPersonalButton: String) {
        analyticsKt.onVKIDBindPromoButtonClick(isPersonalButton)
    }

    override fun onVKIDBindPromoClosed() {
        analyticsKt.onVKIDBindPromoClosed()
    }

    override fun onVKIDBindPromoErrorBind(isPersonalButton: String) {
        analyticsKt.onVKIDBindPromoErrorBind(isPersonalButton)
    }

    override fun onVKIDBindPromoShown() {
        analyticsKt.onVKIDBindPromoShown()
    }

    override fun onVKIDBindPromoSuccessBind(isPersonalButton: String) {
        analyticsKt.onVKIDBindPromoSuccessBind(isPersonalButton)
    }

    override fun onVideocallsInMenuClicked() {
        analytics.onVideocallsInMenuClicked()
    }

    /**
     * Survey close and open are renamed to callsOnQualitySurveyClosed and
     * callsOnQualitySurveyOpened.
     */
    override fun onVideocallsSurveyClosed() {
        analytics.callsOnQualitySurveyClosed()
    }

    override fun onVideocallsSurveyOpened() {
        analytics.callsOnQualitySurveyOpened()
    }

    override fun onVkClicked() {
        analyticsKt.onVkClicked()
    }

    /**
     * The stat notification failure is renamed to onVkStatEventNotificationFailed.
     */
    override fun onVkStatEventNotificationFail(event: String) {
        analyticsKt.onVkStatEventNotificationFailed(event)
    }

    override fun onVkStatEventNotificationSuccess(event: String) {
        analyticsKt.onVkStatEventNotificationSuccess(event)
    }

    override fun onVkcLoginFromDefaultReg() {
        analyticsKt.onVkcLoginFromDefaultReg()
    }

    /**
     * The non-critical error report goes to analyticsKt with the store version code.
     */
    override fun onVkpnsNotCriticalErrorDetected(ruStoreVersionCode: String) {
        analyticsKt.onVkpnsNotCriticalErrorDetected(ruStoreVersionCode)
    }

    override fun onWidgetCreatePendingIntentSecurityException(where: String) {
        analyticsKt.onWidgetCreatePendingIntentSecurityException(where)
    }

    override fun oneTimeCodeActionClick() {
        analytics.oneTimeCodeActionClick()
    }

    /**
     * isHighlighted is a Boolean here.
     */
    override fun openSettingsAction(isHighlighted: Boolean) {
        analytics.openSettingsAction(isHighlighted)
    }

    /**
     * Confirm dialog events take a nullable eventName.
     */
    override fun operationConfirmDialogCancel(eventName: String?) {
        analytics.operationConfirmDialogCancel(eventName)
    }

    override fun operationConfirmDialogConfirm(eventName: String?) {
        analytics.operationConfirmDialogConfirm(eventName)
    }

    override fun operationConfirmDialogShow(eventName: String?) {
        analytics.operationConfirmDialogShow(eventName)
    }

    override fun operationConfirmDialogToggleCheckBox(eventName: String?) {
        analytics.operationConfirmDialogToggleCheckBox(eventName)
    }

    override fun outdateSendingConfirmationAction(action: String) {
        analytics.outdateSendingConfirmationAction(action)
    }

    override fun outdateSendingConfirmationView() {
        analytics.outdateSendingConfirmationView()
    }

    /**
     * current comes before first.
     */
    override fun partnerBuildEvent(current: String, first: String) {
        analytics.partnerBuildEvent(current, first)
    }

    /**
     * serviceType, then step.
     */
    override fun passAuthView(serviceType: String, step: String) {
        analytics.passAuthView(serviceType, step)
    }

    override fun permissionReqInstrAction(action: String?) {
        analytics.permissionReqInstrAction(action)
    }

    override fun permissionsRequiredActionEnabled() {
        analytics.permissionsRequiredActionEnabled()
    }

    override fun permissionsRequiredView() {
        analytics.permissionsRequiredView()
    }

    /**
     * Phone number screen events; the action and the error name may be null.
     */
    override fun phoneNumberAction(action: String?) {
        analytics.phoneNumberAction(action)
    }

    override fun phoneNumberError(errorName: String?) {
        analytics.phoneNumberError(errorName)
    }

    override fun phoneNumberView() {
        analytics.phoneNumberView()
    }

    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultSuccess() {
        analytics.pinEnterResultSuccess()
    }

    /**
     * Three Ints, unreadCount, accountPosition and accountsCount, checked only by position.
     */
    override fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int) {
        analytics.portalWidgetAccountClicked(unreadCount, accountPosition, accountsCount)
    }

    override fun portalWidgetMailToMyselfClicked() {
        analytics.portalWidgetMailToMyselfClicked()
    }

    override fun portalWidgetNetworkRequestError() {
        analytics.portalWidgetNetworkRequestError()
    }

    override fun portalWidgetNetworkRequestSuccess() {
        analytics.portalWidgetNetworkRequestSuccess()
    }

    override fun portalWidgetNewEmailClicked() {
        analytics.portalWidgetNewEmailClicked()
    }

    override fun portalWidgetOpenCurrencies() {
        analytics.portalWidgetOpenCurrencies()
    }

    override fun portalWidgetOpenSearch() {
        analytics.portalWidgetOpenSearch()
    }

    override fun portalWidgetOpenWeather() {
        analytics.portalWidgetOpenWeather()
    }

    override fun portalWidgetRemoved() {
        analytics.portalWidgetRemoved()
    }

    override fun portalWidgetRetryButtonClicked() {
        analytics.portalWidgetRetryButtonClicked()
    }

    override fun portalWidgetSignInClicked() {
        analytics.portalWidgetSignInClicked()
    }

    /**
     * installedCount, then updatedCount.
     */
    override fun portalWidgetUpdate(installedCount: Int, updatedCount: Int) {
        analytics.portalWidgetUpdate(installedCount, updatedCount)
    }

    override fun prefetchBodySmartReplyEvent(smartReply: Boolean) {
        analytics.prefetchBodySmartReplyEvent(smartReply)
    }

    override fun processError(value: String) {
        analytics.processError(value)
    }

    override fun processNextButtonClicked() {
        analytics.processNextButtonClicked()
    }

    /**
     * Profile share outcomes take a nullable package name; the ok event adds the size.
     */
    override fun profileShareErrorInternal(packageName: String?, message: String?) {
        analytics.profileShareErrorInternal(packageName, message)
    }

    override fun profileShareErrorInvalidCertificate(packageName: String?) {
        analytics.profileShareErrorInvalidCertificate(packageName)
    }

    override fun profileShareErrorUnknownPackage(packageName: String?) {
        analytics.profileShareErrorUnknownPackage(packageName)
    }

    override fun profileShareNoProfiles(packageName: String?) {
        analytics.profileShareNoProfiles(packageName)
    }

    override fun profileShareOk(callerPackageName: String?, size: Int) {
        analytics.profileShareOk(callerPackageName, size)
    }

    /**
     * Goes to analyticsKt.
     */
    override fun pulseFeedOnEmptyStateCheckbox(state: String) {
        analyticsKt.pulseFeedOnEmptyStateCheckbox(state)
    }

    /**
     * hasSmartReplies is a nullable String, while hasStageSmartReplies and isDefault are Booleans;
     * the six values keep their declared order.
     */
    override fun pushAction(
        action: String?,
        hasSmartReplies: String?,
        hasStageSmartReplies: Boolean,
        pushType: String?,
        category: String?,
        isDefault: Boolean
    ) {
        analytics.pushAction(action, hasSmartReplies, hasStageSmartReplies, pushType, category, isDefault)
    }

    /**
     * QR web login events on analytics carry the step string where there is one.
     */
    override fun qrWebLoginChooseAccountClosed(step: String) {
        analytics.qrWebLoginChooseAccountClosed(step)
    }

    override fun qrWebLoginChooseAccountSelected(step: String) {
        analytics.qrWebLoginChooseAccountSelected(step)
    }

    override fun qrWebLoginChooseAccountShown(step: String) {
        analytics.qrWebLoginChooseAccountShown(step)
    }

    override fun qrWebLoginConfirmCancel(step: String) {
        analytics.qrWebLoginConfirmCancel(step)
    }

    override fun qrWebLoginConfirmClosed(step: String) {
        analytics.qrWebLoginConfirmClosed(step)
    }

    override fun qrWebLoginConfirmOk(step: String) {
        analytics.qrWebLoginConfirmOk(step)
    }

    override fun qrWebLoginConfirmShown(step: String) {
        analytics.qrWebLoginConfirmShown(step)
    }

    override fun qrWebLoginExpiredTokenError() {
        analytics.qrWebLoginExpiredTokenError()
    }

    override fun qrWebLoginFeatureDisabled() {
        analytics.qrWebLoginFeatureDisabled()
    }

    override fun qrWebLoginNoAccountsPopupLearnMoreClicked() {
        analytics.qrWebLoginNoAccountsPopupLearnMoreClicked()
    }

    override fun qrWebLoginNoAccountsPopupShown() {
        analytics.qrWebLoginNoAccountsPopupShown()
    }

    override fun qrWebLoginRequestError(error: String) {
        analytics.qrWebLoginRequestError(error)
    }

    override fun qrWebLoginSuccess(step: String) {
        analytics.qrWebLoginSuccess(step)
    }

    /**
     * Thread quick actions take threadsEnabled and metaThreadFolder; mark adds nameForLogger and
     * move-to-bin adds trashType.
     */
    override fun quickActionArchive(threadsEnabled: Boolean, metaThreadFolder: String) {
        analytics.quickActionArchive(threadsEnabled, metaThreadFolder)
    }

    override fun quickActionDeleteThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        analytics.quickActionDeleteThread(threadsEnabled, metaThreadFolder)
    }

    override fun quickActionMarkNoSpamThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        analytics.quickActionMarkNoSpamThread(threadsEnabled, metaThreadFolder)
    }

    override fun quickActionMarkSpamThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        analytics.quickActionMarkSpamThread(threadsEnabled, metaThreadFolder)
    }

    override fun quickActionMarkThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        nameForLogger: String,
    ) {
        analytics.quickActionMarkThread(
            threadsEnabled,
            metaThreadFolder,
            nameForLogger,
        )
    }

    override fun quickActionMoveThread(threadsEnabled: Boolean, metaThreadFolder: String) {
        analytics.quickActionMoveThread(
            threadsEnabled,
            metaThreadFolder,
        )
    }

    override fun quickActionMoveToBinThread(
        threadsEnabled: Boolean,
        metaThreadFolder: String,
        trashType: String,
    ) {
        analytics.quickActionMoveToBinThread(
            threadsEnabled,
            metaThreadFolder,
            trashType,
        )
    }

    override fun rateAppResult(result: String) {
        analytics.rateAppResult(result)
    }

    override fun rateAppView() {
        analytics.rateAppView()
    }

    override fun regShareEmailChooserShown() {
        analytics.regShareEmailChooserShown()
    }

    override fun regShareSmsChooserShown() {
        analytics.regShareSmsChooserShown()
    }

    override fun registrationCaptchaViewTypeRecapthca(flow: String) {
        analytics.registrationCaptchaViewTypeRecapthca(flow)
    }

    override fun registrationMycom() {
        analytics.registrationMycom()
    }

    override fun reload() {
        analytics.reload()
    }

    /**
     * Three flags in order: hasStageSmartReply, beenViewed, isDefault. Compare
     * sentWithoutSmartReplyAction, which puts beenViewed first.
     */
    override fun replyWithoutSmartReply(
        hasStageSmartReply: Boolean,
        beenViewed: Boolean,
        isDefault: Boolean,
    ) {
        analytics.replyWithoutSmartReply(
            hasStageSmartReply,
            beenViewed,
            isDefault,
        )
    }

    /**
     * The reportShrinkFail overloads differ only by the extra classFailed string.
     */
    override fun reportShrinkFail(result: String) {
        analytics.reportShrinkFail(result)
    }

    override fun reportShrinkFail(result: String, classFailed: String) {
        analytics.reportShrinkFail(result, classFailed)
    }

    /**
     * The rescheduled event goes to analyticsKt, while the other shrink events go to analytics.
     */
    override fun reportShrinkRescheduled() {
        analyticsKt.reportShrinkRescheduled()
    }

    override fun reportShrinkRestart() {
        analytics.reportShrinkRestart()
    }

    override fun reportShrinkStart() {
        analytics.reportShrinkStart()
    }

    override fun reportShrinkSuccess() {
        analytics.reportShrinkSuccess()
    }

    override fun requestDeleteAccount() {
        analytics.requestDeleteAccount()
    }

    override fun requestMakeCall() {
        analytics.requestMakeCall()
    }

    override fun restoreByCodeActionClick() {
        analytics.restoreByCodeActionClick()
    }

    /**
     * Takes the same two flags as editUpdateFilter.
     */
    override fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.saveFilter(
            markAsRead,
            applyToInbox,
        )
    }

    /**
     * Goes to analyticsKt, with type and size as Strings.
     */
    override fun saveStateToFile(type: String, size: String) {
        analyticsKt.saveStateToFile(type, size)
    }

    /**
     * Schedule-send events; the ok event adds delay before tabName.
     */
    override fun scheduleSendAction(tabName: String?) {
        analytics.scheduleSendAction(tabName)
    }

    override fun scheduleSendActionCancel(tabName: String?) {
        analytics.scheduleSendActionCancel(tabName)
    }

    override fun scheduleSendActionOk(delay: String?, tabName: String?) {
        analytics.scheduleSendActionOk(
            delay,
            tabName,
        )
    }

    override fun scheduleSendError() {
        analytics.scheduleSendError()
    }

    override fun scheduleSendSuccess(delay: String?) {
        analytics.scheduleSendSuccess(delay)
    }

    override fun searchActionToggleAdvancedSearch() {
        analytics.searchActionToggleAdvancedSearch()
    }

    override fun searchEvent(event: String?, type: String?) {
        analytics.searchEvent(event, type)
    }

    override fun searchMailsFromContact(from: String) {
        analytics.searchMailsFromContact(from)
    }

    /**
     * Renamed to searchMailsFromContactWithAttachments.
     */
    override fun searchMailsFromContactWithAttachment(from: String) {
        analytics.searchMailsFromContactWithAttachments(from)
    }

    override fun searchRecentAction() {
        analytics.searchRecentAction()
    }

    override fun searchRecentView() {
        analytics.searchRecentView()
    }

    /**
     * The search result click and user start share tab, unread, attach, date, folder and category,
     * with tab, date and category nullable. sendUserStartSearch takes the same six as non-null
     * values.
     */
    override fun searchResultListClickAction(
        tab: String?,
        unread: Boolean,
        attach: Boolean,
        date: String?,
        folder: Boolean,
        category: String?,
    ) {
        analytics.searchResultListClickAction(
            tab,
            unread,
            attach,
            date,
            folder,
            category,
        )
    }

    /**
     * fromFolder is non-null, while action may be null.
     */
    override fun searchResultsListQuickAction(
        action: String?,
        isThreadsEnabled: Boolean,
        fromFolder: String,
    ) {
        analytics.searchResultsListQuickAction(
            action,
            isThreadsEnabled,
            fromFolder,
        )
    }

    override fun searchUserStartSearchAction(
        tab: String?,
        unread: Boolean,
        attach: Boolean,
        date: String?,
        folder: Boolean,
        category: String?,
    ) {
        analytics.searchUserStartSearchAction(
            tab,
            unread,
            attach,
            date,
            folder,
            category,
        )
    }

    override fun searchView() {
        analytics.searchView()
    }

    /**
     * Security screen events; the error may be null.
     */
    override fun securityAction() {
        analytics.securityAction()
    }

    override fun securityError(error: String?) {
        analytics.securityError(error)
    }

    override fun securityView() {
        analytics.securityView()
    }

    /**
     * Account security events with a nullable action.
     */
    override fun sendAccountSecuritySelectAccount(action: String?) {
        analytics.sendAccountSecuritySelectAccount(action)
    }

    override fun sendAccountSecurityView(action: String?) {
        analytics.sendAccountSecurityView(action)
    }

    /**
     * Activity state size report: name, size, maxKey and maxSize, an Int fragment count, then the
     * largest fragment and its size.
     */
    override fun sendActivityAnalytic(
        name: String,
        size: String,
        maxKey: String,
        maxSize: String,
        fragmentsSize: Int,
        maxFragment: String,
        maxFragmentSize: String,
    ) {
        analytics.sendActivityAnalytic(
            name,
            size,
            maxKey,
            maxSize,
            fragmentsSize,
            maxFragment,
            maxFragmentSize,
        )
    }

    override fun sendAddressBookLocalStateAnalytics(size: String) {
        analytics.sendAddressBookLocalStateAnalytics(size)
    }

    override fun sendAddressBookSystemStateAnalytics(size: String) {
        analytics.sendAddressBookSystemStateAnalytics(size)
    }

    /**
     * The app update and reinstall events that have parameters all take ruleName and a Long
     * showUpdateDialogCounter.
     */
    override fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticAppUpdateDialogShown(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticAppUpdateSuccess() {
        analytics.sendAnalyticAppUpdateSuccess()
    }

    override fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticBackgroundReinstallApp(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticClickReinstallApp(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnCancelAppUpdate(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnClickAppUpdateButton(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnClickByImage() {
        analytics.sendAnalyticOnClickByImage()
    }

    override fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnInstallationAppFailure(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnInstallationAppSuccess(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnNewVersionDownloaded(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticOnNotNowAppUpdate(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticOnShownScreen() {
        analytics.sendAnalyticOnShownScreen()
    }

    override fun sendAnalyticPushTokenEvent(status: String) {
        analytics.sendAnalyticPushTokenEvent(status)
    }

    /**
     * Restore events share restoreType, isRestore and moreThanOne as Strings; the shown event adds
     * timePassed first.
     */
    override fun sendAnalyticRestoreDeclined(
        restoreType: String,
        isRestore: String,
        moreThanOne: String,
    ) {
        analytics.sendAnalyticRestoreDeclined(
            restoreType,
            isRestore,
            moreThanOne,
        )
    }

    override fun sendAnalyticRestoreShown(
        timePassed: String,
        restoreType: String,
        isRestore: String,
        moreThanOne: String,
    ) {
        analytics.sendAnalyticRestoreShown(
            timePassed,
            restoreType,
            isRestore,
            moreThanOne,
        )
    }

    override fun sendAnalyticStartAuthScreen() {
        analytics.sendAnalyticStartAuthScreen()
    }

    override fun sendAnalyticStartRegScreen() {
        analytics.sendAnalyticStartRegScreen()
    }

    override fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long) {
        analytics.sendAnalyticStartReinstallApp(
            ruleName,
            showUpdateDialogCounter,
        )
    }

    override fun sendAnalyticTokenAbsentEvent(type: String) {
        analytics.sendAnalyticTokenAbsentEvent(type)
    }

    /**
     * Nineteen values plus the account map. The many adjacent Booleans and Strings are checked
     * only by position, so change this call and its sink together. accountsFromAccountManager is
     * passed as the same map object.
     */
    override fun sendAppLaunchStat(
        orientation: String,
        accountsCount: Int,
        accountsDomain: String,
        isThreadsEnabled: Boolean,
        areNotificationsEnabled: String,
        isAdvertisingEnabled: String,
        isMetathreadsEnabled: String,
        isToMyselfMetaThreadEnabled: String,
        isReadPhoneStatePermissionGranted: Boolean,
        isReadContactsPermissionGranted: Boolean,
        design: String,
        nightTheme: String,
        isPortalWidgetInstalled: Boolean,
        isContactsExportEnabled: Boolean,
        isCallerIdentificationEnabled: Boolean,
        isPortalEnabled: Boolean,
        isPINEnabled: Boolean,
        isAvatarEnabled: Boolean,
        isSnippetEnabled: Boolean,
        accountsFromAccountManager: MutableMap<String, String>,
    ) {
        analytics.sendAppLaunchStat(
            orientation,
            accountsCount,
            accountsDomain,
            isThreadsEnabled,
            areNotificationsEnabled,
            isAdvertisingEnabled,
            isMetathreadsEnabled,
            isToMyselfMetaThreadEnabled,
            isReadPhoneStatePermissionGranted,
            isReadContactsPermissionGranted,
            design,
            nightTheme,
            isPortalWidgetInstalled,
            isContactsExportEnabled,
            isCallerIdentificationEnabled,
            isPortalEnabled,
            isPINEnabled,
            isAvatarEnabled,
            isSnippetEnabled,
            accountsFromAccountManager,
        )
    }

    /**
     * The app notifications enable and disable events carry firstUsage.
     */
    override fun sendAppNotificationsDisableEvent(firstUsage: Boolean) {
        analytics.sendAppNotificationsDisableEvent(firstUsage)
    }

    override fun sendAppNotificationsEnableEvent(firstUsage: Boolean) {
        analytics.sendAppNotificationsEnableEvent(firstUsage)
    }

    override fun sendAppSize(appSize: String) {
        analytics.sendAppSize(appSize)
    }

    /**
     * The standby bucket name is reported by two events, the second named for Android 12 and
     * later.
     */
    override fun sendAppStandbyBucketInfo(bucketName: String) {
        analytics.sendAppStandbyBucketInfo(bucketName)
    }

    override fun sendAppStandbyBucketInfoAfterAndroid12(bucketName: String) {
        analytics.sendAppStandbyBucketInfoAfterAndroid12(bucketName)
    }

    override fun sendAppendingQueryParamsHandledAnalytics(name: String) {
        analytics.sendAppendingQueryParamsHandledAnalytics(name)
    }

    /**
     * Four Longs (startTimestamp, physicalDuration, logicalDuration, launchTimeout), then
     * sessionsCount, appMode and sessionSavedByTimer; the Longs are checked only by position.
     */
    override fun sendApplicationTimeSpent(
        startTimestamp: Long,
        physicalDuration: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        appMode: String,
        sessionSavedByTimer: Boolean,
    ) {
        analytics.sendApplicationTimeSpent(
            startTimestamp,
            physicalDuration,
            logicalDuration,
            launchTimeout,
            sessionsCount,
            appMode,
            sessionSavedByTimer,
        )
    }

    override fun sendArchiveAnalytics() {
        analytics.sendArchiveAnalytics()
    }

    /**
     * params is passed on as the same map.
     */
    override fun sendAttachesCount(params: Map<String, String>) {
        analytics.sendAttachesCount(params)
    }

    /**
     * Goes to analyticsKt. Unlike authDoneAction, every String here is non-null, so nothing is
     * replaced with "null".
     */
    override fun sendAuthDoneAnalytics(
        domain: String,
        source: String,
        isExists: Boolean,
        total: Int,
        accountType: String,
        bindType: String,
        email: String,
    ) {
        analyticsKt.sendAuthDoneAnalytics(
            domain,
            source,
            isExists,
            total,
            accountType,
            bindType,
            email,
        )
    }

    /**
     * Background session counters: eleven Strings, then lastCrashReasonId as an Int, the same
     * layout as sendUserSessionEventAnalytics.
     */
    override fun sendBackgroundSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String,
        lastCrashReasonId: Int,
    ) {
        analytics.sendBackgroundSessionEventAnalytics(
            errorsCount,
            appCrashes,
            apiRX,
            apiTX,
            apiTXsend,
            adSlotRX,
            adSlotTX,
            adLinkRX,
            adLinkTX,
            appTrafficRx,
            appTrafficTx,
            lastCrashReasonId,
        )
    }

    override fun sendBadStateExceptionAccountManager() {
        analytics.sendBadStateExceptionAccountManager()
    }

    override fun sendBannerTrackingRedirectFailedAnalytics() {
        analytics.sendBannerTrackingRedirectFailedAnalytics()
    }

    override fun sendBonusActivityOpenedAnalytics(from: String) {
        analytics.sendBonusActivityOpenedAnalytics(from)
    }

    /**
     * partner first, then account.
     */
    override fun sendBonusCardBackButtonClickedAnalytic(
        partner: String,
        account: String,
    ) {
        analytics.sendBonusCardBackButtonClickedAnalytic(
            partner,
            account,
        )
    }

    /**
     * account first, then partner, the reverse of the back-button event; both are Strings, so a
     * swap would compile.
     */
    override fun sendBonusCardClickedAnalytic(account: String, partner: String) {
        analytics.sendBonusCardClickedAnalytic(
            account,
            partner,
        )
    }

    override fun sendBonusCrossClickedAnalytic(location: String) {
        analytics.sendBonusCrossClickedAnalytic(location)
    }

    /**
     * account, then count.
     */
    override fun sendBonusDiscountsListIsShown(account: String, count: Int) {
        analytics.sendBonusDiscountsListIsShown(
            account,
            count,
        )
    }

    override fun sendBonusHasBeenPromotedInToolbarAnalytic() {
        analytics.sendBonusHasBeenPromotedInToolbarAnalytic()
    }

    override fun sendBonusNoDiscountsErrorAnalytic() {
        analytics.sendBonusNoDiscountsErrorAnalytic()
    }

    override fun sendBonusNoInternetErrorAnalytic() {
        analytics.sendBonusNoInternetErrorAnalytic()
    }

    override fun sendBonusOfflineOpenedAnalytic(isHighlighted: Boolean) {
        analytics.sendBonusOfflineOpenedAnalytic(isHighlighted)
    }

    override fun sendBonusPromoViewClickedAnalytic() {
        analytics.sendBonusPromoViewClickedAnalytic()
    }

    override fun sendBonusPromoViewShownAnalytic() {
        analytics.sendBonusPromoViewShownAnalytic()
    }

    override fun sendBonusRetryButtonClickedAnalytic() {
        analytics.sendBonusRetryButtonClickedAnalytic()
    }

    override fun sendBonusSeeDiscountsButtonClickedAction() {
        analytics.sendBonusSeeDiscountsButtonClickedAction()
    }

    /**
     * Many overrides from here on use expression bodies. Each returns the sink's result, so the
     * sink's return type has to fit the interface's declared type.
     */
    override fun sendMarkSpamAnalytics() = analytics.sendMarkSpamAnalytics()

    override fun sendMessageSentAnalytics(params: Map<String, String>) = analytics.sendMessageSentAnalytics(params)

    override fun sendMarkNoSpamAnalytics() = analytics.sendMarkNoSpamAnalytics()

    /**
     * samplings is passed on as the same mutable map.
     */
    override fun sendConnectionSamplings(samplings: MutableMap<String, String>) =
        analytics.sendConnectionSamplings(samplings)

    override fun sendEditModeAnalyticEvent(actionName: String?) = analytics.sendEditModeAnalyticEvent(actionName)

    override fun sendMoveToBinAnalytics(trashType: String) = analytics.sendMoveToBinAnalytics(trashType)

    override fun sendDeleteAnalytics() = analytics.sendDeleteAnalytics()

    override fun sendLoginDomainSuggested() = analytics.sendLoginDomainSuggested()

    override fun sendOnEnteredInMailPortalActivity(time: String, timeSec: String) =
        analytics.sendOnEnteredInMailPortalActivity(time, timeSec)

    override fun sendLoginEditStarted() = analytics.sendLoginEditStarted()

    override fun sendOnStopMailPortalActivity() = analytics.sendOnStopMailPortalActivity()

    override fun sendConfigPatternSyntaxError(fieldName: String, reason: String, actionTaken: String) =
        analytics.sendConfigPatternSyntaxError(fieldName, reason, actionTaken)

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) =
        analytics.sendParsingConfigError(fieldName, reason, actionTaken)

    override fun sendOnDisclaimerClickAnalyticEvent() = analytics.sendOnDisclaimerClickAnalyticEvent()

    override fun sendOpenDisclaimerDialogViewAnalyticEvent() = analytics.sendOpenDisclaimerDialogViewAnalyticEvent()

    override fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) =
        analytics.sendPaymentCenterShownAnalytics(unpaidBillsBase, unpaidBillsDetailed)

    /**
     * Five nullable Strings, with account first.
     */
    override fun sendPaymentPlateAnalytics(
        account: String?,
        skin: String?,
        merchant: String?,
        messageId: String?,
        status: String?
    ) = analytics.sendPaymentPlateAnalytics(account, skin, merchant, messageId, status)

    override fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String) =
        analytics.sendPaymentCenterClickAnalytics(unpaidBillsBase, unpaidBillsDetailed)

    override fun sendOnlineBonusClickAnalytics() = analytics.sendOnlineBonusClickAnalytics()

    override fun sendFinesClickAnalytics() = analytics.sendFinesClickAnalytics()

    override fun sendCovidClickAnalytics() = analytics.sendCovidClickAnalytics()

    override fun sendFeedbackAnalytics() = analytics.sendFeedbackAnalytics()

    override fun sendPermissionsInstructionFakeClick() = analytics.sendPermissionsInstructionFakeClick()

    override fun sendLinkHasBeenReplacedAnalytics(name: String) = analytics.sendLinkHasBeenReplacedAnalytics(name)

    override fun sendEmailWithPlateHasBeenOpened(account: String?, name: String?, messageId: String?) =
        analytics.sendEmailWithPlateHasBeenOpened(account, name, messageId)

    override fun sendDarkThemeAnalytic(action: String?) = analytics.sendDarkThemeAnalytic(action)

    override fun sendInstallInfoAnalytic(packageName: String) = analytics.sendInstallInfoAnalytic(packageName)

    override fun sendFragmentAnalytic(name: String, activityName: String, size: String, maxKey: String, maxSize: String) =
        analytics.sendFragmentAnalytic(name, activityName, size, maxKey, maxSize)

    override fun sendDBUpdateDurationAnalytics(time: String, resultName: String) =
        analytics.sendDBUpdateDurationAnalytics(time, resultName)

    override fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String) =
        analytics.sendIMAPmatchingFailureAnalytics(domain, folder)

    override fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?) =
        analytics.sendOpenAppCloudAnalytic(viewCase, isCloudInstalled)

    override fun sendMessageListEventAnalytics(event: String) = analytics.sendMessageListEventAnalytics(event)

    override fun sendMessageListUpdateAnalytics() = analytics.sendMessageListUpdateAnalytics()

    override fun sendMessageListGetMoreAnalytics() = analytics.sendMessageListGetMoreAnalytics()

    /**
     * Twelve values: eleven Booleans and one String, soundEnabledFromApp, in sixth place. The
     * order is checked only by position.
     */
    override fun sendNotificationSettingAnalytics(
        enabledApp: Boolean,
        enabledSystem: Boolean,
        enabledCommon: Boolean,
        firstUsage: Boolean,
        soundEnabledFromSystem: Boolean,
        soundEnabledFromApp: String,
        soundEnabled: Boolean,
        enabledFilterSender: Boolean,
        enabledFilterMessagesInFolders: Boolean,
        enabledFilterSocial: Boolean,
        enabledFilterNewsletter: Boolean,
        mailAppNotificationEnabled: Boolean
    ) = analytics.sendNotificationSettingAnalytics(enabledApp, enabledSystem, enabledCommon, firstUsage, soundEnabledFromSystem, soundEnabledFromApp, soundEnabled, enabledFilterSender, enabledFilterMessagesInFolders, enabledFilterSocial, enabledFilterNewsletter, mailAppNotificationEnabled)

    /**
     * The swiped notification info mirrors the five-value sendPushAnalytics overload.
     */
    override fun sendNotificationSwipedInfo(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String) =
        analytics.sendNotificationSwipedInfo(hasSmartReplies, hasStageSmartReplies, isDefaultSmartReplies, pushType, category)

    /**
     * sendPushAnalytics has two overloads: this one with just a type, and the five-value one
     * further down.
     */
    override fun sendPushAnalytics(type: String) = analytics.sendPushAnalytics(type)

    override fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String) =
        analytics.sendPrefetchSmartReplyAnalyticsRequest(retryCounter)

    override fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String) =
        analytics.sendPrefetchSmartReplyAnalyticsResult(retryCounter, status)

    /**
     * Builds the event name by putting PORTAL_APP_NOTIFICATIONS_ANALYTICS_NAME in front of appId,
     * so appId "mail" gives "PortalAppNotifications_mail". state and enabledTagIds follow
     * unchanged.
     */
    override fun sendPortalAppNotificationsState(appId: String, state: String, enabledTagIds: String) {
        analytics.sendPortalAppNotificationsState(
            PORTAL_APP_NOTIFICATIONS_ANALYTICS_NAME + appId,
            state,
            enabledTagIds
        )
    }

    override fun sendPushAnalytics(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String) =
        analytics.sendPushAnalytics(hasSmartReplies, hasStageSmartReplies, isDefaultSmartReplies, pushType, category)

    override fun sendLogoutUserOnAccountManagerBadState() = analytics.sendLogoutUserOnAccountManagerBadState()

    override fun sendEmailToMyselfSuggestionShownAnalytics() =
        analytics.sendEmailToMyselfSuggestionShownAnalytics()

    override fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean) =
        analytics.sendEmailToMyselfDropDownSuggestAnalytics(emailForced)

    override fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean) =
        analytics.sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine)

    override fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, retryCount: Int) =
        analytics.sendNotifyOnPushFailedAnalytics(tag, notification, errorMessage, retryCount)

    /**
     * Goes to analyticsKt; folderId is the only nullable value.
     */
    override fun sendMailboxSearchResultAnalytics(result: Boolean, tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, folderId: String?, category: String) =
        analyticsKt.sendMailboxSearchResultAnalytics(result, tab, unread, attach, date, folder, folderId, category)

    override fun sendPromotePortalOnClickCalendarItem(withPromoDialog: Boolean) {
        analytics.sendPromotePortalOnClickCalendarItem(withPromoDialog)
    }

    override fun sendPromotePortalOnClickTodoItem(withPromoDialog: Boolean) {
        analytics.sendPromotePortalOnClickTodoItem(withPromoDialog)
    }

    /**
     * Five permission flags go to analyticsKt in a fixed order.
     */
    override fun sendPermissionsAnalytic(
        fileSystemPermissionGranted: Boolean,
        readPhotoPermissionGranted: Boolean,
        readVideoPermissionGranted: Boolean,
        cameraPermissionGranted: Boolean,
        microphonePermissionGranted: Boolean
    ) = analyticsKt.sendPermissionsAnalytic(
        fileSystemPermissionGranted,
        readPhotoPermissionGranted,
        readVideoPermissionGranted,
        cameraPermissionGranted,
        microphonePermissionGranted
    )

    /**
     * Drawer events take bannersCount and a counter string.
     */
    override fun sendOnDrawerExpanded(bannersCount: Int, counter: String) =
        analytics.sendOnDrawerExpanded(bannersCount, counter)

    override fun sendOnDrawerOpened(bannersCount: Int, counter: String) =
        analytics.sendOnDrawerOpened(bannersCount, counter)

    /**
     * Activity entry events pass the time and timeSec strings.
     */
    override fun sendOnEnteredInReadActivity(time: String, timeSec: String) =
        analytics.sendOnEnteredInReadActivity(time, timeSec)

    override fun sendOnEnteredInLoginActivity(time: String, timeSec: String) =
        analytics.sendOnEnteredInLoginActivity(time, timeSec)

    override fun sendOnEnteredInSlideStackActivity(time: String, timeSec: String) =
        analytics.sendOnEnteredInSlideStackActivity(time, timeSec)

    override fun sendOnStopSlideStackActivity() = analytics.sendOnStopSlideStackActivity()

    override fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean, isAlwaysWithEmail: Boolean) =
        analytics.sendOnEmailToMyselfClickedAnalytics(isEmailVisible, isAlwaysWithEmail)

    /**
     * Renamed to sendOnEnteredInAnyActivity, keeping time first and the class name second.
     */
    override fun sendOnEnteredInActivity(time: String, activityClassName: String) =
        analytics.sendOnEnteredInAnyActivity(time, activityClassName)

    /**
     * The position goes to analyticsKt.
     */
    override fun sendCantShowBanner(position: Int) = analyticsKt.sendCantShowBanner(position)

    override fun sendParsePushMessageError(data: Map<String, String>, error: String) =
        analytics.sendParsePushMessageError(data, error)

    override fun sendNewMailPushReceived(category: String, hasAttachments: Boolean) =
        analytics.sendNewMailPushReceived(category, hasAttachments)

    /**
     * Reports the generic cancel first. If a smart-reply send is pending, it also reports
     * onFastReplyCancel with the same three values and then clears the mark. Trace: after
     * smartReplyPushAction, sendCancelAnalytic("t", "a", true) sends both events, and a second
     * cancel sends only the generic one.
     */
    override fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean) {
        analytics.sendCancelAnalytic(type, action, isFromSnackbar)
        // The apply block runs only when a source is pending; inside it, this is the SendSource
        // value.
        lastSendSource?.apply {
            // A when over the sealed type; each new subtype needs its own branch here.
            when (this) {
                is SendSource.SmartReply ->
                    analytics.onFastReplyCancel(type, action, isFromSnackbar)
            }
            // The reset happens inside apply, so the extra event fires once per marked send.
            // lastSendSource here is the class property, because SendSource has no member with
            // that name.
            lastSendSource = null
        }
    }

    override fun sendLibVerifyAnalytic() = analytics.sendLibVerifyAnalytic()

    override fun sendOnApplicationCreated(time: String) =
        analytics.sendOnApplicationCreated(time)

    /**
     * Consent dialog events are renamed from send* to on* on analyticsKt.
     */
    override fun sendConsentDialogShown(screen: String) = analyticsKt.onConsentDialogShown(screen)

    override fun sendConsentDialogTryShow(screen: String) = analyticsKt.onConsentDialogTryShow(screen)

    override fun sendConsentDialogShownError(error: String?) = analyticsKt.onConsentDialogShownError(error)

    override fun sendConsentDialogClosed(screen: String) = analyticsKt.onConsentDialogClosed(screen)

    override fun sendConsentInitError() = analyticsKt.onConsentInitError()

    /**
     * error may be null; errorType is required.
     */
    override fun sendConsentDialogNetworkError(error: String?, errorType: String) =
        analyticsKt.onConsentDialogNetworkError(error, errorType)

    override fun sendConsentDialogNotShown(screen: String) = analyticsKt.onConsentDialogNotShown(screen)

    override fun sendDomainSuggestionFlowAnalytics(flow: String?) =
        analytics.sendDomainSuggestionFlowAnalytics(flow)

    override fun sendDomainClickedAnalytics(index: Int) = analytics.sendDomainClickedAnalytics(index)

    /**
     * Renamed to onLawInfoShown on analyticsKt.
     */
    override fun sendLawInfoShown() = analyticsKt.onLawInfoShown()

    /**
     * Calendar push events on analytics; the action click adds metaData.
     */
    override fun sendCalendarPushShow() = analytics.sendCalendarPushShow()

    override fun sendCalendarPushClicked() = analytics.sendCalendarPushClicked()

    override fun sendCalendarPushClickedError(errorMessage: String) = analytics.sendCalendarPushClickedError(errorMessage)

    /**
     * The helpers file size goes to analyticsKt as text.
     */
    override fun sendHelpersFileSize(size: String) = analyticsKt.sendHelpersFileSize(size)

    override fun sendCalendarPushActionClicked(action: String, metaData: String) =
        analytics.sendCalendarPushActionClicked(action, metaData)

    override fun sendBonusWelcomeScreenOpenedAction() =
        analytics.sendBonusWelcomeScreenOpenedAction()

    override fun sendBonusTermOfAgreementClicked() = analytics.sendBonusTermOfAgreementClicked()

    override fun sendPromotePushReceived(type: String) = analytics.sendPromotePushReceived(type)

    override fun sendPromotePushOpened(type: String) = analytics.sendPromotePushOpened(type)

    override fun sendProtectionType(protectionType: String) = analyticsKt.sendProtectionType(protectionType)

    /**
     * Portal app traffic for background and foreground sessions goes to analyticsKt as bucket
     * strings.
     */
    override fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) =
        analyticsKt.sendPortalAppBackgroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)

    override fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) =
        analyticsKt.sendPortalAppForegroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)

    /**
     * Holds the prefix used by sendPortalAppNotificationsState.
     */
    companion object {
        private const val PORTAL_APP_NOTIFICATIONS_ANALYTICS_NAME = "PortalAppNotifications_"
    }

    // region MailAppAnalytics implementation

    override fun welcomeView() = analytics.welcomeView()

    override fun showUnknownError() = analytics.showUnknownError()

    /**
     * Goes to analyticsKt, unlike the view and error events around it.
     */
    override fun viewIsNull(view: String) = analyticsKt.viewIsNull(view)

    override fun showAvatarSourceDialog() = analytics.showAvatarSourceDialog()

    override fun sendStartSending(type: String) {
        analytics.sendStartSending(type)
    }

    /**
     * Smart-reply sent events on analytics: the base forms take from, hasStageReply and isDefault,
     * and the Stage forms drop hasStageReply.
     */
    override fun smartReplySentAction(from: String?, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.smartReplySentAction(from, hasStageReply, isDefault)
    }

    override fun smartReplySentWithEditAction(from: String?, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.smartReplySentWithEditAction(from, hasStageReply, isDefault)
    }

    /**
     * beenViewed comes first here, then hasStageReply and isDefault.
     */
    override fun sentWithoutSmartReplyAction(beenViewed: Boolean, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.sentWithoutSmartReplyAction(beenViewed, hasStageReply, isDefault)
    }

    override fun smartReplySentStageAction(from: String?, isDefault: Boolean) {
        analytics.smartReplySentStageAction(from, isDefault)
    }

    override fun smartReplySentWithEditStageAction(from: String?, isDefault: Boolean) {
        analytics.smartReplySentWithEditStageAction(from, isDefault)
    }

    override fun sentWithoutSmartReplyStageAction(beenViewed: Boolean, isDefault: Boolean) {
        analytics.sentWithoutSmartReplyStageAction(beenViewed, isDefault)
    }

    /**
     * The open-URL work start and plan events go to analyticsKt with three nullable Strings, a
     * Long timestamp and a flag.
     */
    override fun sendingOpenUrlWorkStarted(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        savedUrlInDB: Boolean,
    ) = analyticsKt.sendingOpenUrlWorkStarted(pushTokenHash, campaignId, account, timeStamp, savedUrlInDB)

    override fun sendingOpenUrlWorkPlanned(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        saveUrlInDB: Boolean,
    ) = analyticsKt.sendingOpenUrlWorkPlanned(pushTokenHash, campaignId, account, timeStamp, saveUrlInDB)

    override fun sendPushReceivedButNotShow(error: String) {
        analytics.sendPushReceivedButNotShow(error)
    }

    /**
     * Push register and unregister outcomes; failures pass the Exception object itself.
     */
    override fun sendPushUnregisterSuccessAnalytics() = analytics.sendPushUnregisterSuccessAnalytics()

    override fun sendPushUnregisterFailAnalytics(ex: java.lang.Exception) =
        analytics.sendPushUnregisterFailAnalytics(ex)

    override fun sendPushRegisterSuccessAnalytics() = analytics.sendPushRegisterSuccessAnalytics()

    override fun sendPushRegisterFailAnalytics(ex: java.lang.Exception) =
        analytics.sendPushRegisterFailAnalytics(ex)

    /**
     * Goes to analyticsKt: login, then the default-subscript flag.
     */
    override fun sendSubscriptAnalytic(login: String, userHaveDefaultSubscript: Boolean) =
        analyticsKt.sendSubscriptAnalytic(login, userHaveDefaultSubscript)

    /**
     * userDarkThemeSetting may be null.
     */
    override fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String?) =
        analytics.toggleMailDarkMode(enableMailDarkTheme, userDarkThemeSetting)

    /**
     * The smart-reply push edit clicks do not touch lastSendSource; only smartReplyPushAction
     * does.
     */
    override fun smartReplyPushClickTypeEdit(isDefault: Boolean) =
        analytics.smartReplyPushClickTypeEdit(isDefault)

    /**
     * Marks a smart-reply send before forwarding, so a later sendCancelAnalytic also reports
     * onFastReplyCancel.
     */
    override fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean) {
        lastSendSource = SendSource.SmartReply
        analytics.smartReplyPushAction(hasStageSmartReplies, isDefault)
    }

    override fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean) =
        analytics.smartReplyPushActionClickTypeEdit(hasStageSmartReply, isDefault)

    override fun smartReplyPushClickStageTypeEdit(isDefault: Boolean) =
        analytics.smartReplyPushClickStageTypeEdit(isDefault)

    /**
     * Repository setup timings go to analyticsKt as text.
     */
    override fun setUpHelpersRepositoryTime(time: String) =
        analyticsKt.setUpHelpersRepositoryTime(time)

    override fun setUpConfigurationRepositoryTime(time: String) =
        analyticsKt.setUpConfigurationRepositoryTime(time)

    /**
     * Worker lifecycle events go to analyticsKt with the worker name and useSupervisorJob; errors
     * add a nullable error text.
     */
    override fun workerStarted(workerName: String, useSupervisorJob: Boolean) =
        analyticsKt.workerStarted(workerName, useSupervisorJob)

    override fun workerSuccess(workerName: String, useSupervisorJob: Boolean) =
        analyticsKt.workerSuccess(workerName, useSupervisorJob)

    override fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean) =
        analyticsKt.workerError(workerName, error, useSupervisorJob)

    /**
     * Definitely-spam dialog events go to analyticsKt with the dialog tag.
     */
    override fun showDefinitelySpamShowEvent(dialogTag: String) =
        analyticsKt.showDefinitelySpamShowEvent(dialogTag)

    override fun showDefinitelySpamOkAction(dialogTag: String) =
        analyticsKt.showDefinitelySpamOkAction(dialogTag)

    override fun showDefinitelySpamCancelAction(dialogTag: String) =
        analyticsKt.showDefinitelySpamCancelAction(dialogTag)

    override fun showDefinitelySpamClickOutsideAction(dialogTag: String) =
        analyticsKt.showDefinitelySpamClickOutsideAction(dialogTag)

    /**
     * params is passed on as the same map.
     */
    override fun trackInstalledAppsAnalytic(params: Map<String, String>) {
        analytics.trackInstalledAppsAnalytic(params)
    }

    /**
     * isShown, then messageCounterValue.
     */
    override fun sendVkCounterClickedAnalytics(isShown: Boolean, messageCounterValue: Int) =
        analytics.sendVkCounterClickedAnalytics(isShown, messageCounterValue)

    override fun sendVkCounterShownAnalytics(isShown: Boolean, messageCounterValue: Int) =
        analytics.sendVkCounterShownAnalytics(isShown, messageCounterValue)

    override fun signOutAction() = analytics.signOutAction()

    /**
     * Renamed to signOutFromPopup.
     */
    override fun signOutActionFromPopup() = analytics.signOutFromPopup()

    override fun updateCredentialsAnalytics(domain: String) =
        analytics.updateCredentialsAnalytics(domain)

    override fun threadMessagesView(isLaunchFromPush: Boolean) =
        analytics.threadMessagesView(isLaunchFromPush)

    override fun threadEditLogAction(action: String, place: String) =
        analytics.threadEditLogAction(action, place)

    override fun threadsCheckboxState(state: Boolean) = analytics.threadsCheckboxState(state)

    /**
     * Show-images button events take a nullable preference state.
     */
    override fun showImagesBtnVisible(preferenceState: String?) =
        analytics.showImagesBtnVisible(preferenceState)

    override fun showImagesBtnPressed(preferenceState: String?) =
        analytics.showImagesBtnPressed(preferenceState)

    override fun storageAccessNotShown() = analytics.storageAccessNotShown()

    override fun storageAccessViewResolutionState(resolution: String?) =
        analytics.storageAccessViewResolutionState(resolution)

    override fun sendThreadsUpdateAnalytics() = analytics.sendThreadsUpdateAnalytics()

    override fun sendThreadsGetMoreAnalytics() = analytics.sendThreadsGetMoreAnalytics()

    /**
     * Three settings flags in order: archive, isPinEnabled, isFingerPrintEnabled.
     */
    override fun settingsView(archive: Boolean, isPinEnabled: Boolean, isFingerPrintEnabled: Boolean) =
        analytics.settingsView(archive, isPinEnabled, isFingerPrintEnabled)

    override fun settingsFoldersView() = analytics.settingsFoldersView()

    override fun settingsNameAvatarView() = analytics.settingsNameAvatarView()

    override fun settingsNameAvatarAction(action: String?) =
        analytics.settingsNameAvatarAction(action)

    override fun settingsSignatureView() = analytics.settingsSignatureView()

    override fun settingsFiltersView() = analytics.settingsFiltersView()

    override fun settingsAbout() = analytics.settingsAbout()

    override fun settingsItemWasChosen(item: String) = analytics.settingsItemWasChosen(item)

    /**
     * domain and newValue may be null.
     */
    override fun settingsImapSentEvent(domain: String?, newValue: String?) =
        analytics.settingsImapSentEvent(domain, newValue)

    override fun settingsBccAction(action: String?) = analytics.settingsBccAction(action)

    /**
     * The ads setting and FAQ events go to analyticsKt; the other settings events here go to
     * analytics.
     */
    override fun settingsAdsAction(newValue: String) = analyticsKt.settingsAdsAction(newValue)

    override fun settingsFAQAction() = analyticsKt.settingsFAQAction()

    override fun settingsHelpAction() = analytics.settingsHelpAction()

    override fun unsubscribeDeletePromoResult(code: String) =
        analytics.unsubscribeDeletePromoResult(code)

    override fun unsubscribeDeletePromoAction() = analytics.unsubscribeDeletePromoAction()

    /**
     * Settings errors report the error class name as text.
     */
    override fun settingsFiltersError(errorClassName: String) = analytics.settingsFiltersError(errorClassName)

    override fun settingsFoldersError(errorClassName: String) = analytics.settingsFoldersError(errorClassName)

    /**
     * Both values may be null.
     */
    override fun settingsNameAvatarError(errorDescription: String?, domain: String?) =
        analytics.settingsNameAvatarError(errorDescription, domain)

    override fun startedVkAuth() = analytics.startedVkAuth()

    override fun smsLibverifyAction() = analytics.smsLibverifyAction()

    override fun sharingProviderAction() = analytics.sharingProviderAction()

    override fun sendSharingRequestEmail() = analytics.sendSharingRequestEmail()

    override fun sendSharingRequestSms() = analytics.sendSharingRequestSms()

    override fun socialLinksView(type: String?) = analytics.socialLinksView(type)

    override fun sendUserAppReport() = analytics.sendUserAppReport()

    override fun sendUnsubscribeAnalytics() = analytics.sendUnsubscribeAnalytics()

    override fun setInternetRuFromDeeplink() = analytics.setInternetRuFromDeeplink()

    override fun showAddContactDialog() = analytics.showAddContactDialog()

    override fun userOptOutView() = analytics.userOptOutView()

    /**
     * userOptOutAction has two overloads: this one with domain and action, and the next with no
     * parameters.
     */
    override fun userOptOutAction(domain: String?, action: String?) =
        analytics.userOptOutAction(domain, action)

    override fun userOptOutAction() = analytics.userOptOutAction()

    override fun sendQuickActionAnalyticEvent(actionName: String?) =
        analytics.sendQuickActionAnalyticEvent(actionName)

    /**
     * Quick actions opened takes threadsEnabled and metaThreadFolder.
     */
    override fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String) =
        analytics.sendQuickActionsOpenedAnalytics(threadsEnabled, metaThreadFolder)

    /**
     * Non-null counterpart of searchUserStartSearchAction, taking the same six values.
     */
    override fun sendUserStartSearch(
        tab: String,
        unread: Boolean,
        attach: Boolean,
        date: String,
        folder: Boolean,
        category: String,
    ) = analytics.sendUserStartSearch(tab, unread, attach, date, folder, category)

    override fun sendViewedMessagesCountAnalytic(event: String) =
        analytics.sendViewedMessagesCountAnalytic(event)

    /**
     * durationMilliseconds is already text, followed by requestName.
     */
    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) =
        analytics.sendRequestDurationAnalytics(durationMilliseconds, requestName)

    /**
     * pageName, then four Longs from applicationStartTimestamp to launchTimeout, then
     * sessionsCount, appMode and a flag. Compare sendApplicationTimeSpent, which has
     * physicalDuration in place of pageName and applicationStartTimestamp.
     */
    override fun sendScopeTimeSpent(
        pageName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        appMode: String,
        sessionSavedByTimer: Boolean,
    ) = analytics.sendScopeTimeSpent(
        pageName,
        applicationStartTimestamp,
        startTimestamp,
        logicalDuration,
        launchTimeout,
        sessionsCount,
        appMode,
        sessionSavedByTimer,
    )

    /**
     * Same twelve-value layout as sendBackgroundSessionEventAnalytics, sent as a user-session
     * event.
     */
    override fun sendUserSessionEventAnalytics(
        errorsCount: String,
        appCrashes: String,
        apiRX: String,
        apiTX: String,
        apiTXsend: String,
        adSlotRX: String,
        adSlotTX: String,
        adLinkRX: String,
        adLinkTX: String,
        appTrafficRx: String,
        appTrafficTx: String,
        lastCrashReasonId: Int,
    ) = analytics.sendUserSessionEventAnalytics(
        errorsCount,
        appCrashes,
        apiRX,
        apiTX,
        apiTXsend,
        adSlotRX,
        adSlotTX,
        adLinkRX,
        adLinkTX,
        appTrafficRx,
        appTrafficTx,
        lastCrashReasonId,
    )

    /**
     * Shrink worker diagnostics go to analyticsKt.
     */
    override fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String) =
        analyticsKt.sendShrinkMissedStarts(missedStartsShrink, workerState)

    override fun sendStartedMissedWorker() = analyticsKt.sendStartedMissedWorker()

    /**
     * WebView creation and update dialog events on analytics, each parameterless.
     */
    override fun webViewCreatingError() = analytics.webViewCreatingError()

    override fun webViewInflateError() = analytics.webViewInflateError()

    override fun webViewCreatingErrorToastShowed() = analytics.webViewCreatingErrorToastShowed()

    override fun webViewUpdateDialogShowed() = analytics.webViewUpdateDialogShowed()

    override fun webViewUpdateDialogCancelled() = analytics.webViewUpdateDialogCancelled()

    override fun webViewUpdateDialogPositiveButtonClicked() = analytics.webViewUpdateDialogPositiveButtonClicked()

    override fun webViewUpdateDialogNeutralButtonClicked() = analytics.webViewUpdateDialogNeutralButtonClicked()

    override fun webViewUpdateDialogNegativeButtonClicked() = analytics.webViewUpdateDialogNegativeButtonClicked()

    /**
     * The WebView interface error and log events pass their maps on as the same objects.
     */
    override fun webviewInterfaceError(params: Map<String, String>) =
        analytics.webviewInterfaceError(params)

    override fun webviewInterfaceLog(params: Map<String, String>) =
        analytics.webviewInterfaceLog(params)

    override fun sendThemeEnabled(themeEnabled: Boolean) = analytics.sendThemeEnabled(themeEnabled)

    /**
     * stage is text here, not a Boolean as in the fast-reply events.
     */
    override fun sendSmartReplyPushAnalytics(stage: String, isDefaultReplies: Boolean) =
        analytics.sendSmartReplyPushAnalytics(stage, isDefaultReplies)

    override fun smileInsertEvent() = analytics.smileInsertEvent()

    /**
     * from and packName may be null.
     */
    override fun stickerInsertEvent(from: String?, packName: String?) =
        analytics.stickerInsertEvent(from, packName)

    /**
     * Push pay-action events carry the skin.
     */
    override fun sendPushWithPayActionAnalytics(skin: String) =
        analytics.sendPushWithPayActionAnalytics(skin)

    override fun sendPushPayActionClickedAnalytics(skin: String) =
        analytics.sendPushPayActionClickedAnalytics(skin)

    /**
     * The restore flow and scheduled events reuse the three restore strings; the scheduled event
     * adds timeTillShow first.
     */
    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreAuthFlowAnalytic(restoreType, isRestore, moreThanOne)

    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreScheduledAnalytic(timeTillShow, restoreType, isRestore, moreThanOne)

    /**
     * The system notifications enable and disable events carry firstUsage.
     */
    override fun sendSystemNotificationsEnableEvent(firstUsage: Boolean) =
        analytics.sendSystemNotificationsEnableEvent(firstUsage)

    override fun sendSystemNotificationsDisableEvent(firstUsage: Boolean) =
        analytics.sendSystemNotificationsDisableEvent(firstUsage)

    /**
     * isSystemNotificationSettings is a nullable String.
     */
    override fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?) =
        analytics.sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings)
}
