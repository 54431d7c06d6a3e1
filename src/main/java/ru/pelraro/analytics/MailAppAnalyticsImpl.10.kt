package ru.pelraro.analytics

/**
 * Forwards app analytics events to the wrapped [MailAnalytics] and [MailAnalyticsKt] objects.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics,
) : MailAppAnalytics {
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

    /**
     * "Recapthca" is spelled as in the forwarded method; both names must change together or the
     * override stops matching.
     */
    override fun registrationCaptchaViewTypeRecapthca(flow: String) {
        analytics.registrationCaptchaViewTypeRecapthca(flow)
    }

    override fun registrationMycom() {
        analytics.registrationMycom()
    }

    override fun reload() {
        analytics.reload()
    }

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
     * Two overloads share this name; the single-argument form forwards without a failing class,
     * and the second adds classFailed. Keep each routed to its matching overload.
     */
    override fun reportShrinkFail(result: String) {
        analytics.reportShrinkFail(result)
    }

    override fun reportShrinkFail(result: String, classFailed: String) {
        analytics.reportShrinkFail(result, classFailed)
    }

    /**
     * Unlike its neighbours, this event goes to analyticsKt, not analytics, so both objects must
     * be supplied even if only shrink events are reported.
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

    override fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean) {
        analytics.saveFilter(
            markAsRead,
            applyToInbox,
        )
    }

    /**
     * Routed to analyticsKt rather than analytics; moving this call to the other object changes
     * which tracker receives the state-size event.
     */
    override fun saveStateToFile(type: String, size: String) {
        analyticsKt.saveStateToFile(type, size)
    }

    /**
     * tabName may be null and is passed on as null; handling of the missing tab is left to the
     * wrapped analytics.
     */
    override fun scheduleSendAction(tabName: String?) {
        analytics.scheduleSendAction(tabName)
    }

    override fun scheduleSendActionCancel(tabName: String?) {
        analytics.scheduleSendActionCancel(tabName)
    }

    /**
     * delay and tabName are both nullable and are forwarded in that order without defaults.
     */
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
     * The interface method is singular ("Attachment") but the forwarded call is the plural
     * "Attachments"; renaming either side must keep this mapping.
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
     * Search click and start-search events share one six-argument shape; tab, date and category
     * may be null and are forwarded untouched.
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

    override fun securityAction() {
        analytics.securityAction()
    }

    override fun securityError(error: String?) {
        analytics.securityError(error)
    }

    override fun securityView() {
        analytics.securityView()
    }

    override fun sendAccountSecuritySelectAccount(action: String?) {
        analytics.sendAccountSecuritySelectAccount(action)
    }

    override fun sendAccountSecurityView(action: String?) {
        analytics.sendAccountSecurityView(action)
    }

    /**
     * Size values arrive already formatted as String, while fragmentsSize stays an Int; both are
     * forwarded as is.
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
     * Every app-update and reinstall event below takes the same ruleName and
     * showUpdateDialogCounter pair, forwarded unchanged in that order.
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
     * All twenty arguments are forwarded positionally; several adjacent parameters share a type
     * (many Boolean and String), so reordering here compiles silently and swaps event fields.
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

    override fun sendAppNotificationsDisableEvent(firstUsage: Boolean) {
        analytics.sendAppNotificationsDisableEvent(firstUsage)
    }

    override fun sendAppNotificationsEnableEvent(firstUsage: Boolean) {
        analytics.sendAppNotificationsEnableEvent(firstUsage)
    }

    override fun sendAppSize(appSize: String) {
        analytics.sendAppSize(appSize)
    }

    override fun sendAppStandbyBucketInfo(bucketName: String) {
        analytics.sendAppStandbyBucketInfo(bucketName)
    }

    /**
     * A separate event from sendAppStandbyBucketInfo; callers choose which one to call, and this
     * class does not check the platform version.
     */
    override fun sendAppStandbyBucketInfoAfterAndroid12(bucketName: String) {
        analytics.sendAppStandbyBucketInfoAfterAndroid12(bucketName)
    }

    override fun sendAppendingQueryParamsHandledAnalytics(name: String) {
        analytics.sendAppendingQueryParamsHandledAnalytics(name)
    }

    /**
     * Seven parameters, several of them Long, are forwarded in declaration order; the compiler
     * cannot catch two Long durations being swapped.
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
     * The params map is forwarded as given; an empty map still sends the event.
     */
    override fun sendAttachesCount(params: Map<String, String>) {
        analytics.sendAttachesCount(params)
    }

    override fun sendAuthDoneAnalytics(
        domain: String,
        source: String,
        isExists: Boolean,
        total: Int,
        accountType: String,
        bindType: String,
        email: String,
    ) {
        // Auth-done events go to analyticsKt, not analytics; the email argument is passed through
        // unchanged, so any masking has to happen in the caller or in analyticsKt.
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
     * Twelve String/Int counters are forwarded positionally; the RX/TX pairs sit next to each
     * other and share a type, so keep the order identical to the target signature.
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

    override fun sendBonusCardBackButtonClickedAnalytic(
        partner: String,
        account: String,
    ) {
        // Partner comes before account here, unlike sendBonusCardClickedAnalytic; keep the order
        // matching the target signature.
        analytics.sendBonusCardBackButtonClickedAnalytic(
            partner,
            account,
        )
    }

    /**
     * Arguments go in account-then-partner order here, the reverse of
     * sendBonusCardBackButtonClickedAnalytic, so swapping them by habit would mislabel both
     * fields.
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
}
