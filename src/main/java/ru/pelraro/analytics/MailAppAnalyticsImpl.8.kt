package ru.pelraro.analytics

/**
 * Forwards app analytics events to the wrapped [MailAnalytics] and [MailAnalyticsKt].
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    /**
     * Each override picks one of the two delegates and forwards the arguments unchanged and in the
     * same order, with no filtering, defaults or null handling. The split between analytics and
     * analyticsKt is per event, so check which delegate sends an event before moving it. A method
     * here is never forwarded to both.
     */
    override fun onPortalPushShowingDenied(
        appId: String,
        params: Map<String, String>,
        pushCampaign: String?,
        email: String?
    ) {
        // pushCampaign and email stay nullable all the way through. Nothing here replaces null
        // with a default, so any null handling belongs to analytics.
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

    override fun onPushMessageReceived(
        transport: String,
        pushEventId: String,
        pushId: String,
        ruStoreVersionCode: String
    ) {
        // Push-receipt events go to analyticsKt. The portal push events above go to analytics, so
        // the two push families are sent by different delegates.
        analyticsKt.onPushMessageReceived(transport, pushEventId, pushId, ruStoreVersionCode)
    }

    override fun onPushMessageReceivedWithStableTransports(
        transport: String,
        pushEventId: String,
        pushId: String,
        ruStoreVersionCode: String
    ) {
        // This event has the same four parameters, in the same order, as onPushMessageReceived,
        // but it reaches a separate analyticsKt method. Keep the two apart even though their
        // arguments match.
        analyticsKt.onPushMessageReceivedWithStableTransports(
            transport,
            pushEventId,
            pushId,
            ruStoreVersionCode
        )
    }

    /**
     * The delegate uses a send* name here, so renaming the interface method does not rename the
     * delegate call. The same holds for the other push-permission events and
     * onShowPushPermissionView.
     */
    override fun onPushPermissionDenied(fromButton: String) {
        analyticsKt.sendPushPermissionDenied(fromButton)
    }

    override fun onPushPermissionGranted() {
        analyticsKt.sendPushPermissionGranted()
    }

    /**
     * Skip view maps to sendPushPermissionViewSkip, which puts the words in a different order than
     * the interface name. Look up that exact name when tracing this event.
     */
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
     * Quick-action events are split between the delegates. Click and show go to analyticsKt, while
     * option selection, the options dialog and the tutorial go to analytics.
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

    override fun onReceiptViewCollapsed(
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        // All receipt-view events go to analytics, with the arguments in the order the interface
        // declares them.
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
        // Unlike the other receipt events, account comes before the status pair here, given as
        // statusBefore and then statusAfter. Swapping any two of these String arguments still
        // compiles but sends wrong values.
        analytics.onReceiptViewPaymentStatusChanged(
            company,
            messageId,
            account,
            statusBefore,
            statusAfter,
            placeOfShowing,
        )
    }

    override fun onReceiptViewShowPaymentReceiptClicked(
        form: String,
        company: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        // form comes first only in the receipt events that carry it: show payment receipt, show
        // receipt and update payment status. Its placement and the company, messageId, status,
        // account, placeOfShowing order must match the delegate, because every one of them is a
        // String.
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
        // The two Booleans are forwarded in the order hasMap, then hasDiscount. Because both are
        // Boolean, swapping them would not be caught by the compiler.
        analytics.onRedesignedPaymentPlatePayButtonClicked(company, provider, placeOfShowing, hasMap, hasDiscount)
    }

    override fun onRedesignedPaymentPlatePhotoClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        photosCount: Int,
        photoIndex: Int
    ) {
        // photosCount and photoIndex are both Int, and they are forwarded in the order count, then
        // index. They are passed as given, with no range check that the index is below the count.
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
        // This event passes nine values, three Ints and two Booleans among them. Keep the argument
        // order exactly as declared, because several neighbours share a type.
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

    override fun onRetrySendPong(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        status: String,
        tryCount: Int
    ) {
        // The three leading identifiers may be null and are passed as they are. timeStamp and
        // tryCount are forwarded without checks on their range.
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
     * Right-swipe events map to sendRightQuickAction and sendRightQuickActionStart on analytics.
     * The interface name and the delegate name differ, so search by the delegate name.
     */
    override fun onRightSwipeAction(action: String) {
        analytics.sendRightQuickAction(action)
    }

    override fun onRightSwipeStart() {
        analytics.sendRightQuickActionStart()
    }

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
     * latencyMs is passed straight through. Its unit comes from the parameter name only, and no
     * conversion happens here.
     */
    override fun onSecondTransportFCMPushReceived(latencyMs: Long, pushId: String) {
        analyticsKt.onSecondTransportFCMPushReceived(latencyMs, pushId)
    }

    override fun onSecondTransportHMSPushReceived(latencyMs: Long, pushId: String) {
        analyticsKt.onSecondTransportHMSPushReceived(latencyMs, pushId)
    }

    override fun onSelectActionAll(count: Int) {
        analyticsKt.onSelectActionAll(count)
    }

    override fun onSelectActionCancel(count: Int) {
        analyticsKt.onSelectActionCancel(count)
    }

    override fun onSelectActionClick(count: Int, action: String) {
        analyticsKt.onSelectActionClick(count, action)
    }

    override fun onSetChildBoxPasswordSuccess() {
        // The interface spells this ChildBox, while the delegate method spells it Childbox with a
        // set prefix. The cancel event below uses Childbox in both places.
        analyticsKt.setChildboxPasswordSuccess()
    }

    override fun onSetChildboxPasswordCancel() {
        analyticsKt.setChildboxPasswordCancel()
    }

    override fun onSetUpNetworkAnalyticsIntentCreation() {
        analyticsKt.onSetUpNetworkAnalyticsIntentCreation()
    }

    /**
     * isHighlighted is a nullable String, not a Boolean, and it is forwarded as is.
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

    override fun onShowDisableChildModePlate(reason: String) {
        analyticsKt.showDisableChildModePlate(reason)
    }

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
     * p and q are forwarded under these names without being interpreted here.
     */
    override fun onShowHistoryItem(
        from: String,
        source: String,
        p: Int,
        q: String
    ) {
        analyticsKt.onShowHistoryItem(from, source, p, q)
    }

    /**
     * position and page are passed in this order, and both are Ints, so the compiler cannot catch
     * a swap.
     */
    override fun onShowMail(position: Int, page: Int) {
        analyticsKt.onShowMail(position, page)
    }

    override fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean) {
        analyticsKt.onShowOneTapSignin(from, oneTapEnabled)
    }

    override fun onShowOrderDetails(isOnlyShop: Boolean) {
        analytics.onShowOrderDetails(isOnlyShop)
    }

    override fun onShowOrderItemDetails(hasDetails: Boolean) {
        analytics.onShowOrderItemDetails(hasDetails)
    }

    override fun onShowPhonePermissionRequestView() {
        analytics.onShowPhonePermissionRequestView()
    }

    override fun onShowPushPermissionView() {
        analyticsKt.sendShowPushPermission()
    }

    override fun onShowPushPromo() {
        analyticsKt.onShowPushPromo()
    }

    override fun onShowQuickAnswerItem(p: Int, type: String) {
        analyticsKt.onShowQuickAnswerItem(p, type)
    }

    /**
     * countOnPage comes before page here, so keep that order when calling the delegate.
     */
    override fun onShowResult(countOnPage: Int, page: Int) {
        analyticsKt.onShowResult(countOnPage, page)
    }

    override fun onShowSearchInput(from: String) {
        analyticsKt.onShowSearchInput(from)
    }

    override fun onShowSnackbar(text: String, from: String) {
        analyticsKt.onShowSnackbar(text, from)
    }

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

    override fun onStartCollectingPushTransportsAnalytics(ruStoreVersionCode: String) {
        analyticsKt.onStartCollectingPushTransportsAnalytics(ruStoreVersionCode)
    }

}
