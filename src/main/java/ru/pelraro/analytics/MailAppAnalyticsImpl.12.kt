package ru.pelraro.analytics

/**
 * Forwards analytics events from the MailAppAnalytics interface to the underlying analytics helpers.
 */
class MailAppAnalyticsImpl(
    private val analytics: MailAnalytics,
    private val analyticsKt: MailAnalyticsKt,
) : MailAppAnalytics {

    // Set when a message is sent through a smart reply push action
    private var lastSendSource: SendSource? = null

    // region MailAppAnalytics implementation

    override fun welcomeView() = analytics.welcomeView()

    override fun showUnknownError() = analytics.showUnknownError()

    /**
     * This and the other analyticsKt calls go to the second helper. Moving an event between
     * helpers changes which backend records it.
     */
    override fun viewIsNull(view: String) = analyticsKt.viewIsNull(view)

    override fun showAvatarSourceDialog() = analytics.showAvatarSourceDialog()

    /**
     * This and the other block-bodied overrides return Unit, while the expression-bodied ones
     * return whatever the helper returns.
     */
    override fun sendStartSending(type: String) {
        analytics.sendStartSending(type)
    }

    override fun smartReplySentAction(from: String?, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.smartReplySentAction(from, hasStageReply, isDefault)
    }

    override fun smartReplySentWithEditAction(from: String?, hasStageReply: Boolean, isDefault: Boolean) {
        analytics.smartReplySentWithEditAction(from, hasStageReply, isDefault)
    }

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
     * Every value is passed through unchanged, so a null hash, campaign or account reaches
     * analyticsKt as null.
     */
    override fun sendingOpenUrlWorkStarted(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        savedUrlInDB: Boolean,
    ) = analyticsKt.sendingOpenUrlWorkStarted(pushTokenHash, campaignId, account, timeStamp, savedUrlInDB)

    /**
     * The parameter here is called saveUrlInDB, while the started event uses savedUrlInDB. Both
     * are passed through unchanged as the last argument.
     */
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

    override fun sendPushUnregisterSuccessAnalytics() = analytics.sendPushUnregisterSuccessAnalytics()

    /**
     * Only java.lang.Exception is accepted. Errors and other Throwables cannot be reported through
     * this method.
     */
    override fun sendPushUnregisterFailAnalytics(ex: java.lang.Exception) =
        analytics.sendPushUnregisterFailAnalytics(ex)

    override fun sendPushRegisterSuccessAnalytics() = analytics.sendPushRegisterSuccessAnalytics()

    /**
     * This takes the same exception type as the unregister failure event, so callers can share one
     * catch block.
     */
    override fun sendPushRegisterFailAnalytics(ex: java.lang.Exception) =
        analytics.sendPushRegisterFailAnalytics(ex)

    override fun sendSubscriptAnalytic(login: String, userHaveDefaultSubscript: Boolean) =
        analyticsKt.sendSubscriptAnalytic(login, userHaveDefaultSubscript)

    override fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String?) =
        analytics.toggleMailDarkMode(enableMailDarkTheme, userDarkThemeSetting)

    override fun smartReplyPushClickTypeEdit(isDefault: Boolean) =
        analytics.smartReplyPushClickTypeEdit(isDefault)

    override fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean) {
        // The source is recorded before forwarding, so it is already set even if the forwarded
        // call throws. Only this override assigns lastSendSource, and nothing in this class ever
        // clears it, so it keeps its value after later sends.
        lastSendSource = SendSource.SmartReply
        analytics.smartReplyPushAction(hasStageSmartReplies, isDefault)
    }

    override fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean) =
        analytics.smartReplyPushActionClickTypeEdit(hasStageSmartReply, isDefault)

    override fun smartReplyPushClickStageTypeEdit(isDefault: Boolean) =
        analytics.smartReplyPushClickStageTypeEdit(isDefault)

    override fun setUpHelpersRepositoryTime(time: String) =
        analyticsKt.setUpHelpersRepositoryTime(time)

    override fun setUpConfigurationRepositoryTime(time: String) =
        analyticsKt.setUpConfigurationRepositoryTime(time)

    override fun workerStarted(workerName: String, useSupervisorJob: Boolean) =
        analyticsKt.workerStarted(workerName, useSupervisorJob)

    override fun workerSuccess(workerName: String, useSupervisorJob: Boolean) =
        analyticsKt.workerSuccess(workerName, useSupervisorJob)

    /**
     * A null error is forwarded as null, not replaced with a default.
     */
    override fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean) =
        analyticsKt.workerError(workerName, error, useSupervisorJob)

    override fun showDefinitelySpamShowEvent(dialogTag: String) =
        analyticsKt.showDefinitelySpamShowEvent(dialogTag)

    override fun showDefinitelySpamOkAction(dialogTag: String) =
        analyticsKt.showDefinitelySpamOkAction(dialogTag)

    override fun showDefinitelySpamCancelAction(dialogTag: String) =
        analyticsKt.showDefinitelySpamCancelAction(dialogTag)

    override fun showDefinitelySpamClickOutsideAction(dialogTag: String) =
        analyticsKt.showDefinitelySpamClickOutsideAction(dialogTag)

    /**
     * The map is handed over as is, so any later change a caller makes to a mutable map it passed
     * is not guarded against here.
     */
    override fun trackInstalledAppsAnalytic(params: Map<String, String>) {
        analytics.trackInstalledAppsAnalytic(params)
    }

    override fun sendVkCounterClickedAnalytics(isShown: Boolean, messageCounterValue: Int) =
        analytics.sendVkCounterClickedAnalytics(isShown, messageCounterValue)

    override fun sendVkCounterShownAnalytics(isShown: Boolean, messageCounterValue: Int) =
        analytics.sendVkCounterShownAnalytics(isShown, messageCounterValue)

    override fun signOutAction() = analytics.signOutAction()

    /**
     * The interface method name and the helper method name differ. Renaming either one needs this
     * mapping updated by hand.
     */
    override fun signOutActionFromPopup() = analytics.signOutFromPopup()

    override fun updateCredentialsAnalytics(domain: String) =
        analytics.updateCredentialsAnalytics(domain)

    override fun threadMessagesView(isLaunchFromPush: Boolean) =
        analytics.threadMessagesView(isLaunchFromPush)

    override fun threadEditLogAction(action: String, place: String) =
        analytics.threadEditLogAction(action, place)

    override fun threadsCheckboxState(state: Boolean) = analytics.threadsCheckboxState(state)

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
     * The three flags are forwarded in declaration order, and a swap between them would still
     * compile.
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

    /**
     * This forwards the item unchanged, with no check for an empty String.
     */
    override fun settingsItemWasChosen(item: String) = analytics.settingsItemWasChosen(item)

    override fun settingsImapSentEvent(domain: String?, newValue: String?) =
        analytics.settingsImapSentEvent(domain, newValue)

    override fun settingsBccAction(action: String?) = analytics.settingsBccAction(action)

    override fun settingsAdsAction(newValue: String) = analyticsKt.settingsAdsAction(newValue)

    override fun settingsFAQAction() = analyticsKt.settingsFAQAction()

    override fun settingsHelpAction() = analytics.settingsHelpAction()

    override fun unsubscribeDeletePromoResult(code: String) =
        analytics.unsubscribeDeletePromoResult(code)

    override fun unsubscribeDeletePromoAction() = analytics.unsubscribeDeletePromoAction()

    override fun settingsFiltersError(errorClassName: String) = analytics.settingsFiltersError(errorClassName)

    override fun settingsFoldersError(errorClassName: String) = analytics.settingsFoldersError(errorClassName)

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

    override fun userOptOutAction(domain: String?, action: String?) =
        analytics.userOptOutAction(domain, action)

    /**
     * This no-argument overload is a separate event from the overload that takes domain and
     * action. Both must stay forwarded.
     */
    override fun userOptOutAction() = analytics.userOptOutAction()

    override fun sendQuickActionAnalyticEvent(actionName: String?) =
        analytics.sendQuickActionAnalyticEvent(actionName)

    override fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String) =
        analytics.sendQuickActionsOpenedAnalytics(threadsEnabled, metaThreadFolder)

    /**
     * Two Booleans are interleaved with three Strings here, so the argument order must match the
     * parameter order exactly.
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

    override fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String) =
        analytics.sendRequestDurationAnalytics(durationMilliseconds, requestName)

    /**
     * Five of these parameters are Long values passed by position. Swapping two of them, such as
     * startTimestamp and logicalDuration, still compiles and silently corrupts the event, so keep
     * the argument order identical to the parameter list.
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
     * Eleven of these parameters are Strings forwarded strictly by position. Keep this argument
     * list in the same order as the declaration, because a swapped pair such as apiRX and apiTX
     * compiles without error.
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
     * The count and the worker state go to analyticsKt, not to analytics.
     */
    override fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String) =
        analyticsKt.sendShrinkMissedStarts(missedStartsShrink, workerState)

    override fun sendStartedMissedWorker() = analyticsKt.sendStartedMissedWorker()

    override fun webViewCreatingError() = analytics.webViewCreatingError()

    override fun webViewInflateError() = analytics.webViewInflateError()

    override fun webViewCreatingErrorToastShowed() = analytics.webViewCreatingErrorToastShowed()

    override fun webViewUpdateDialogShowed() = analytics.webViewUpdateDialogShowed()

    override fun webViewUpdateDialogCancelled() = analytics.webViewUpdateDialogCancelled()

    override fun webViewUpdateDialogPositiveButtonClicked() = analytics.webViewUpdateDialogPositiveButtonClicked()

    override fun webViewUpdateDialogNeutralButtonClicked() = analytics.webViewUpdateDialogNeutralButtonClicked()

    override fun webViewUpdateDialogNegativeButtonClicked() = analytics.webViewUpdateDialogNegativeButtonClicked()

    /**
     * The parameter map is forwarded without copying or filtering.
     */
    override fun webviewInterfaceError(params: Map<String, String>) =
        analytics.webviewInterfaceError(params)

    override fun webviewInterfaceLog(params: Map<String, String>) =
        analytics.webviewInterfaceLog(params)

    override fun sendThemeEnabled(themeEnabled: Boolean) = analytics.sendThemeEnabled(themeEnabled)

    override fun sendSmartReplyPushAnalytics(stage: String, isDefaultReplies: Boolean) =
        analytics.sendSmartReplyPushAnalytics(stage, isDefaultReplies)

    override fun smileInsertEvent() = analytics.smileInsertEvent()

    override fun stickerInsertEvent(from: String?, packName: String?) =
        analytics.stickerInsertEvent(from, packName)

    override fun sendPushWithPayActionAnalytics(skin: String) =
        analytics.sendPushWithPayActionAnalytics(skin)

    override fun sendPushPayActionClickedAnalytics(skin: String) =
        analytics.sendPushPayActionClickedAnalytics(skin)

    /**
     * All three arguments are Strings, so the order restoreType, isRestore, moreThanOne must be
     * kept.
     */
    override fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreAuthFlowAnalytic(restoreType, isRestore, moreThanOne)

    /**
     * timeTillShow comes first here, ahead of the same three Strings that the restore flow event
     * takes.
     */
    override fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String) =
        analytics.sendRestoreScheduledAnalytic(timeTillShow, restoreType, isRestore, moreThanOne)

    override fun sendSystemNotificationsEnableEvent(firstUsage: Boolean) =
        analytics.sendSystemNotificationsEnableEvent(firstUsage)

    override fun sendSystemNotificationsDisableEvent(firstUsage: Boolean) =
        analytics.sendSystemNotificationsDisableEvent(firstUsage)

    override fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?) =
        analytics.sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings)
    // endregion

    sealed class SendSource {
        // The single subtype is an object, so all smart reply sends share one instance and can be
        // compared by identity. Adding a subtype makes every exhaustive `when` over SendSource
        // fail to compile until the new case is handled.
        object SmartReply : SendSource()
    }

    /**
     * Callers that persist or transmit a contact type should use typeNum rather than the enum name
     * or ordinal. For example, POPULAR maps to 1.
     */
    enum class ContactType(val typeNum: Int) {
        /**
         * The typeNum values must stay unique, because they are the only stable numeric key for
         * each constant.
         */
        GENERAL(0),
        POPULAR(1),
    }
}
