package ru.pelraro.analytics

/**
 * Forwarding overrides of the MailAppAnalytics interface, which pass Moneta, new
 * actions, portal, official mail and related events on to the analytics delegates.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics { override fun onMonetaViewPayButtonClicked(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        // Passes all six values on unchanged and in the same order, so each of them reaches the
        // delegate exactly as the caller gave it.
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

    override fun onMonetaViewPaymentStatusChanged(
        company: String,
        provider: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    ) {
        // Here the payment status comes as a before and after pair, and account sits before the
        // statuses, unlike the other Moneta events where status comes before account.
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

    override fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean) {
        // Multi-account promo events go to analyticsKt, not analytics; each override picks one
        // delegate, and no event here is sent to both.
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
     * orderActions and highlightedAction are passed through as plain strings; this class neither
     * parses nor checks them, so their format is up to the caller and the delegate.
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

    override fun onNewActionsEmailToMyselfClicked(from: String) {
        analytics.onNewActionsEmailToMyselfClicked(from)
    }

    /**
     * This is a separate event from the one-argument onNewActionsEmailToMyselfClicked above; it
     * carries the action-sheet context rather than a single from value.
     */
    override fun onNewActionsEmailToMyselfClickedFromActions(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsEmailToMyselfClickedFromActions(fromApp, orderActions, highlightedAction)
    }

    override fun onNewActionsEmailToMyselfShown(fromApp:String, orderActions:String, highlightedAction:String) {
        analytics.onNewActionsEmailToMyselfShown(fromApp, orderActions, highlightedAction)
    }

    override fun onNewEmailClipboardSuggestApplied(suggestType: String, isLink: Boolean) {
        analytics.onNewEmailClipboardSuggestApplied(suggestType, isLink)
    }

    /**
     * automatically is passed on unchanged beside suggestType and isLink; only the dismissed event
     * carries it.
     */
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
        // This event has no parameters and is routed to analyticsKt, so it is logged only by that
        // delegate.
        analyticsKt.onNewVKPNSPushToken()
    }

    override fun onNpcPromoSheetClickChangePass() {
        analyticsKt.onNpcPromoSheetClickChangePass()
        
    }

    override fun onNpcPromoSheetShown() {
        analyticsKt.onNpcPromoSheetShown()
        
    }

    override fun onNullWidgetClickIntent() {
        analytics.onNullWidgetClickIntent()
    }

    override fun onNullWidgetIntentTemplate() {
        analytics.onNullWidgetIntentTemplate()
    }

    override fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String) {
        // isReadMailScreen and messageId are passed in this order to every official-mail delegate
        // call; the same order is kept across all of them.
        analyticsKt.onOfficialMailClickArchive(isReadMailScreen, messageId)
    }

    override fun onOfficialMailClickDelete(isReadMailScreen: Boolean, messageId: String) {
        // The interface method is onOfficialMailClickDelete, but the delegate method called here
        // is spelled onOfficialMaiClickDelete; renaming either side needs the call here changed to
        // match.
        analyticsKt.onOfficialMaiClickDelete(isReadMailScreen, messageId)
        
    }

    override fun onOfficialMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean) {
        // A mark-read click from the interface is reported through the delegate's
        // onOfficialMailListMarkRead, not a method with a matching name, so a search for the
        // interface name will not find the delegate method.
        analyticsKt.onOfficialMailListMarkRead(isReadMailScreen, messageId, isUnread)
        
    }

    override fun onOfficialMailClickSpam(isReadMailScreen: Boolean, messageId: String) {
        // As with delete, the delegate method is spelled onOfficialMaiClickSpam, without the
        // trailing "l" of the interface method.
        analyticsKt.onOfficialMaiClickSpam(isReadMailScreen, messageId)
    }

    override fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long) {
        // folderId is a Long and goes on as given; nothing here checks it against any set of
        // folders.
        analyticsKt.onOfficialMailMoveToFolder(isReadMailScreen, messageId, folderId)
        
    }

    /**
     * Open and shown events take isOfficial rather than isReadMailScreen, so one event type can be
     * reported for official and other mail alike.
     */
    override fun onOfficialMailOpen(isOfficial: Boolean, messageId: String) {
        analyticsKt.onOfficialMailOpen(isOfficial, messageId)
        
    }

    override fun onOfficialMailShown(isOfficial: Boolean, messageId: String) {
        analyticsKt.onOfficialMailShown(isOfficial, messageId)
        
    }

    override fun onOpenAgendaView() {
        analytics.onOpenAgendaView()
    }

    override fun onOpenCalendarView() {
        analytics.onOpenCalendarView()
    }

    override fun onOpenDayView() {
        analytics.onOpenDayView()
    }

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
        // counter is passed as given; no range or sign check is done here.
        analyticsKt.onPendingIntentCrash(counter)
    }

    override fun onPersonalDataClicked() {
        analyticsKt.onPersonalDataClicked()
    }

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

    override fun onPhonePermissionRequest(action: String) {
       analytics.onPhonePermissionRequest(action)
    }

    override fun onPhonePermissionResult(action: String) {
        analytics.onPhonePermissionResult(action)
    }

    override fun onPopularContactsShowed(expectedAmount: Int, actualAmount: Int) {
        // Both amounts go on unchanged; actualAmount is not compared with or clamped to
        // expectedAmount.
        analytics.onPopularContactsShowed(expectedAmount, actualAmount)
    }

    override fun onPopupFeatureIsComingDismissed() {
        analyticsKt.onPopupFeatureIsComingDismissed()
    }

    override fun onPopupFeatureIsComingShown() {
        analyticsKt.onPopupFeatureIsComingShown()
    }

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
     * campaign and email are nullable and are passed on as null when absent; the map and the other
     * strings are non-null in the signature.
     */
    override fun onPortalPushButtonClicked(appId:String, buttonTitle:String, buttonPath:String, params:Map<String,String>,
                                           campaign:String?, email:String?) {
        analytics.onPortalPushButtonClicked(appId, buttonTitle, buttonPath, params, campaign, email)
    }

    /**
     * path may be null for push clicks and dismissals, while the button click requires buttonPath
     * to be non-null.
     */
    override fun onPortalPushClicked(appId:String, path:String?, params:Map<String, String>, pushCampaign: String?, email: String?) {
        analytics.onPortalPushClicked(appId, path, params, pushCampaign, email)
    }

    /**
     * The same nullable parameters are kept here as for the push click, so a dismissed push can be
     * matched to a clicked one by appId, path and campaign.
     */
    override fun onPortalPushDismissed(appId: String, path: String?, params: Map<String, String>, campaign: String?, email: String?) {
        analytics.onPortalPushDismissed(appId, path, params, campaign, email)
    }

}
