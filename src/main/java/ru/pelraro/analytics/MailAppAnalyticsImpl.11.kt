package ru.pelraro.analytics

/**
 * Forwards mail analytics events to [MailAnalytics] and [MailAnalyticsKt], and keeps the
 * send-source state used by cancel tracking.
 */
class MailAppAnalyticsImpl constructor(
    private val analytics: MailAnalytics,
    private val analyticsKt: MailAnalyticsKt
) : MailAppAnalytics {

    // Source of the last sent message; reported and reset when a send is cancelled
    private var lastSendSource: SendSource? = null

    override fun sendMarkSpamAnalytics() = analytics.sendMarkSpamAnalytics()

    override fun sendMessageSentAnalytics(params: Map<String, String>) = analytics.sendMessageSentAnalytics(params)

    override fun sendMarkNoSpamAnalytics() = analytics.sendMarkNoSpamAnalytics()

    /**
     * The map is passed straight to analytics; this class makes no copy of it.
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
     * All twelve notification flags are forwarded in declaration order; soundEnabledFromApp is the
     * only non-Boolean among them.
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

    override fun sendNotificationSwipedInfo(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String) =
        analytics.sendNotificationSwipedInfo(hasSmartReplies, hasStageSmartReplies, isDefaultSmartReplies, pushType, category)

    /**
     * Single-argument overload; the five-argument sendPushAnalytics is a separate event with smart
     * reply details.
     */
    override fun sendPushAnalytics(type: String) = analytics.sendPushAnalytics(type)

    override fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String) =
        analytics.sendPrefetchSmartReplyAnalyticsRequest(retryCounter)

    override fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String) =
        analytics.sendPrefetchSmartReplyAnalyticsResult(retryCounter, status)

    override fun sendPortalAppNotificationsState(appId: String, state: String, enabledTagIds: String) {
        // The event name is built per portal app by prefixing the app id, e.g. appId "calendar"
        // gives "PortalAppNotifications_calendar". An empty appId yields the bare prefix.
        analytics.sendPortalAppNotificationsState(
            PORTAL_APP_NOTIFICATIONS_ANALYTICS_NAME + appId,
            state,
            enabledTagIds
        )
    }

    /**
     * Five-argument overload carrying smart reply and push details, distinct from the type-only
     * sendPushAnalytics.
     */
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
     * Search results go to analyticsKt rather than analytics; folderId may be null and is passed
     * through unchanged.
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
     * Permission state is reported through analyticsKt as five separate flags in one call.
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

    override fun sendOnDrawerExpanded(bannersCount: Int, counter: String) =
        analytics.sendOnDrawerExpanded(bannersCount, counter)

    override fun sendOnDrawerOpened(bannersCount: Int, counter: String) =
        analytics.sendOnDrawerOpened(bannersCount, counter)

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
     * Forwards to sendOnEnteredInAnyActivity; the interface and target method names differ.
     */
    override fun sendOnEnteredInActivity(time: String, activityClassName: String) =
        analytics.sendOnEnteredInAnyActivity(time, activityClassName)

    /**
     * Banner failures are reported through analyticsKt, keyed by position only.
     */
    override fun sendCantShowBanner(position: Int) = analyticsKt.sendCantShowBanner(position)

    override fun sendParsePushMessageError(data: Map<String, String>, error: String) =
        analytics.sendParsePushMessageError(data, error)

    override fun sendNewMailPushReceived(category: String, hasAttachments: Boolean) =
        analytics.sendNewMailPushReceived(category, hasAttachments)

    override fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean) {
        // The generic cancel event is always sent first and independently of the recorded send
        // source.
        analytics.sendCancelAnalytic(type, action, isFromSnackbar)
        // Reported only when a send source was recorded; with none set, only the generic cancel
        // event goes out. The source is cleared after one cancel, so a second cancel for the same
        // send reports no source-specific event.
        lastSendSource?.apply {
            // Only SmartReply has a dedicated cancel event; any other SendSource subtype added
            // later would be cleared here without a source-specific report.
            when (this) {
                is SendSource.SmartReply ->
                    analytics.onFastReplyCancel(type, action, isFromSnackbar)
            }
            // Cleared inside apply, so this runs only when a source was set; resetting here keeps
            // a stale source from being attributed to a later, unrelated cancel.
            lastSendSource = null
        }
    }

    override fun sendLibVerifyAnalytic() = analytics.sendLibVerifyAnalytic()

    override fun sendOnApplicationCreated(time: String) =
        analytics.sendOnApplicationCreated(time)

    /**
     * Consent dialog events all go to analyticsKt, whose methods use the on- prefix instead of
     * send-.
     */
    override fun sendConsentDialogShown(screen: String) = analyticsKt.onConsentDialogShown(screen)

    override fun sendConsentDialogTryShow(screen: String) = analyticsKt.onConsentDialogTryShow(screen)

    /**
     * The error may be null and is forwarded as is.
     */
    override fun sendConsentDialogShownError(error: String?) = analyticsKt.onConsentDialogShownError(error)

    override fun sendConsentDialogClosed(screen: String) = analyticsKt.onConsentDialogClosed(screen)

    override fun sendConsentInitError() = analyticsKt.onConsentInitError()

    /**
     * The error text may be null while errorType is always given.
     */
    override fun sendConsentDialogNetworkError(error: String?, errorType: String) =
        analyticsKt.onConsentDialogNetworkError(error, errorType)

    override fun sendConsentDialogNotShown(screen: String) = analyticsKt.onConsentDialogNotShown(screen)

    override fun sendDomainSuggestionFlowAnalytics(flow: String?) =
        analytics.sendDomainSuggestionFlowAnalytics(flow)

    override fun sendDomainClickedAnalytics(index: Int) = analytics.sendDomainClickedAnalytics(index)

    override fun sendLawInfoShown() = analyticsKt.onLawInfoShown()

    override fun sendCalendarPushShow() = analytics.sendCalendarPushShow()

    override fun sendCalendarPushClicked() = analytics.sendCalendarPushClicked()

    override fun sendCalendarPushClickedError(errorMessage: String) = analytics.sendCalendarPushClickedError(errorMessage)

    override fun sendHelpersFileSize(size: String) = analyticsKt.sendHelpersFileSize(size)

    override fun sendCalendarPushActionClicked(action: String, metaData: String) =
        analytics.sendCalendarPushActionClicked(action, metaData)

    override fun sendBonusWelcomeScreenOpenedAction() =
        analytics.sendBonusWelcomeScreenOpenedAction()

    override fun sendBonusTermOfAgreementClicked() = analytics.sendBonusTermOfAgreementClicked()

    override fun sendPromotePushReceived(type: String) = analytics.sendPromotePushReceived(type)

    override fun sendPromotePushOpened(type: String) = analytics.sendPromotePushOpened(type)

    override fun sendProtectionType(protectionType: String) = analyticsKt.sendProtectionType(protectionType)

    override fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) =
        analyticsKt.sendPortalAppBackgroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)

    override fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String) =
        analyticsKt.sendPortalAppForegroundSessionData(portalAppId, rxDataSizeBucket, txDataSizeBucket)

    /**
     * Sealed so the when in sendCancelAnalytic covers a closed set of send sources.
     */
    sealed class SendSource {
        object SmartReply : SendSource()
    }

    companion object {
        /**
         * Prefix for per-app notification state event names; the app id is appended directly with
         * no separator beyond the trailing underscore.
         */
        private const val PORTAL_APP_NOTIFICATIONS_ANALYTICS_NAME = "PortalAppNotifications_"
    }
}
