package ru.pelraro.analytics

/**
 * Implements MailAppAnalytics by forwarding each event to one of two backends, analyticsKt or
 * analytics. Which backend handles an event is fixed per method, so moving an event between them
 * changes where it is recorded. No method filters, transforms or checks its arguments, apart from
 * the constant source added for mail search.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    override fun onStartEmailAuthBySocial(bindType: String) {
        analyticsKt.onStartEmailAuthBySocial(bindType)
    }

    /**
     * The interface takes five parameters here, but the backend call takes six.
     */
    override fun onStartMailSearch(queryId: String, searchText: String, querySource: String, category: String, isNewSearch: Boolean) {
        // Inserts the constant "mail" between searchText and querySource, so every search reported
        // through this class has that value. Callers cannot override it. Keep the argument order
        // in step with the analyticsKt signature, because querySource and category are both
        // Strings and a swap would still compile.
        analyticsKt.onStartMailSearch(queryId, searchText, "mail", querySource, category, isNewSearch)
    }

    override fun onStartVkBindInSettings() {
        analyticsKt.onStartVkBindInSettings()
    }

    /**
     * ruStoreVersionCode is passed on as a String unchanged, with no parsing or validation here.
     */
    override fun onStopCollectingPushTransportsAnalytics(ruStoreVersionCode: String, reason: String) {
        analyticsKt.onStopCollectingPushTransportsAnalytics(ruStoreVersionCode, reason)
    }

    /**
     * Goes to the analytics backend under a different method name, forceVKIDAuthSuccess. The VK
     * bind-in-settings events around it go to analyticsKt instead.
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

    override fun onTaxiPlateButtonShown(days: String, time: String) {
        analytics.onTaxiPlateButtonShown(days, time)
    }

    override fun onTaxiPlateMapOpened(days: String, time: String) {
        analytics.onTaxiPlateMapOpened(days, time)
    }

    override fun onTaxiPlateMarketOpened(days: String, time: String) {
        analytics.onTaxiPlateMarketOpened(days, time)
    }

    /**
     * Unlike the other taxi plate events, this one also carries city and account, passed in the
     * same order as received.
     */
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
     * count and countBucket are forwarded separately and are not checked against each other here.
     * A caller that derives the bucket from the count must keep the two consistent.
     */
    override fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String) {
        analytics.onToMyselfMetaThreadArchiveSelectedItems(count, countBucket)
    }

    override fun onToMyselfMetaThreadFilterApplied(filter: String) {
        analytics.onToMyselfMetaThreadFilterApplied(filter)
    }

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

    /**
     * trashType is an extra dimension only this bin action carries; it is forwarded unchanged
     * after count and countBucket.
     */
    override fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String, trashType: String) {
        analytics.onToMyselfMetaThreadMoveToBinSelectedItems(count, countBucket, trashType)
    }

    override fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String) {
        analytics.onToMyselfMetaThreadSavingPreferenceSuccess(action)
    }

    override fun onToMyselfMetaThreadUnflagMails(count: Int) {
        analytics.onToMyselfMetaThreadUnflagMails(count)
    }

    /**
     * The action may be null and is passed through as null. Any defaulting happens in the backend,
     * if at all.
     */
    override fun onToMyselfOptionStateChanged(action: String?) {
        analytics.onToMyselfOptionStateChanged(action)
    }

    override fun onTodoStarted() {
        analytics.onTodoStarted()
    }

    override fun onTranslationCloseDialogShown(letterId: String, account: String) {
        analyticsKt.onTranslationCloseDialogShown(letterId, account)
    }

    /**
     * The backend method uses the send prefix rather than on. The argument order,
     * closingWindowItem then letterId then account, must match it, because all three are Strings.
     */
    override fun onTranslationSectionClose(closingWindowItem: String, letterId: String, account: String) {
        analyticsKt.sendTranslationSectionClose(closingWindowItem, letterId, account)
    }

    /**
     * Like the close event, this forwards to a send-prefixed method. automatedShow comes first,
     * then letterId and account.
     */
    override fun onTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String) {
        analyticsKt.sendTranslationSectionShown(automatedShow, letterId, account)
    }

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

    /**
     * folderId is a Long and is forwarded without conversion.
     */
    override fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        analyticsKt.onTrustedMailMoveToFolder(isReadMailScreen, messageId, folderId)
    }

    override fun onTrustedMailOpen(isImportant: Boolean, messageId: String) {
        analyticsKt.onTrustedMailOpen(isImportant, messageId)
    }

    override fun onTrustedMailShown(isImportant: Boolean, messageId: String) {
        analyticsKt.onTrustedMailShown(isImportant, messageId)
    }

    override fun onTrustedUrlClicked(urlType: String) {
        analytics.onTrustedUrlClicked(urlType)
    }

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
     * isPersonalButton is typed as a String, not a Boolean, and is passed through as given. Its
     * values are whatever the caller supplies.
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
     * The videocalls survey events map to callsOnQualitySurvey methods on the analytics backend,
     * so search under that name when tracing them.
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

    override fun onVkStatEventNotificationFail(event: String) {
        analyticsKt.onVkStatEventNotificationFailed(event)
    }

    override fun onVkStatEventNotificationSuccess(event: String) {
        analyticsKt.onVkStatEventNotificationSuccess(event)
    }

    override fun onVkcLoginFromDefaultReg() {
        analyticsKt.onVkcLoginFromDefaultReg()
    }

    override fun onVkpnsNotCriticalErrorDetected(ruStoreVersionCode: String) {
        analyticsKt.onVkpnsNotCriticalErrorDetected(ruStoreVersionCode)
    }

    /**
     * where is a free-form String naming the call site. It is forwarded unchanged.
     */
    override fun onWidgetCreatePendingIntentSecurityException(where: String) {
        analyticsKt.onWidgetCreatePendingIntentSecurityException(where)
    }

    override fun oneTimeCodeActionClick() {
        analytics.oneTimeCodeActionClick()
    }

    override fun openSettingsAction(isHighlighted: Boolean) {
        analytics.openSettingsAction(isHighlighted)
    }

    /**
     * The four operationConfirmDialog methods all take a nullable event name and forward it as is,
     * null included.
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

    override fun partnerBuildEvent(current: String, first: String) {
        analytics.partnerBuildEvent(current, first)
    }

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

    override fun phoneNumberAction(action: String?) {
        analytics.phoneNumberAction(action)
    }

    override fun phoneNumberError(errorName: String?) {
        analytics.phoneNumberError(errorName)
    }

    override fun phoneNumberView() {
        analytics.phoneNumberView()
    }

    /**
     * Calls the same backend method as pinEnterResultFailed below, so the backend records both in
     * the same way.
     */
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
     * All three counts are forwarded raw. No range checks are made here, for example that
     * accountPosition is below accountsCount.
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
     * packageName and message are nullable and forwarded as received. The same applies to the
     * other profileShare methods.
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

    /**
     * size is the number reported for a successful share. It is passed through without a lower
     * bound, so zero reaches the backend.
     */
    override fun profileShareOk(callerPackageName: String?, size: Int) {
        analytics.profileShareOk(callerPackageName, size)
    }

    override fun pulseFeedOnEmptyStateCheckbox(state: String) {
        analyticsKt.pulseFeedOnEmptyStateCheckbox(state)
    }

    /**
     * Forwards all six arguments in declaration order. hasSmartReplies is a nullable String while
     * hasStageSmartReplies is a Boolean, so the two are not interchangeable.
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
     * The quick action events pass threadsEnabled and metaThreadFolder in the same order to the
     * analytics backend.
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
}
