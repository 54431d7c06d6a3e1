package ru.pelraro.analytics

import android.os.Bundle
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.utils.BundleSize
import ru.pelraro.utils.bundleEntry
import ru.pelraro.utils.getSizeRangeLabel

class MailAppAnalyticsImpl(private val analyticsKt: MailAnalyticsKt, private val analytics : MailAnalytics) :
    MailAppAnalytics {
    override fun multiSelectTutorialAction(actionName: String) {
        analytics.multiSelectTutorialAction(actionName)
    }

    override fun settingsPushEnable(isEnable: Boolean) {
        analytics.settingsPushEnable(isEnable)
    }

    override fun settingsPushEnableAction(params: String) {
        analytics.settingsPushEnableAction(params)
    }

    override fun fakeLeaveCall() { analytics.fakeLeaveCall() }

    override fun fakeAddContact() {
        analytics.fakeAddContact()
    }

    override fun invalidMakeCallIntent(intent: String?, component: String?) { analytics.invalidMakeCallIntent(intent, component) }

    override fun participantAddContact(outgoingCall: Boolean, position: Int) {
        analytics.participantAddContact(outgoingCall, position)
    }

    override fun tryToMakeCall(intent: String?) {
        analytics.tryToMakeCall(intent)
    }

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

    override fun startCalendarAppService() {
        analytics.startCalendarAppService()
    }

    override fun startCalendarAppOnBoot() {
        analytics.startCalendarAppOnBoot()
    }

    override fun onFabDragInProgress() {
        analytics.onFabDragInProgress()
    }

    override fun onFabDragStarted() {
        analytics.onFabDragStarted()
    }

    override fun onFabStoppedAtPosition(x: Float, y: Float) {
        analytics.onFabStoppedAtPosition(x, y)
    }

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

    override fun networkRequestAnalytic(portalAppId: String, host: String, path: String, requestContentType: String, responseContentType: String, evaluationTimeBucket: String, requestSizeBucket: String, responseSizeBucket: String, httpStatusCode: Int) {
        analyticsKt.portalRequestAnalytic(portalAppId,host,path,requestContentType,responseContentType,evaluationTimeBucket,requestSizeBucket,responseSizeBucket,httpStatusCode)
    }

    override fun networkRequestDetailedAnalytic(portalAppId: String, host: String, path: String, requestContentType: String, responseContentType: String, evaluationTimeInMillis: Int, requestSizeBucket: String, responseSizeBucket: String, httpStatusCode: Int) {
        analyticsKt.portalRequestDetailedAnalytic(portalAppId,host,path,requestContentType,responseContentType,evaluationTimeInMillis,requestSizeBucket,responseSizeBucket,httpStatusCode)
    }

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

    override fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean) {
        analytics.newEmailPopupView(contactCount, emailToMyselfEnabled)
    }

    override fun newEmailPopupWriteEmailClicked() {
        analytics.newEmailPopupWriteEmailClicked()
    }

    override fun newMailBundleAnalyze(
        args: Bundle?,
        isOnSaveInstance: Boolean,
        newMailParams: NewMailParameters?
    ) {
        if (args != null) {
            args.keySet()?.let { keys ->
                analyticsKt.newMailBundleAnalyze(
                    keys.associate { it to getSizeRangeLabel(BundleSize.largestSizeOf(bundleEntry(it to args[it]))) },
                    isOnSaveInstance,
                    newMailParams?.body?.let { getSizeRangeLabel(it.length) } ?: "0"
                )
            }
        }
    }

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

    override fun onAccountDrawerAvatarClick(accountState: String) {
        analytics.onAccountDrawerAvatarClick(accountState)
    }

    override fun onAccountDrawerExpanded() {
        analytics.onAccountDrawerExpanded()
    }

    override fun onAccountDrawerOpened() {
        analytics.onAccountDrawerOpened()
    }

    override fun onAccountRegistered(localErrorsCount: Int, serverErrorsCount: Int, nextButtonClicksCount: Int, hasNameErrors: Boolean, hasSecondNameErrors: Boolean, suggestedEmailClicked: Boolean, suggestedEmailUsed: Boolean) {
        analytics.onAccountRegistered(localErrorsCount, serverErrorsCount, nextButtonClicksCount, hasNameErrors, hasSecondNameErrors, suggestedEmailClicked, suggestedEmailUsed)
    }

    override fun onAccountSelectViewByClickAddPhonePref() = analytics.onAccountSelectViewByClickAddPhonePref()

    override fun onAccountSelectViewByClickManageSubscriptionPref() = analytics.onAccountSelectViewByClickManageSubscriptionPref()

    override fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?) {
        analytics.onAccountSelectedAddPhonePref(hasMultipleAccounts)
    }

    override fun onAdAppLovinClicked(type: String, placementId: String, network: String) {
        analyticsKt.onAdAppLovinClicked(type, placementId, network)
    }

    override fun onAdAppLovinLoadFailed(type: String, placementId: String, errorCode: Int) {
        analyticsKt.onAdAppLovinLoadFailed(type, placementId, errorCode)
    }

    override fun onAdAppLovinLoaded(type: String, placementId: String, network: String, loadTime: String, isCanceled: Boolean) {
        analyticsKt.onAdAppLovinLoaded(type, placementId, network, loadTime, isCanceled)
    }

    override fun onAdAppLovinRevenue(type: String, placementId: String, network: String) {
        analyticsKt.onAdAppLovinRevenue(type, placementId, network)
    }

    override fun onAdAppLovinStartLoad(type: String, placementId: String) {
        analyticsKt.onAdAppLovinStartLoad(type, placementId)
    }

    override fun onAdJsonContainsNoBanners(segmentValue: String, account: String) {
        analyticsKt.adJsonReceivedWithNoBanners(segmentValue, account)
    }

    override fun onAdJsonInvalid(status: String, message: String?, segment: String?) {
        analyticsKt.adJsonReceivedError(status, message, segment)
    }

    override fun onAdJsonRequest() {
        analyticsKt.onAdJsonRequest()
    }

    override fun onAdJsonSuccess(segment: String, bannersTypes: String, account: String) {
        analyticsKt.adJsonReceivedWithBanners(segment, bannersTypes, account)
    }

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

    override fun onAlarmPendingIntentCreation() {
        analyticsKt.onAlarmPendingIntentCreation()
    }

    override fun onAnimatedEmptyStateShown(folder: String, filter: String?) {
        analytics.onAnimatedEmptyStateShown(folder, filter)
    }

    override fun onAntivirusSettingClicked() {
        analyticsKt.onAntivirusSettingClicked()
    }

    override fun onAppearanceClicked() {
        analyticsKt.onAppearanceClicked()
    }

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

    override fun onAuthCommandCompletedError(type: String, domain: String) {
        analytics.onAuthCommandCompletedError(type, domain)
    }

    override fun onBindEmailAction(action: String, bindType: String) {
        analyticsKt.onBindEmailAction(action,bindType)
    }

    override fun onBindEmailOpened(bindType: String) {
        analyticsKt.onBindEmailOpened(bindType)
    }

    override fun onBindEmailRequestTimeOut() { analyticsKt.onVKIDBindPromoBindEmailTimeout()
    }

    override fun onCalendarAppLoaded() {
        analytics.onCalendarAppLoaded()
    }

    override fun onCalendarCreateNewEvent(from: String) {
        analytics.onCalendarCreateNewEvent(from)
    }

}
