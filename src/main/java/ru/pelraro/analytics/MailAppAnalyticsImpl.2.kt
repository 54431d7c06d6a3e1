package ru.pelraro.analytics

// Forwards analytics events to the analytics objects it was given.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
) : MailAppAnalytics {

    /**
     * Holds the send source of the most recent send. Only editMessageActionSend assigns it, and
     * only to SmartReply. Nothing in this class resets it to null, so once one send comes from a
     * smart reply the value stays SmartReply for later sends too.
     */
    private var lastSendSource: SendSource? = null

    /**
     * Sealed, so a `when` over SendSource can be exhaustive. SmartReply is currently the only
     * case.
     */
    sealed class SendSource {
        object SmartReply : SendSource()
    }

    /**
     * The isFromSmartReply flag only updates lastSendSource. It is not passed to
     * analytics.editMessageActionSend, so the sent event looks the same whether or not the send
     * came from a smart reply.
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
        // A send that is not from a smart reply leaves lastSendSource as it was. It does not clear
        // the value.
        if (isFromSmartReply) {
            lastSendSource = SendSource.SmartReply
        }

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
     * Can report up to two events. The general view event is always sent. The stage event is also
     * sent when hasStageSmartReply is true.
     */
    override fun editMessageViewInfo(
        hasReplies: Boolean,
        isLaunchFromPush: Boolean,
        isLaunchFromPushSmartReplyChoice: Boolean,
        hasStageSmartReply: Boolean,
        isDefaultSmartReply: Boolean,
        sendMessageType: String
    ) {
        // The general event is sent first, so when the stage event also fires, it always follows
        // the general one.
        analytics.editMessageViewInfo(
            hasReplies,
            isLaunchFromPush,
            isLaunchFromPushSmartReplyChoice,
            hasStageSmartReply,
            isDefaultSmartReply,
            sendMessageType
        )
        if (hasStageSmartReply) {
            // hasStageSmartReply is left out of the arguments because this call only happens when
            // it is true. Every other parameter is passed through in the same order as the general
            // event.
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
     * The ad-error, ad-view and auth-request events go to analyticsKt. Everything else goes to
     * analytics. Moving an event from one object to the other changes which one records it.
     */
    override fun badAdBindError(errorDescription: String) {
        analyticsKt.badAdBindError(errorDescription)
    }

    override fun badAdError(error: String) {
        analyticsKt.badAdError(error)
    }

    override fun badAdView(
        rbId: String,
        provider: String,
        missingRes: String?,
        placementId: String,
        fields: Map<String, String>,
        account: String
    ) {
        // fields and missingRes are passed as given. Here they are neither copied nor checked for
        // being empty.
        analyticsKt.badAdView(rbId, provider, missingRes, placementId, fields, account)
    }

    override fun bindCurrentAccountRequest(status: String) {
        analyticsKt.onBindCurrentAccountRequest(status)
    }

    /**
     * Uses a different name on analyticsKt: a new-account bind request is reported as
     * onBindInitRequest.
     */
    override fun bindNewAccountRequest(status: String) {
        analyticsKt.onBindInitRequest(status)
    }

    override fun getMailAuthRequest(status: String) {
        analyticsKt.onMailAuthRequest(status)
    }

    /**
     * The four auth-request methods each add an "on" prefix on analyticsKt. status goes through
     * unchanged.
     */
    override fun getVkAuthRequest(status: String) {
        analyticsKt.onVkAuthRequest(status)
    }

    override fun bonusOfflineCardBarcodeClicked(partner: String, account: String) {
        analytics.bonusOfflineCardBarcodeClicked(partner, account)
    }

    override fun bonusOfflineCardDetailsClicked(partner: String, account: String) {
        analytics.bonusOfflineCardDetailsClicked(partner, account)
    }

    /**
     * timeUTC is passed through as given. This class does not convert it or check its range.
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
     * highlighted is nullable. null is passed on as-is and is not turned into false.
     */
    override fun bonusOfflineSidebarView(highlighted: Boolean?) {
        analytics.bonusOfflineSidebarView(highlighted)
    }

    override fun bonusOfflineSwipeAddress(partner: String, account: String) {
        analytics.bonusOfflineSwipeAddress(partner, account)
    }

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

    override fun browserScreenActionCopyLink() {
        analytics.browserScreenActionCopyLink()
    }

    override fun browserScreenActionOpenIn() {
        analytics.browserScreenActionOpenIn()
    }

    override fun browserScreenActionShare() {
        analytics.browserScreenActionShare()
    }

    override fun chooseImageCompressionAction(scaleSize: String) {
        analytics.chooseImageCompressionAction(scaleSize)
    }

    override fun choseSenderEmailActionChose(email: String?) {
        analytics.choseSenderEmailActionChose(email)
    }

    override fun choseSenderEmailActionList() {
        analytics.choseSenderEmailActionList()
    }

    override fun clickSettingsItemAction(isHighlighted: Boolean, name: String?) {
        analytics.clickSettingsItemAction(isHighlighted, name)
    }

    override fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean) {
        analytics.cloudFixButton(viewCase, isCloudInstalled)
    }

    override fun compressImageState(quality: String, attachName: String, time: Long) {
        analytics.compressImageState(quality, attachName, time)
    }

    override fun confirmDeleteRequest() {
        analytics.confirmDeleteRequest()
    }

    override fun contactAccessViewNotShown() {
        analytics.contactAccessViewNotShown()
    }

    override fun contactAccessViewResolutionState(resolution: String?) {
        analytics.contactAccessViewResolutionState(resolution)
    }

    /**
     * Uses a different name: this interface's contactExportAttemptionResult maps to
     * contactExportResult, with result and count passed in the same order.
     */
    override fun contactExportAttemptionResult(result: String, count: Int) {
        analytics.contactExportResult(result, count)
    }

    /**
     * Uses a different name: contactExportStarted maps to startExportContacts.
     */
    override fun contactExportStarted() {
        analytics.startExportContacts()
    }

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
     * Two overloads share this name. The one-argument form sends only an action. The two-argument
     * form sends a place and a mute flag. Each forwards to the matching overload on analytics.
     */
    override fun contactNotificationAction(action: String?) {
        analytics.contactNotificationAction(action)
    }

    override fun contactNotificationAction(place: String?, needMute: Boolean) {
        analytics.contactNotificationAction(place, needMute)
    }

    override fun contactNotificationView() {
        analytics.contactNotificationView()
    }

    override fun contactPermissionToExportRequest(result: String) {
        analytics.contactPermissionToExportRequest(result)
    }

    override fun contactsCallsShown() {
        analytics.contactsCallsShown()
    }

    override fun contactsOnCallsClicked() {
        analytics.contactsOnCallsClicked()
    }

    override fun contactsView() {
        analytics.contactsView()
    }

    override fun createMailAccActionClick(step: String) {
        analytics.createMailAccActionClick(step)
    }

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
     * selectedItemsCount is passed as given. Zero or negative counts are not filtered here.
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

    override fun editModeToggleSelection(selectAllMode: Boolean) {
        analytics.editModeToggleSelection(selectAllMode)
    }

    override fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.editUpdateFilter(markAsRead, applyToInbox)
    }

    override fun emailToMyselfAddressBookClicked(withEmailLine: Boolean) {
        analytics.emailToMyselfAddressBookClicked(withEmailLine)
    }

    override fun emojiTabSelected(tabType: String?) {
        analytics.emojiTabSelected(tabType)
    }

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

    override fun folderSelectDialogAction(folder: String) {
        analytics.folderSelectDialogAction(folder)
    }

    override fun getAttachesCountAnalytics(result: String) {
        analytics.getAttachesCountAnalytics(result)
    }

    override fun imageClickedAnalytic() {
        analytics.imageClickedAnalytic()
    }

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
     * The four-argument overload has no state or reminder time/date. The seven-argument overload
     * below carries them. Because all arguments are nullable Strings, overload resolution depends
     * only on how many arguments are given.
     */
    override fun letterReminderAction(
        action: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?
    ) {
        analytics.letterReminderAction(action, place, currentTime, currentDayOfWeek)
    }

    override fun letterReminderAction(
        action: String?,
        state: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        // The argument order must match the target overload, because all seven are String?.
        // Swapping two of them would still compile but would record the wrong fields.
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
     * Two dialog-action overloads: one with the chosen item, one with the reminder time and date
     * instead. Each goes to the analytics overload with the same parameter list.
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
        // All four arguments are String?, so their order here decides which field each value is
        // recorded under.
        analytics.letterReminderDialogAction(
            currentTime,
            currentDayOfWeek,
            reminderTime,
            reminderDate
        )
    }

    override fun letterReminderView(
        state: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    ) {
        // Like the other reminder events, times and dates arrive already formatted as strings and
        // are forwarded without parsing.
        analytics.letterReminderView(
            state,
            currentTime,
            currentDayOfWeek,
            reminderTime,
            reminderDate
        )
    }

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

    override fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String) {
        analytics.logAccount(domain, userOptOut, metaThread, theme)
    }

    override fun logAddRegistrationClick() {
        analytics.logAddRegistrationClick()
    }

    override fun logAuthCmdSucceed(status: String) {
        analytics.logAuthCmdSucceed(status)
    }

    override fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean) {
        analytics.logClickerEvent(isClickerLink, isTrustedLink)
    }

    override fun logCodeExchangeResult(result: String) {
        analytics.logCodeExchangeResult(result)
    }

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
     * params is passed through as the same map reference. Changes the caller makes to it after
     * this call may still be seen if analytics reads it later.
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

    /**
     * folderId is a Long and messageId a String. Both are forwarded unchanged.
     */
    override fun logMessageContentUpdate(account: String, folderId: Long, messageId: String) {
        analytics.logMessageContentUpdate(account, folderId, messageId)
    }

    override fun logNewRegistrationClick() {
        analytics.logNewRegistrationClick()
    }

    /**
     * status is forwarded as the raw Int. It is not checked against any range here.
     */
    override fun logNonRedirectStatus(status: Int) {
        analytics.logNonRedirectStatus(status)
    }

}
