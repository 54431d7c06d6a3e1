package ru.pelraro.analytics

/**
 * Implements MailAppAnalytics by forwarding each call to one of two backends. No method here
 * checks, converts or drops its arguments. Nulls, empty strings, zero or negative counts and empty
 * maps all reach the backend exactly as given, so any validation belongs to the callers or the
 * backends.
 */
class MailAppAnalyticsImpl : MailAppAnalytics {

    /**
     * Used only by mobileAdsInitializationResult and moveToFolderCancelled. Every other event goes
     * to the analytics field, so moving an event between backends means changing only its single
     * forwarding line.
     */
    private val analyticsKt: MailAnalyticsKt
    private val analytics: MailAnalytics

    /**
     * Both backends are required and stored as given, and they are never reassigned. Nothing is
     * logged here, so the order in which they are built does not matter to this class.
     */
    constructor(analyticsKt: MailAnalyticsKt, analytics: MailAnalytics) {
        this.analyticsKt = analyticsKt
        this.analytics = analytics
    }

    /**
     * Arguments are passed in declaration order with no renaming. The two sizes are Strings and
     * the counts are Ints, exactly as the backend signature expects, so the units are whatever the
     * caller formatted.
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

    /**
     * The map is passed through as the same reference. If a caller mutates it after this call,
     * what gets recorded depends on when the backend reads it.
     */
    override fun logStorageInfo(params: Map<String, String>) {
        analytics.logStorageInfo(params)
    }

    override fun logStorageInfoOther(params: Map<String, String>) {
        analytics.logStorageInfoOther(params)
    }

    override fun logTrackPurchaseResult(id: String, result: Boolean) {
        analytics.logTrackPurchaseResult(id, result)
    }

    override fun logUploadAttachError(reason: String, attachClass: String) {
        analytics.logUploadAttachError(reason, attachClass)
    }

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
     * This overload and the one taking isLocked map one to one onto the backend's matching
     * overloads. Removing one here means removing the matching one from MailAppAnalytics too.
     */
    override fun loginActionSignIn(step: String) {
        analytics.loginActionSignIn(step)
    }

    override fun loginActionSignIn(step: String, isLocked: Boolean) {
        analytics.loginActionSignIn(step, isLocked)
    }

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

    override fun markMailsAndUnselectMessageList(metaThreadFolder: String, nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectMessageList(metaThreadFolder, nameForLogger, count)
    }

