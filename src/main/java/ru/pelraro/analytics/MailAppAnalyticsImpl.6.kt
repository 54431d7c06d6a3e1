package ru.pelraro.analytics

// Forwards Mail app events to the analytics objects, one override per event.
class MailAppAnalyticsImpl(
    private val analyticsKt: MailAnalyticsKt,
    private val analytics: MailAnalytics
) : MailAppAnalytics {

    override fun onFinesViewShowPaymentReceiptClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        // The six fines fields are passed in declaration order: company, fineSkin, messageId,
        // status, account, placeOfShowing. The four fines events below repeat this order exactly.
        analytics.onFinesViewShowPaymentReceiptClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShowPhotosClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewShowPhotosClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewShown(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewShown(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFinesViewUpdateStatusClicked(
        company: String,
        fineSkin: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onFinesViewUpdateStatusClicked(company, fineSkin, messageId, status, account, placeOfShowing)
    }

    override fun onFolderAdded() {
        analytics.onFolderAdded()
    }

    override fun onFolderClick(folderName: String) {
        analytics.onFolderClick(folderName)
    }

    override fun onFolderDeleted() {
        analytics.onFolderDeleted()
    }

    override fun onFolderRenamed() {
        analytics.onFolderRenamed()
    }

    override fun onFoldersBecomeVisible(
        advertisingEnabled: Boolean,
        currentFolderName: String?,
        bannersCount: Int
    ) {
        // currentFolderName may be null and is forwarded as null. bannersCount is passed as given
        // with no range check.
        analytics.onFoldersBecomeVisible(advertisingEnabled, currentFolderName, bannersCount)
    }

    override fun onForceExit() {
        analytics.onForceExit()
    }

    override fun onForceVKIDAuthClicked() {
        // The target method drops the "on" prefix, unlike its neighbours. Renaming either side
        // needs both names in mind.
        analytics.forceVKIDAuthClicked()
    }

    override fun onForcedRegVkClick() {
        analytics.onForcedRegVkClick()
    }

    override fun onGetSocialAccountsRequestTimeOutFail() {
        // The interface name speaks of a social-accounts request timeout, while the target event
        // is the VK ID bind promo timeout on analyticsKt. A search by either name finds only one
        // side of the pair.
        analyticsKt.onVKIDBindPromoGetSocAccsTimeout()
    }

    override fun onHideSwipeQuickActionViewWithTutorial() {
        analytics.onHideSwipeQuickActionViewWithTutorial()
    }

    override fun onInAppReview(status: String) {
        // The review status string goes to analyticsKt, not to analytics like the other
        // rating-style events.
        analyticsKt.inAppReview(status)
    }

    override fun onInactivePortalNotificationPreferenceClicked(appId: String) {
        analytics.onInactivePortalNotificationPreferenceClicked(appId)
    }

    override fun onInformationClicked() {
        analyticsKt.onInformationClicked()
    }

    override fun onInstallCertificateAction(action: String) {
        analyticsKt.onInstallCertificateAction(action)
    }

    override fun onInstallCertificateDialogShown() {
        analyticsKt.onInstallCertificateDialogShown()
    }

    override fun onInstallCertificateSettingsItemClick() {
        // The settings-item click is sent under the "ClickInSettings" name on analyticsKt, not
        // under a name matching this override.
        analyticsKt.onInstallCertificateClickInSettings()
    }

    override fun onInternalApiUrlHandled(url: String?) {
        // A null url is forwarded unchanged rather than being replaced or dropped.
        analytics.onInternalApiUrlHandled(url)
    }

    override fun onKasperskyLogoClick(from: String) {
        analyticsKt.onKasperskyLogoClick(from)
    }

    override fun onKasperskyPromoDismissed(promoType: String) {
        analyticsKt.onKasperskyPromoDismissed(promoType)
    }

    override fun onKasperskyPromoEnabledClicked(promoType: String) {
        // The override says "Enabled" and the target says "Enable". The promo type string passes
        // through unchanged.
        analyticsKt.onKasperskyPromoEnableClicked(promoType)
    }

    override fun onKasperskyPromoShown(promoType: String) {
        analyticsKt.onKasperskyPromoShown(promoType)
    }

    override fun onLimitFailVkBindInSettings() {
        analyticsKt.onLimitFailVkBindInSettings()
    }

    override fun onLoadAttachActionFailed() {
        // The words are reordered on the target: "LoadAttachActionFailed" here maps to
        // "FailLoadAttachAction" there.
        analytics.onFailLoadAttachAction()
    }

    override fun onLoadEmptySmartReply() {
        analytics.onLoadEmptySmartReply()
    }

    override fun onLoadMessageContentActionFailed() {
        // The same reordering applies as for the attach action: "LoadMessageContentActionFailed"
        // maps to "FailLoadMessageContentAction".
        analytics.onFailLoadMessageContentAction()
    }

    override fun onLoadSmartReplyError(error: String, status: Int) {
        // The HTTP-like status is passed as an Int alongside the error text, with no mapping
        // applied here.
        analytics.onLoadSmartReplyError(error, status)
    }

    override fun onLoginAndSecurityClicked() {
        analyticsKt.onLoginAndSecurityClicked()
    }

    override fun onMailHeaderViewHolderClick(
        mailItemClickName: String,
        currentFolderStatisticName: String,
        evaluate: String
    ) {
        analytics.onMailHeaderViewHolderClick(
            mailItemClickName,
            currentFolderStatisticName,
            evaluate
        )
    }

    override fun onMailListFinesMapClicked() {
        analytics.onMailListFinesMapClicked()
    }

    override fun onMailListFinesMapOpeningError() {
        analytics.onMailListFinesMapOpeningError()
    }

    override fun onMailListFinesPayButtonClicked(
        messageId: String,
        skin: String,
        merchant: String,
        status: String,
        account: String
    ) {
        // Here messageId comes first and account last, unlike the account-first mails-list events.
        // All parameters are Strings, so argument order is the only guard.
        analytics.onMailListFinesPayButtonClicked(messageId, skin, merchant, status, account)
    }

    override fun onMailOriginalButtonClicked(letterId: String, account: String) {
        // The original-text button shares one translate-button event with the translate button.
        // The trailing true marks this call as the "show original" click, so the two stay
        // distinguishable only through that flag.
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, true)
    }

    override fun onMailSearchEmptyResult(queryId: String) {
        analytics.onMailSearchEmptyResult(queryId)
    }

    override fun onMailSearchIconClicked(where: String) {
        analytics.onMailSearchIconClicked(where)
    }

    override fun onMailSearchIconShown(where: String) {
        analytics.onMailSearchIconShown(where)
    }

    override fun onMailSearchInitializationError() {
        analytics.onMailSearchInitializationError()
    }

    /**
     * Both durations arrive already formatted as Strings, and requestDuration precedes
     * initDuration.
     */
    override fun onMailSearchNotInitialized(requestDuration: String, initDuration: String) {
        analytics.onMailSearchNotInitialized(requestDuration, initDuration)
    }

    override fun onMailSearchResultClicked(queryId: String, position: Int) {
        // The position is forwarded as given. The result-shown event below takes the same pair, so
        // the two can be matched per query.
        analytics.onMailSearchResultClicked(queryId, position)
    }

    override fun onMailSearchResultShown(queryId: String, position: Int) {
        analytics.onMailSearchResultShown(queryId, position)
    }

    override fun onMailTranslateButtonClicked(letterId: String, account: String) {
        // Same event as the original-text button, but with false. Swapping the two literals would
        // silently swap the meaning of every recorded click without any compile error.
        analyticsKt.sendMailTranslateButtonClicked(letterId, account, false)
    }

    override fun onMailTranslateError(code: String) {
        // The error code is forwarded as a String to the translation-error event, which carries no
        // letter or account.
        analyticsKt.sendMailTranslateTranslationError(code)
    }

    override fun onMailTranslateMenuOptionClicked() {
        analyticsKt.sendMailTranslateMenuOptionClicked()
    }

    override fun onMailTranslateSectionStatus(status: String, letterId: String, account: String) {
        // The status comes first here, before letterId and account, unlike the button events,
        // which take letterId and account only.
        analyticsKt.sendMailTranslateSectionStatus(status, letterId, account)
    }

    override fun onMailTranslateSuccess(fromLang: String, toLang: String) {
        analyticsKt.sendMailTranslateSuccess(fromLang, toLang)
    }

    override fun onMailViewAppendScriptsFinishedWithContentNull() {
        analytics.onMailViewAppendScriptsFinishedWithContentNull()
    }

    override fun onMailViewNotReadyForRendering(
        isNotAdded: Boolean,
        webViewNull: Boolean,
        contentNull: Boolean
    ) {
        // The three flags describe which rendering precondition failed. Several can be true at
        // once, and they are passed as separate Booleans in this fixed order.
        analytics.onMailViewNotReadyForRendering(isNotAdded, webViewNull, contentNull)
    }

    override fun onMailViewSettingContentNull() {
        analytics.onMailViewSettingContentNull()
    }

    override fun onMailboxSettingsClicked() {
        analyticsKt.onMailboxSettingsClicked()
    }

    override fun onMailsListCloseButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        // Here the account comes first, then messageId, skin, merchant and status, which is a
        // different order from onMailListFinesPayButtonClicked. All five are Strings, so a
        // misordered call still compiles and sends shuffled fields.
        analytics.onMailsListCloseButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMailsListPayButtonClicked(
        account: String,
        messageId: String,
        skin: String,
        merchant: String,
        status: String
    ) {
        // This uses the same account-first order as the close button. Keep it aligned with the
        // target signature, since the compiler cannot catch swapped String arguments.
        analytics.onMailsListPayButtonClicked(account, messageId, skin, merchant, status)
    }

    override fun onMarusiaInstalled() {
        analytics.onMarusiaInstalled()
    }

    override fun onMarusiaInstallingCancelled(reason: String) {
        analytics.onMarusiaInstallingCancelled(reason)
    }

    override fun onMarusiaPromoConfirmClicked() {
        analyticsKt.onMarusiaPromoConfirmClicked()
    }

    override fun onMarusiaPromoDismissed() {
        analyticsKt.onMarusiaPromoDismissed()
    }

    override fun onMarusiaPromoShown() {
        analyticsKt.onMarusiaPromoShown()
    }

    override fun onMarusiaReadMailBubbleClicked() {
        analytics.onMarusiaReadMailBubbleClicked()
    }

    override fun onMarusiaReadMailBubbleShown() {
        analytics.onMarusiaReadMailBubbleShown()
    }

    override fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean) {
        analytics.onMenuOpenedStatistics(isMenuButtonHighlighted)
    }

    override fun onMessageShowed(
        isLaunchFromPush: Boolean,
        isCurrentHeaderRead: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAMP: Boolean
    ) {
        // There are nine positional arguments, seven of them Strings and two Booleans at either
        // end. The order must match the target exactly, because adjacent String fields such as the
        // three category values can be swapped without a compile error.
        analytics.onMessageShowed(
            isLaunchFromPush,
            isCurrentHeaderRead,
            trustedUrlName,
            currentMailIdOrEmpty,
            currentAccount,
            mailFolderCategory,
            mailCategory,
            currentMessageCategory,
            isAMP
        )
    }

    override fun onMetaThreadCollapsed(folderId: Long) {
        // Collapse is the only per-folder meta-thread event routed to analyticsKt. Opened, shown,
        // enabled and disabled all go to analytics.
        analyticsKt.onMetaThreadCollapsed(folderId)
    }

    override fun onMetaThreadDisabled(folderId: Long) {
        analytics.onMetaThreadDisabled(folderId)
    }

    override fun onMetaThreadEnabled(folderId: Long) {
        analytics.onMetaThreadEnabled(folderId)
    }

    override fun onMetaThreadFolderSelected(folderId: Long) {
        analytics.onMetaThreadFolderSelected(folderId)
    }

    override fun onMetaThreadFolderShown() {
        analytics.onMetaThreadFolderShown()
    }

    override fun onMetaThreadOpened(folderId: Long) {
        analytics.onMetaThreadOpened(folderId)
    }

    override fun onMetaThreadQaClosedWithoutAction() {
        analytics.onMetaThreadQaClosedWithoutAction()
    }

    override fun onMetaThreadQaDeleteAction(trashType: String) {
        // trashType is forwarded verbatim. The other quick-action events carry no arguments.
        analytics.onMetaThreadQaDeleteAction(trashType)
    }

    override fun onMetaThreadQaMarkAction() {
        analytics.onMetaThreadQaMarkAction()
    }

    override fun onMetaThreadQaShowAction() {
        analytics.onMetaThreadQaShowAction()
    }

    override fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long) {
        analytics.onMetaThreadShowInFoldersListOnlyDisabled(folderId)
    }

    override fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long) {
        analytics.onMetaThreadShowInFoldersListOnlyEnabled(folderId)
    }

    override fun onMetaThreadShown(folderId: Long) {
        analytics.onMetaThreadShown(folderId)
    }

    override fun onMetaThreadToMyselfEnabledFromPromoPlate() {
        analytics.onMetaThreadToMyselfEnabledFromPromoPlate()
    }

    override fun onMetaThreadsOptionShown() {
        analytics.onMetaThreadsOptionShown()
    }

    override fun onMetaThreadsOptionStateChanged(action: String?) {
        // A null action is forwarded as is.
        analytics.onMetaThreadsOptionStateChanged(action)
    }

    /**
     * The meta-threads promo events all go to analyticsKt, while the other meta-thread events go
     * to analytics.
     */
    override fun onMetaThreadsPromoCloseIconClicked() {
        analyticsKt.onMetaThreadsPromoCloseIconClicked()
    }

    override fun onMetaThreadsPromoSettingsOpened() {
        analyticsKt.onMetaThreadsPromoSettingsOpened()
    }

    override fun onMetaThreadsPromoShown() {
        analyticsKt.onMetaThreadsPromoShown()
    }

    override fun onMetaThreadsPromoSwipedOut() {
        analyticsKt.onMetaThreadsPromoSwipedOut()
    }

    override fun onMetaThreadsPromoThanksClicked() {
        analyticsKt.onMetaThreadsPromoThanksClicked()
    }

    override fun onMiniappClicked() {
        analytics.onMiniappClicked()
    }

    override fun onMobilesViewCollapsed(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        // Mobile-operator events carry four fields and no status or skin. Their order is company,
        // messageId, account, placeOfShowing.
        analytics.onMobilesViewCollapsed(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewExpanded(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewExpanded(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewRefillButtonClicked(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewRefillButtonClicked(company, messageId, account, placeOfShowing)
    }

    override fun onMobilesViewShown(
        company: String,
        messageId: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMobilesViewShown(company, messageId, account, placeOfShowing)
    }

    override fun onMonetaViewCollapsed(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        // Moneta events add provider as the second field, between company and messageId. Otherwise
        // they follow the fines order without the skin field.
        analytics.onMonetaViewCollapsed(company, provider, messageId, status, account, placeOfShowing)
    }

    override fun onMonetaViewExpanded(
        company: String,
        provider: String,
        messageId: String,
        status: String,
        account: String,
        placeOfShowing: String
    ) {
        analytics.onMonetaViewExpanded(company, provider, messageId, status, account, placeOfShowing)
    }

}
