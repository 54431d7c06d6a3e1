package ru.pelraro.analytics

/**
 * Implements MailAppAnalytics by forwarding every event to one of two backends, analyticsKt or
 * analytics. Each method picks exactly one backend and never calls both, so an event reaches only
 * the sink its override names. When moving an event between backends, change only that override;
 * callers see no difference.
 */
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
): MailAppAnalytics {

    // Where the most recent send action came from
    private var lastSendSource: SendSource? = null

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

    override fun onChangePasswordCancel() {
        // Interface name and backend name differ here (onChangePasswordCancel forwards to
        // changePasswordCancel); keep that in mind when searching for call sites.
        analyticsKt.changePasswordCancel()
    }

    override fun onChangePasswordSuccess() {
        analyticsKt.changePasswordSuccess()
    }

    override fun onChoiceAction(action: String) {
        analyticsKt.onChoiceAction(action)
    }

    override fun onChoiceOpened() {
        analytics.onChoiceOpened()
    }

    override fun onCleanMasterLoading() {
        analytics.onCleanMasterLoading()
    }

    override fun onClearBinActionFinished() {
        analytics.onClearBinActionFinished()
    }

    override fun onClearSpamActionFinished() {
        analytics.onClearSpamActionFinished()
    }

    override fun onClickBack(from: String) {
        analyticsKt.onClickBack(from)
    }

    override fun onClickDisableChildModePlate(reason: String) {
        analyticsKt.clickDisableChildModePlate(reason)
    }

    override fun onClickEsiaButton(screen: String) {
        analyticsKt.clickEsiaButton(screen)
    }

    override fun onClickFilter(from: String, to: String) {
        analyticsKt.onClickFilter(from, to)
    }

    override fun onClickFilterMore(to: String, crossButton: Boolean) {
        analyticsKt.onClickFilterMore(to, crossButton)
    }

    override fun onClickHistoryItem(
        from: String,
        p: Int,
        source: String,
        q: String
    ) {
        analyticsKt.onClickHistoryItem(from, p, source, q)
    }

    override fun onClickMail(position: Int, page: Int) {
        analyticsKt.onClickMail(position, page)
    }

    override fun onClickPushMessageReceivedAnalytics(pushMessageType: String) {
        analytics.onClickPushMessageReceivedAnalytics(pushMessageType)
    }

    override fun onClickPushPromo(eventType: String) {
        analyticsKt.onClickPushPromo(eventType)
    }

    override fun onClickQuickAnswerItem(type: String, p: Int) {
        analyticsKt.onClickQuickAnswerItem(type, p)
    }

    override fun onClickSearchInput(from: String) {
        analyticsKt.onClickSearchInput(from)
    }

    override fun onClosedWithoutAction(metaThreadFolder: String) {
        analytics.onClosedWithoutAction(metaThreadFolder)
    }

    override fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileDownloadClicked(extension, fileSize)
    }

    override fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long) {
        analyticsKt.onCloudAttachFileOpenClicked(extension, fileSize)
    }

    override fun onCloudClicked() {
        analyticsKt.onCloudClicked()
    }

    override fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String) {
        analyticsKt.onCloudQuotaClicked(size, free, buttonName)
    }

    override fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean) {
        analyticsKt.onCloudQuotaShowed(size, free, hasPermission)
    }

    override fun onCommonListArchiveSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        analytics.onCommonListArchiveSelectedItems(count, isMetaThread, countBucket)
    }

    override fun onCommonListDeleteSelectedItems(count: Int, isMetaThread: String, countBucket: String) {
        analytics.onCommonListDeleteSelectedItems(count, isMetaThread, countBucket)
    }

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

    override fun onContactExportForced() {
        analytics.onContactExportForced()
    }

    override fun onContactExportTurnedOff() {
        // Both export toggles share one backend event and differ only by this literal, so
        // "turn_off" and "turn_on" must stay distinct and match what the backend expects.
        analytics.onContactExportStatusChange("turn_off")
    }

    override fun onContactExportTurnedOn() {
        // Counterpart of onContactExportTurnedOff; the status string is the only thing that tells
        // the two apart downstream.
        analytics.onContactExportStatusChange("turn_on")
    }

    override fun onContactInAddressbookClicked(position: Int, type: ContactType) {
        // The enum is reduced to its integer before forwarding, so the backend sees only 0 or 1
        // and never the enum name. Changing typeNum values changes what gets reported.
        analytics.onContactClickedAction(position, type.typeNum)
    }

    override fun onContactInAddressbookPhoned(position: Int, type: ContactType) {
        // Same mapping as the click event: GENERAL is sent as 0 and POPULAR as 1.
        analytics.onContactPhonedAction(position, type.typeNum)
    }

    override fun onContactsSearchIconClicked(where: String) {
        analytics.onContactsSearchIconClicked(where)
    }

    override fun onContactsSearchIconShown(where: String) {
        analytics.onContactsSearchIconShown(where)
    }

    override fun onCurrentFilterChanged(filter: String, folderId: Long) {
        analytics.onCurrentFilterChanged(filter, folderId)
    }

    override fun onDateSelected() {
        analytics.onDateSelected()
    }

    override fun onDeepFastReplyClicked(brandName: String) {
        analytics.onDeepFastReplyClicked(brandName)
    }

    override fun onDefaultVKIDAuthClicked() {
        analytics.defaultVKIDAuthClicked()
    }

    override fun onDeleteAccountView() {
        analytics.onDeleteAccountView()
    }

    override fun onDeletedMessages() {
        analyticsKt.onDeletedMessages()
    }

    override fun onDrawerHeaderClick() {
        analytics.onDrawerHeaderClick()
    }

    override fun onEditModeTutorialListShown() {
        analytics.onEditModeTutorialListShown()
    }

    override fun onEditModeTutorialSlideShown() {
        analytics.onEditModeTutorialSlideShown()
    }

    /**
     * All three values are nullable and passed on unchanged, so null ids or names reach the
     * backend as they are.
     */
    override fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?) {
        analytics.onEmptyAttachOpened(mailId, attachName, attachExtension)
    }

    override fun onErrorViewShown() {
        analytics.onErrorViewShown()
    }

    override fun onEsiaAuthCanceled() {
        analyticsKt.onEsiaAuthCanceled()
    }

    override fun onEsiaAuthFailed(error: String) {
        analyticsKt.onEsiaAuthFailed(error)
    }

    override fun onEsiaAuthSuccess() {
        analyticsKt.onEsiaAuthSuccess()
    }

    override fun onFailVkBindInSettings() {
        analyticsKt.onFailVkBindInSettings()
    }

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
     * hasUsedSmartReply is forwarded as given, but lastSendSource is set to SmartReply whatever
     * its value, including false.
     */
    override fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        // Records the send origin before forwarding, so lastSendSource is already set even if the
        // analytics call throws. This is the only kind of place that assigns it, and nothing here
        // ever resets it to null, so once set it stays SmartReply for the rest of this instance's
        // life.
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClicked(stage, isDefault, hasUsedSmartReply)
    }

    override fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean) {
        // Same as the non-thread variant: the in-thread fast reply send also marks SmartReply as
        // the source, and it is set before the backend call.
        lastSendSource = SendSource.SmartReply
        analytics.onFastReplySendClickedInThread(stage, isDefault, hasUsedSmartReply)
    }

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
     * Parameter order differs from the other fines events: account comes before the two status
     * values, and there is no single status. Keep the forwarded order aligned with the backend
     * signature, since swapping same-typed String arguments would compile silently.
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
     * typeNum is the wire value for contact events. Adding a constant needs a new distinct number,
     * since reordering or renaming the constants leaves the reported numbers unchanged but reusing
     * a number would merge two types.
     */
    enum class ContactType(val typeNum: Int) {
        GENERAL(0),
        POPULAR(1)
    }

    /**
     * Sealed so the set of send origins is closed to this file; a when over SendSource can be
     * exhaustive without an else branch. SmartReply is a singleton object, so identity comparison
     * is enough.
     */
    sealed class SendSource {
        object SmartReply : SendSource()
    }
}