    override fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectSearchResults(nameForLogger, count)
    }

    override fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int) {
        analytics.markMailsAndUnselectThreadList(nameForLogger, count)
    }

    override fun markNoSpamSelectedItemsMessageList(selectedItemsCount: Int, metaThreadFolder: String, evaluate: String) {
        analytics.markNoSpamSelectedItemsMessageList(selectedItemsCount, metaThreadFolder, evaluate)
    }

    override fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String) {
        analytics.markNoSpamSelectedItemsSearchResults(selectedItemsCount, evaluate)
    }

    override fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String) {
        analytics.markNoSpamSelectedItemsThreadList(selectedItemsCount, evaluate)
    }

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
     * Both messageAction overloads keep nullable parameters nullable all the way to the backend. A
     * null action is forwarded, not replaced with a default.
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

    override fun messageInThreadAction(messageId: String, action: String, account: String) {
        analytics.messageInThreadAction(messageId, action, account)
    }

    override fun messageLeave(account: String?, messageId: String?, time: Long) {
        analytics.messageLeave(account, messageId, time)
    }

    override fun messageListAction(action: String?) {
        analytics.messageListAction(action)
    }

    override fun messageListAvatarsState(state: String?) {
        analytics.messageListAvatarsState(state)
    }

    /**
     * messageListPanelAction1, messageListPanelAction2, messageListPanelActionSkip and
     * messageListPanelView share one parameter list. Each forwards to the backend method of the
     * same name, so the four stay separate events even though their payloads match.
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
     * isMetaThreadFolder is a String here, not a Boolean, and it is forwarded unchanged.
     */
    override fun messageListQuickAction(action: String?, isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?) {
        analytics.messageListQuickAction(action, isThreadsEnabled, folder, isMetaThreadFolder)
    }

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

    override fun messageListView(isFromPush: Boolean, folderName: String) {
        analytics.messageListView(isFromPush, folderName)
    }

    override fun messageListViewWithThread(isFromPush: Boolean, isThreadEnabled: Boolean, folderName: String) {
        analytics.messageListViewWithThread(isFromPush, isThreadEnabled, folderName)
    }

    override fun messageOptionMenuView() {
        analytics.messageOptionMenuView()
    }

    override fun messagePageChange(pageChangeMethod: String, messageId: String, account: String) {
        analytics.messagePageChange(pageChangeMethod, messageId, account)
    }

    /**
     * The params map may be null and is forwarded as null. Only this method accepts a nullable
     * map, while logStorageInfo and logStorageInfoOther require a non-null one.
     */
    override fun messageSendEnqueue(params: Map<String, String>?) {
        analytics.messageSendEnqueue(params)
    }

    override fun messageUndoAction(action: String) {
        analytics.messageUndoAction(action)
    }

    override fun messageViewEvent(hasHtmlThumbnail: Boolean) {
        analytics.messageViewEvent(hasHtmlThumbnail)
    }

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
     * Three metaThreadToolbarAction overloads exist, and each reaches the backend overload with
     * the same parameter types. Two of them take three arguments, told apart only by a Boolean or
     * a String in the second position, so a call with a null second argument must pick its
     * overload explicitly.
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
     * The countBucket variant and the folder variant go to separately named backend methods
     * instead of overloads. This keeps the four- and five-argument String forms from colliding.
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

    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen)
    }

    override fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?, folderId: String?) {
        analytics.metaThreadToolbarView(hasUnreadMessages, screen, folderId)
    }

    /**
     * Routed to analyticsKt rather than analytics.
     */
    override fun mobileAdsInitializationResult(state: String, description: String) {
        analyticsKt.mobileAdsInitializationResult(state, description)
    }

    override fun moneyTransferCompose(action: String, messageType: String) {
        analytics.moneyTransferCompose(action, messageType)
    }

    override fun moneyTransferComposeParsing(success: String?, messageType: String?) {
        analytics.moneyTransferComposeParsing(success, messageType)
    }

    override fun moneyTransferWebFormAction(action: String?, messageType: String?) {
        analytics.moneyTransferWebFormOpen(action, messageType)
    }

    override fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String?) {
        analytics.moneyTransferWebFormClosed(hasResult, messageType)
    }

    /**
     * This overload takes one argument and reaches the backend's one-argument
     * moneyTransferWebFormOpen.
     */
    override fun moneyTransferWebFormOpen(type: String?) {
        analytics.moneyTransferWebFormOpen(type)
    }

    override fun moreTabCallsShown() {
        analytics.moreTabCallsShown()
    }

    override fun moreTabCleanMasterShown() {
        analytics.moreTabCleanMasterShown()
    }

    /**
     * The flag describes the user's state at the time of the event and is forwarded as is. The
     * shown and clicked events for the catalogue each carry it on their own.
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

    /**
     * The count is forwarded without a range check, so zero or negative values are recorded as
     * given.
     */
    override fun moreTabShown(count: Int) {
        analytics.moreTabShown(count)
    }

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
     * trashType is a required String on both moveToBin paths, here and in
     * messageListQuickActionMoveToBin.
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
     * Routed to analyticsKt rather than analytics.
     */
    override fun moveToFolderCancelled() {
        analyticsKt.moveToFolderCancelled()
    }

    /**
     * The caller package name is forwarded unchanged.
     */
    override fun mrSdkAuthGetAccount(callerPackageName: String) {
        analytics.mrSdkAuthGetAccount(callerPackageName)
    }
}
