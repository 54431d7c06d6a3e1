/*
 * Defines the contract through which app code reports analytics events: login and registration
 * steps, list and message actions, ad requests and impressions, push delivery, payment plates,
 * settings changes, session traffic and timing. Every member returns Unit, so a caller fires an
 * event and carries on, with nothing returned to branch on. The interface keeps no state and
 * imposes no call order. Each method stands alone and carries all of its context as arguments.
 * Many of those arguments are Strings the caller has already formatted, such as buckets, durations
 * and flags. Apart from moneyTransferWebFormOpen, which has an empty body, every member is
 * abstract, so an implementation has to override all of them, including each overload.
 */
package ru.pelraro.analytics

import android.os.Bundle
import androidx.annotation.RequiresApi
import ru.pelraro.ads.AdAnalytics
import ru.pelraro.ads.model.AdType
import ru.pelraro.logic.content.ad.Advertising
import ru.pelraro.logic.share.NewMailParameters

interface MailAppAnalytics {

    /**
     * Many login-flow members take a step String. The interface places no limit on its values, so
     * each caller decides which step name it reports, and the same event can be sent from
     * different screens of the flow.
     */
    fun welcomeView()
    fun loginActionMissclick(step: String)
    fun loginActionImmediateCodeAuth()
    /**
     * Takes error before step. Both are non-null Strings, so a call with the two swapped still
     * compiles; use named arguments where the order is not obvious.
     */
    fun loginError(error: String, step: String)
    fun loginActionOAuthLogin(type: String)
    /**
     * Overloaded by loginActionSignIn(step, isLocked) further down. A call with one String binds
     * here and a call with a second Boolean binds there. Both are abstract, so an implementation
     * must override each one.
     */
    fun loginActionSignIn(step: String)
    fun createMailAccActionClick(step: String)
    /**
     * Two Booleans precede step. For example, loginActionRestorePassword(true, false, s) reports a
     * password error without an e-mail. Named arguments keep the two flags from being swapped,
     * which the compiler cannot detect.
     */
    fun loginActionRestorePassword(wasPasswordError: Boolean, withEmail: Boolean, step: String)
    fun passAuthView(serviceType: String, step: String)
    fun processError(value: String)
    fun phoneNumberView()
    /**
     * phoneNumberAction and phoneNumberError are the only members of this login group that accept
     * null. A caller can therefore pass an absent action or error name straight through instead of
     * substituting a value.
     */
    fun phoneNumberAction(action: String?)
    fun phoneNumberError(errorName: String?)
    fun loginMyComView()
    fun loginMyComAction(action: String)
    fun loginMyComErrorInvalidCode()
    fun loginRequiredError()
    fun processNextButtonClicked()

    fun mailToMyselfActionSend()
    /**
     * Reports the number of contacts offered and whether e-mail to myself is available. The click
     * member that follows reports a contact position as an Int whose base the interface leaves to
     * the caller.
     */
    fun newEmailPopupView(contactCount: Int, emailToMyselfEnabled: Boolean)
    fun newEmailPopupContactClicked(position: Int)
    fun newEmailPopupCreateCall()
    fun newEmailPopupCreateEvent()
    fun newEmailPopupCreateTask()
    fun newEmailPopupWriteEmailClicked()
    fun newEmailPopupEmailToMyselfClicked()
    /**
     * way is nullable, like cancelWay in accountsPopupCancelled, so a dismissal whose cause is
     * unknown can still be reported.
     */
    fun newEmailPopupCancelled(way: String?)
    fun newEmailPopupContactsUpdated()
    fun newEmailPopupEmailToMyselfFunnelEvent()

    /**
     * The accounts popup members pair a count or position with hasUnread. For example,
     * accountsPopupAccountClicked(2, true) reports a click at position 2 on an account that has
     * unread mail.
     */
    fun accountsPopupView(accountsCount: Int, hasUnread: Boolean)
    fun accountsPopupAccountClicked(position: Int, hasUnread: Boolean)
    fun addAccountFromPopup()
    fun accountsPopupCancelled(cancelWay: String?)
    fun accountsPopupAccountsUpdated()

    fun folderListActionAppView(position: Int)
    fun folderListNewAccountClick()
    /**
     * slot and position are adjacent Ints in folderListActionAppClick, so a call with the two
     * swapped still compiles. folderListActionAppView takes the position alone.
     */
    fun folderListActionAppClick(appName: String, position: Int, slot: Int)

    fun licenseAgreementPrompt(action: String)
    /**
     * contact and relId are both non-null Strings passed in this order. The other two license
     * members take a single action String.
     */
    fun licenseAgreementAccept(contact: String, relId: String)
    fun licenseAgreement(action: String)

    /**
     * Two separate entry points for the list view. The threaded one inserts isThreadEnabled
     * between the push flag and the folder name. It has a different name, so it is not an
     * overload, and both must be implemented.
     */
    fun messageListView(isFromPush: Boolean, folderName: String)
    fun messageListViewWithThread(
        isFromPush: Boolean,
        isThreadEnabled: Boolean,
        folderName: String
    )
    /**
     * This member and the three action members after it share one six-parameter signature, so a
     * caller can forward the same values to the view event and to any action event. Name, id and
     * location are nullable; viewCount, index and leelooEnabled are not.
     */
    fun messageListPanelView(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )
    fun messageListPanelAction1(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )
    fun messageListPanelAction2(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )
    fun messageListPanelActionSkip(
        panelName: String?,
        panelId: String?,
        viewCount: Int,
        location: String?,
        index: Int,
        leelooEnabled: Boolean
    )
    /**
     * Unlike the four six-parameter panel members, the first and second action members take only
     * three values, with non-null name and location and the flag named isLeelooEnabled.
     */
    fun messageListPanelFirstAction(panelName: String, location: String, isLeelooEnabled: Boolean)
    fun messageListPanelSecondAction(panelName: String, location: String, isLeelooEnabled: Boolean)
    fun messageListAction(action: String?)
    /**
     * Takes both display options as Booleans. The two members that follow each report one option
     * as a nullable String state instead.
     */
    fun messageListState(avatars: Boolean, snippets: Boolean)
    fun messageListAvatarsState(state: String?)
    fun messageListSnippetsState(state: String?)
    fun messageListSelectFilter(filter: String?)
    /**
     * isMetaThreadFolder is a nullable String, not a Boolean, so callers turn the flag into text
     * before calling. The move-to-bin variant below adds a non-null trashType as its last
     * argument.
     */
    fun messageListQuickAction(action: String?, isThreadsEnabled: Boolean, folder: String?, isMetaThreadFolder: String?)
    fun messageListQuickActionMoveToBin(
        isThreadsEnabled: Boolean,
        folder: String?,
        isMetaThreadFolder: String?,
        trashType: String
    )
    /**
     * The get-more and update members for the message list take no arguments.
     * sendThreadsGetMoreAnalytics and sendThreadsUpdateAnalytics further down form the matching
     * pair for threads.
     */
    fun sendMessageListGetMoreAnalytics()
    fun sendMessageListUpdateAnalytics()
    /**
     * The bulk actions come in three families: message list, thread list and search results. The
     * message-list variants alone take a metaThreadFolder String. In every family, the move,
     * archive, spam, no-spam, bin and delete members take the selected count and an evaluate
     * String. Only the move members add fromFolder, and only the bin members add trashType.
     */
    fun moveSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        fromFolder: String
    )
    fun archiveSelectedMailsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String
    )
    fun markSpamSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String
    )
    fun markNoSpamSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String
    )
    /**
     * These three take no arguments, so they carry no count or folder. Callers that need that
     * context use the family members around them.
     */
    fun sendMarkSpamAnalytics()
    fun sendMarkNoSpamAnalytics()
    fun sendArchiveAnalytics()
    fun moveToBinSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String,
        trashType: String
    )
    fun deleteSelectedItemsMessageList(
        selectedItemsCount: Int,
        metaThreadFolder: String,
        evaluate: String
    )
    /**
     * Unlike its siblings, this member has no evaluate String. It puts count last and identifies
     * the kind of mark through nameForLogger.
     */
    fun markMailsAndUnselectMessageList(
        metaThreadFolder: String,
        nameForLogger: String,
        count: Int
    )

    /**
     * The thread-list variants keep the message-list argument order minus metaThreadFolder. For
     * example, moveSelectedItemsThreadList(3, e, f) mirrors moveSelectedItemsMessageList(3, m, e,
     * f) without its second argument.
     */
    fun moveSelectedItemsThreadList(
        selectedItemsCount: Int,
        evaluate: String,
        fromFolder: String
    )
    fun archiveSelectedMailsThreadList(selectedItemsCount: Int, evaluate: String)
    fun markSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)
    fun markNoSpamSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)
    fun moveToBinSelectedItemsThreadList(
        selectedItemsCount: Int,
        evaluate: String,
        trashType: String
    )
    fun deleteSelectedItemsThreadList(selectedItemsCount: Int, evaluate: String)
    /**
     * Takes nameForLogger before count, the same order as the message-list and search-results mark
     * members.
     */
    fun markMailsAndUnselectThreadList(nameForLogger: String, count: Int)

    /**
     * The search-results variants have the same shapes as the thread-list variants, so a caller
     * can switch families by changing only the method name.
     */
    fun moveSelectedItemsSearchResults(
        selectedItemsCount: Int,
        evaluate: String,
        fromFolder: String
    )
    fun archiveSelectedMailsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun markSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun markNoSpamSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun moveToBinSelectedItemsSearchResults(
        selectedItemsCount: Int,
        evaluate: String,
        trashType: String
    )
    fun deleteSelectedItemsSearchResults(selectedItemsCount: Int, evaluate: String)
    fun markMailsAndUnselectSearchResults(nameForLogger: String, count: Int)

    /**
     * Takes only the meta-thread folder String. It is the one edit-mode member in this region that
     * carries no count.
     */
    fun enableEditModeWithMessageListAnalytic(metaThreadFolder: String)
    /**
     * fromFolder has a default declared here. Kotlin does not let an override redeclare a default,
     * so every implementation receives this interface's default whenever a caller leaves the
     * argument out.
     */
    fun searchResultsListQuickAction(action: String?, isThreadsEnabled: Boolean, fromFolder: String = "")
    /**
     * The onCommonList members report the same bulk actions with both the raw count and a
     * caller-built countBucket String, and the meta-thread flag again travels as a String. For a
     * count of 7, the caller supplies whatever bucket label it has computed, because no bucketing
     * happens in this interface.
     */
    fun onCommonListMoveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        fromFolder: String
    )

    fun onCommonListArchiveSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String
    )

    fun onCommonListMarkSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String
    )

    fun onCommonListMarkNoSpamSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String
    )

    fun onCommonListMoveToBinSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String,
        trashType: String
    )

    fun onCommonListDeleteSelectedItems(
        count: Int,
        isMetaThread: String,
        countBucket: String
    )

    /**
     * Unlike the rest of the onCommonList group, this member puts action first and has no
     * countBucket.
     */
    fun onCommonListMarkMailsAndUnselect(
        action: String,
        count: Int,
        isMetaThread: String
    )

    /**
     * messageAction is overloaded. messageAction(a) binds here, and messageAction(a, true, id,
     * acc) binds to the four-argument form below. Both accept a null action.
     */
    fun messageAction(action: String?)
    fun messageAction(action: String?, thread: Boolean, messageId: String?, account: String?)
    fun messageAttachAction(action: String?)
    fun messageAttachView(mimeType: String?, type: String?)
    fun messageUndoAction(action: String)
    fun messageListUndoAction(action: String)
    /**
     * Takes messageId, action and account, all non-null and in that order. The longer
     * messageAction overload instead puts action first and accepts nulls.
     */
    fun messageInThreadAction(messageId: String, action: String, account: String)
    fun messageViewEvent(hasHtmlThumbnail: Boolean)
    fun messageViewScrollEvent()

    fun editMessageAction(action: String?)
    fun editMessageAttachAction(action: String?)
    fun editMessageAttachActionCamera()
    fun editMessageShareExtension()
    fun editMessageView()
    /**
     * Five adjacent Booleans come before sendMessageType. In a positional call such as
     * editMessageViewInfo(true, false, false, true, false, t), the compiler cannot catch two of
     * the flags being swapped.
     */
    fun editMessageViewInfo(
        hasReplies: Boolean,
        isLaunchFromPush: Boolean,
        isLaunchFromPushSmartReplyChoice: Boolean,
        hasStageSmartReply: Boolean,
        isDefaultSmartReply: Boolean,
        sendMessageType: String
    )
    fun editMessageActionAddAttach(count: Int)
    /**
     * The three counts come first as Ints. The mail, body length and signature length follow as
     * nullable Strings, so the lengths arrive already converted to text, and the smart-reply flag
     * closes the list.
     */
    fun editMessageActionSend(
        attachCount: Int,
        stickersCount: Int,
        moneyCount: Int,
        mail: String?,
        bodyLength: String?,
        signatureLength: String?,
        isFromSmartReply: Boolean
    )
    fun editMessageAttachView()
    fun editMessageError(errorMessage: String?)

    fun logShrinkDeclined()
    /**
     * Both parameters are Strings, including the unread figure. logMailClick and logShrinkDeclined
     * around it carry no data at all.
     */
    fun logFolder(transport: String, inboxUnread2: String)
    fun logMailClick()
    /**
     * Mixes types: the prefetch flag and size are Strings, folderId is a Long, and the two request
     * counters are adjacent Ints. A call that swaps timesRequested and timeDownloaded still
     * compiles.
     */
    fun logParticularError(
        isAllAttachesPrefetched: String,
        folderId: Long,
        attachExtension: String,
        attachSizeMb: String,
        timesRequested: Int,
        timeDownloaded: Int,
        errorMessage: String
    )
    /**
     * Four Strings in a fixed order. The opt-out, meta-thread and theme values arrive as text
     * rather than as Booleans or enums.
     */
    fun logAccount(domain: String, userOptOut: String, metaThread: String, theme: String)
    fun logNewRegistrationClick()
    fun logAddRegistrationClick()
    /**
     * Each of these three storage members takes a read-only Map of String to String. The Map type
     * offers an implementation no mutating methods, and the caller decides which keys to send.
     */
    fun logFreeSpaceInfo(params: Map<String, String>)
    fun logStorageInfo(params: Map<String, String>)
    fun logStorageInfoOther(params: Map<String, String>)
    fun logFeesUrl(action: String)
    fun logCodeExchangeResult(result: String)
    fun onInAppReview(status: String)
    fun getMailAuthRequest(status: String)
    /**
     * getMailAuthRequest and getVkAuthRequest share the single status String, so one result value
     * can be reported for either provider.
     */
    fun getVkAuthRequest(status: String)

    fun logGeoUrlOpened(type: String)
    /**
     * Two Booleans in a row. For example, logClickerEvent(true, false) reports a clicker link that
     * is not trusted.
     */
    fun logClickerEvent(isClickerLink: Boolean, isTrustedLink: Boolean)
    fun logMessageContentUpdate(account: String, folderId: Long, messageId: String)
    fun logFailedSanitizeUrl(page: String)
    fun logHeaderCookieAbsent()
    /**
     * status is an Int here, unlike the String status taken by getMailAuthRequest, so the numeric
     * code is passed without formatting.
     */
    fun logNonRedirectStatus(status: Int)
    fun logUploadAttachError(reason: String, attachClass: String)
    fun logSentSuccessfullyAnalytics()
    /**
     * Starting and failing sends take a reason String, while logSentSuccessfullyAnalytics takes
     * none.
     */
    fun logStartSendingAnalytics(reason: String)
    fun logSendingErrorAnalytics(reason: String)
    fun logSettingsSendResponseState(isOk: Boolean)
    fun logSettingsSendProcessResponse()
    /**
     * Pairs a String id with a Boolean result, so success and failure go through the same member.
     */
    fun logTrackPurchaseResult(id: String, result: Boolean)

    fun imageClickedAnalytic()
    /**
     * Three Booleans in a row, for the archive, PIN and fingerprint options. Positional calls must
     * keep that order.
     */
    fun settingsView(archive: Boolean, isPinEnabled: Boolean, isFingerPrintEnabled: Boolean)
    fun settingsAbout()
    /**
     * isHighlighted is a Boolean here and in openSettingsAction. onSettingsClicked further down
     * takes it as a nullable String.
     */
    fun clickSettingsItemAction(isHighlighted: Boolean, name: String?)
    fun signOutAction()
    fun signOutActionFromPopup()
    fun openSettingsAction(isHighlighted: Boolean)

    fun socialLinksView(type: String?)
    fun accessErrorProfileNull()
    fun finesURLIdSigView()
    fun qrWebLoginRequestError(error: String)
    fun qrWebLoginFeatureDisabled()
    /**
     * Among the QR web-login members, the success, confirm and choose-account ones take a step
     * String. The request-error member takes an error text, and the disabled, expired-token and
     * no-accounts members take nothing.
     */
    fun qrWebLoginSuccess(step: String)
    fun qrWebLoginConfirmShown(step: String)
    fun qrWebLoginConfirmOk(step: String)
    fun qrWebLoginConfirmCancel(step: String)
    fun qrWebLoginConfirmClosed(step: String)
    fun qrWebLoginChooseAccountShown(step: String)
    fun qrWebLoginChooseAccountClosed(step: String)
    fun qrWebLoginChooseAccountSelected(step: String)
    fun qrWebLoginExpiredTokenError()
    fun qrWebLoginNoAccountsPopupShown()
    fun qrWebLoginNoAccountsPopupLearnMoreClicked()

    /**
     * The second overload of loginActionSignIn. Adding the Boolean selects this form.
     */
    fun loginActionSignIn(step: String, isLocked: Boolean)

    fun logoListClick(service: String)

    /**
     * Six consecutive non-null Strings. Because they share a type, only the argument order tells
     * version, platform, OS version, language, device and region apart.
     */
    fun appInstall(
        appVersion: String,
        platform: String,
        osVersion: String,
        language: String,
        deviceName: String,
        region: String
    )

    fun sendLibVerifyAnalytic()
    /**
     * The foreground and background variants share three Strings. The traffic figures arrive as
     * bucket Strings, not byte counts.
     */
    fun sendPortalAppForegroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String)
    fun sendPortalAppBackgroundSessionData(portalAppId: String, rxDataSizeBucket: String, txDataSizeBucket: String)
    /**
     * Eleven Strings are followed by one Int. Every traffic figure (API, ad slot, ad link and app
     * totals, each split into RX and TX) is passed as text. The two session members differ only in
     * their names and in the name of the last parameter, so a caller can forward one argument list
     * to either.
     */
    fun sendUserSessionEventAnalytics(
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
        lastCrashReasonStringId: Int
    )
    fun sendBackgroundSessionEventAnalytics(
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
        lastCrashReasonId: Int
    )
    /**
     * Sizes and the largest key arrive as Strings. The activity variant below also takes the
     * number of fragments as an Int and names the largest fragment and its size.
     */
    fun sendFragmentAnalytic(name: String, activityName: String, size: String, maxKey: String, maxSize: String)
    fun sendActivityAnalytic(
        name: String,
        size: String,
        maxKey: String,
        maxSize: String,
        fragmentsSize: Int,
        maxFragment: String,
        maxFragmentSize: String
    )
    fun sendPromotePushReceived(type: String)
    fun sendPromotePushOpened(type: String)
    fun sendPromotePortalOnClickCalendarItem(withPromoDialog: Boolean)
    fun sendPromotePortalOnClickTodoItem(withPromoDialog: Boolean)
    /**
     * Takes the raw push data map alongside the error text, so the failing payload travels with
     * the report.
     */
    fun sendParsePushMessageError(data: Map<String, String>, error: String)
    /**
     * The config parse member and the pattern syntax member have identical three-String
     * signatures, so the field, the reason and the action taken are reported the same way for
     * both.
     */
    fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String)
    fun sendConfigPatternSyntaxError(fieldName: String, reason: String, actionTaken: String)
    /**
     * The setup durations for both repositories are passed as preformatted Strings rather than as
     * numbers.
     */
    fun setUpConfigurationRepositoryTime(time: String)
    fun setUpHelpersRepositoryTime(time: String)
    /**
     * Overloaded by sendPushAnalytics(type) further down, and a call with one String binds there.
     * In this form, hasSmartReplies is a String while the two other smart-reply values are
     * Booleans.
     */
    fun sendPushAnalytics(hasSmartReplies: String, hasStageSmartReplies: Boolean, isDefaultSmartReplies: Boolean, pushType: String, category: String)
    fun sendSmartReplyPushAnalytics(
        stage: String,
        isDefaultReplies: Boolean
    )
    fun threadMessagesView(isLaunchFromPush: Boolean)
    fun searchView()
    fun searchActionToggleAdvancedSearch()
    /**
     * Has the same six parameters as searchUserStartSearchAction and searchResultListClickAction.
     * Here they are non-null, while those two take nullable Strings for tab, date and category.
     */
    fun sendUserStartSearch(tab: String, unread: Boolean, attach: Boolean, date: String, folder: Boolean, category: String)
    fun searchMailsFromContact(from: String)
    fun searchMailsFromContactWithAttachment(from: String)
    fun searchResultListClickAction(tab: String?, unread: Boolean, attach: Boolean, date: String?, folder: Boolean, category: String?)

    fun feedbackActionSend()
    fun reportShrinkStart()
    /**
     * reportShrinkFail is overloaded. One String binds here, and two Strings bind to the variant
     * that also names the failed class.
     */
    fun reportShrinkFail(result: String)
    fun reportShrinkFail(result: String, classFailed: String)
    fun onErrorViewShown()

    /**
     * Members with a stage Boolean have a Stage-suffixed twin without it. The interface does not
     * link the two, so the caller decides whether to fire one of them or both.
     */
    fun messageViewMessageWithSmartReplyOpened(stage: Boolean, isDefault: Boolean)
    fun messageViewMessageWithSmartReplyOpenedStage(isDefault: Boolean)
    fun messageViewSmartReplyClicked(stage: Boolean, isDefault: Boolean)
    fun messageViewSmartReplyClickedStage(isDefault: Boolean)
    fun messageViewSmartReplyShownView(stage: Boolean, isDefault: Boolean)
    fun messageViewSmartReplyShownStageView(isDefault: Boolean)
    /**
     * duration is a nullable String, so a read with no measured time can still be reported.
     */
    fun messageViewRead(duration: String?)
    fun messageViewSquashButtonClicked(isExpanded: Boolean)
    fun showImagesBtnVisible(preferenceState: String?)
    fun showImagesBtnPressed(preferenceState: String?)
    /**
     * Mixes nullable Strings with non-null Booleans. hasSmartReplies is text, while
     * hasStageSmartReplies and isDefault are flags.
     */
    fun pushAction(action: String?, hasSmartReplies: String?, hasStageSmartReplies: Boolean, pushType: String?, category: String?, isDefault: Boolean)
    fun reload()
    fun oneTimeCodeActionClick()
    fun requestDeleteAccount()
    fun onBindEmailOpened(bindType: String)
    fun onBindEmailAction(action: String, bindType: String)
    fun onBindEmailRequestTimeOut()
    fun onMenuOpenedStatistics(isMenuButtonHighlighted: Boolean)
    /**
     * Nine parameters. isRestore and moreThanOne are Strings, while isExistingAccountLogin is a
     * Boolean. Only from and email may be null.
     */
    fun authDoneAction(isExistingAccountLogin: Boolean, restoreType: String, isRestore: String, moreThanOne: String, from: String?, domain: String, authType: String, bindType: String, email: String?)
    /**
     * Shares its first three parameters with authDoneAction in the same order and adds failType
     * last.
     */
    fun authFailedAction(isExistingAccountLogin: Boolean, domain: String, authType: String, failType: String)
    fun authNavigationBackAction(step: String, type: String)
    fun startedVkAuth()
    fun outdateSendingConfirmationView()
    fun outdateSendingConfirmationAction(action: String)
    fun rateAppView()
    fun notificationFilterStateChanged(isMuted: Boolean)
    fun rateAppResult(result: String)
    fun ampLoadingError()
    fun notificationsState(enable: Boolean)
    /**
     * Carries the androidx RequiresApi annotation, which is checked by lint at build time. Nothing
     * in it tests the API level at run time, so the call itself is not blocked on any device.
     */
    @RequiresApi
    fun onInactivePortalNotificationPreferenceClicked(appId: String)
    /**
     * The portal push members share appId, an optional path, the deep-link parameter map, and an
     * optional campaign and e-mail. Later variants vary only the path part.
     */
    fun onPortalPushClicked(appId: String, path: String?, paramsFromDeepLink: Map<String, String>, campaign: String?, email: String?)
    fun settingsItemWasChosen(item: String)
    /**
     * These four dialog members take the same nullable eventName, so show, cancel, confirm and
     * checkbox events can be reported for one dialog by changing only the method name.
     */
    fun operationConfirmDialogShow(eventName: String?)
    fun operationConfirmDialogCancel(eventName: String?)
    fun operationConfirmDialogConfirm(eventName: String?)
    fun operationConfirmDialogToggleCheckBox(eventName: String?)
    fun bindNewAccountRequest(status: String)
    fun bindCurrentAccountRequest(status: String)
    /**
     * Also has a Stage-suffixed twin that drops hasStageReply, like the smart-reply members above.
     */
    fun sentWithoutSmartReplyAction(beenViewed: Boolean, hasStageReply: Boolean, isDefault: Boolean)
    fun sentWithoutSmartReplyStageAction(beenViewed: Boolean, isDefault: Boolean)

    fun stickerInsertEvent(from: String?, packName: String?)
    fun smileInsertEvent()
    fun confirmDeleteRequest()
    /**
     * The sent and sent-with-edit members take a nullable source plus flags. The Stage variants
     * drop hasStageReply.
     */
    fun smartReplySentAction(from: String?, hasStageReply: Boolean, isDefault: Boolean)
    fun smartReplySentWithEditAction(from: String?, hasStageReply: Boolean, isDefault: Boolean)
    fun smartReplySentStageAction(from: String?, isDefault: Boolean)
    fun smartReplySentWithEditStageAction(from: String?, isDefault: Boolean)
    /**
     * Both type and size are Strings, so the size arrives already formatted.
     */
    fun saveStateToFile(type: String, size: String)

    fun addContactDialogueAction(action: String?)

    fun contactsView()
    fun sharingProviderAction()
    fun sendCalendarPushShow()
    fun sendCalendarPushActionClicked(action: String, metaData: String)
    fun sendCalendarPushClickedError(errorMessage: String)
    fun sendCalendarPushClicked()
    fun sendInstallInfoAnalytic(packageName: String)
    fun sendFinesClickAnalytics()
    fun sendCovidClickAnalytics()
    fun sendOnlineBonusClickAnalytics()
    /**
     * isCloudInstalled is a nullable Boolean, so an unknown state can be reported. cloudFixButton
     * further down takes it as non-null.
     */
    fun sendOpenAppCloudAnalytic(viewCase: String, isCloudInstalled: Boolean?)

    fun settingsImapSentEvent(domain: String?, newValue: String?)
    fun setInternetRuFromDeeplink()
    fun onCloudClicked()
    fun onMiniappClicked()
    fun deleteAccountError(errorName: String)
    fun trackInstalledAppsAnalytic(params: Map<String, String>)
    fun sendAppendingQueryParamsHandledAnalytics(name: String)
    /**
     * account and messageId may be null, but time is a non-null Long, so a leave event always
     * carries a time value.
     */
    fun messageLeave(account: String?, messageId: String?, time: Long)
    fun sendAppStandbyBucketInfo(bucketName: String)
    /**
     * The two standby bucket members share one String parameter. The caller picks which member to
     * call.
     */
    fun sendAppStandbyBucketInfoAfterAndroid12(bucketName: String)
    /**
     * Takes a MutableMap. The type lets an implementation change the caller's map, so a caller
     * that reuses the map afterwards should not rely on its contents staying the same.
     */
    fun sendConnectionSamplings(samplings: MutableMap<String, String>)
    fun sendAppSize(appSize: String)
    fun onSetUpNetworkAnalyticsIntentCreation()
    fun onAlarmPendingIntentCreation()
    fun onCalendarAppLoaded()
    fun onCalendarWebError()
    fun onCalendarCreateNewEvent(from: String)
    fun onCalendarFailedCreateNewEvent(from: String)
    fun onCalendarLoadFailed()
    fun onCalendarStarted()
    fun storageAccessViewResolutionState(resolution: String?)
    fun storageAccessNotShown()
    fun contactAccessViewResolutionState(resolution: String?)
    fun contactAccessViewNotShown()
    /**
     * The PIN outcomes are separate parameterless members, so success, failed action and failed
     * result are told apart only by which member is called.
     */
    fun pinEnterResultSuccess()
    fun pinEnterActionFailed()
    fun pinEnterResultFailed()

    fun sendAnalyticStartRegScreen()
    fun sendAnalyticStartAuthScreen()

    /**
     * The four notification toggles share a single firstUsage Boolean. App-level and system-level
     * enable and disable each have their own member.
     */
    fun sendAppNotificationsEnableEvent(firstUsage: Boolean)
    fun sendAppNotificationsDisableEvent(firstUsage: Boolean)
    fun sendSystemNotificationsEnableEvent(firstUsage: Boolean)
    fun sendSystemNotificationsDisableEvent(firstUsage: Boolean)
    fun sendQuickActionAnalyticEvent(actionName: String?)
    fun updateCredentialsAnalytics(domain: String)
    fun onVideocallsInMenuClicked()
    fun onVideocallsSurveyOpened()
    fun onVideocallsSurveyClosed()
    fun sendLinkHasBeenReplacedAnalytics(name: String)
    /**
     * webviewInterfaceError and webviewInterfaceLog both take a String map, leaving the keys to
     * the caller.
     */
    fun webviewInterfaceError(params: Map<String, String>)
    fun webviewInterfaceLog(params: Map<String, String>)
    fun sendAddressBookSystemStateAnalytics(size: String)
    fun sendAddressBookLocalStateAnalytics(size: String)
    fun sendAttachesCount(params: Map<String, String>)
    fun sendLogoutUserOnAccountManagerBadState()
    fun sendThemeEnabled(themeEnabled: Boolean)
    /**
     * The add-category alert members take nullable Strings in varying orders. For example, the
     * view member takes metathreads then type, while the click member puts viewType first. All are
     * String?, so a call with arguments in the wrong order still compiles.
     */
    fun addCategoryAlertView(metathreads: String?, type: String?)
    fun addCategoryAlertActionClick(viewType: String?, metathreads: String?, type: String?)
    fun addCategoryAlertActionAdd(category: String?, viewType: String?, metathreads: String?, type: String?)
    fun addCategoryAlertAction(action: String?, viewType: String?, metathreads: String?, type: String?)
    fun addCategoryAlertAddFilterAlert(viewType: String?, type: String?)
    fun addCategoryAlertAddFilterAlertAction(viewType: String?, action: String?, type: String?)

    fun sendBadStateExceptionAccountManager()
    fun sendAnalyticOnClickByImage()
    fun sendAnalyticPushTokenEvent(status: String)
    fun sendAnalyticTokenAbsentEvent(type: String)

    /**
     * Each update-dialog member takes the rule name and a Long counter in that order. The
     * exceptions are sendAnalyticAppUpdateSuccess and sendAnalyticOnShownScreen, which take
     * nothing. sendAnalyticBackgroundReinstallApp further down uses the same pair.
     */
    fun sendAnalyticStartReinstallApp(ruleName: String, showUpdateDialogCounter: Long)

    fun sendAnalyticOnClickAppUpdateButton(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticClickReinstallApp(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnNotNowAppUpdate(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnCancelAppUpdate(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnInstallationAppSuccess(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnInstallationAppFailure(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnNewVersionDownloaded(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticAppUpdateSuccess()
    fun sendAnalyticAppUpdateDialogShown(ruleName: String, showUpdateDialogCounter: Long)
    fun sendAnalyticOnShownScreen()

    fun multiSelectTutorialAction(actionName: String)
    /**
     * The VK bind outcomes in settings are separate parameterless members. Only the show member
     * further down carries a flag.
     */
    fun onLimitFailVkBindInSettings()
    fun onFailVkBindInSettings()
    fun onTimeOutFailVkBindInSettings()
    fun onStartVkBindInSettings()
    fun onSuccessVkBindInSettings()
    /**
     * The promo members take isPersonalButton as a String, while onShowVkBindInSettings takes
     * isPersonal as a Boolean.
     */
    fun onVKIDBindPromoButtonClick(isPersonalButton: String)
    fun onShowVkBindInSettings(isPersonal: Boolean)
    fun onVKIDBindPromoSuccessBind(isPersonalButton: String)
    fun onVKIDBindPromoErrorBind(isPersonalButton: String)
    fun onMailSearchInitializationError()

    fun onChoiceAction(action: String)
    /**
     * Takes the source String and the one-tap flag. onChoiceAction and onChoiceOpened around it
     * report the choice screen itself.
     */
    fun onShowOneTapSignin(from: String, oneTapEnabled: Boolean)
    fun onChoiceOpened()

    /**
     * Has the same queryId and position pair as onMailSearchResultClicked, so a shown result and a
     * click on it are reported with matching values.
     */
    fun onMailSearchResultShown(queryId: String, position: Int)
    fun onMailSearchIconShown(where: String)
    fun onChangePasswordSuccess()
    fun onChangePasswordCancel()
    fun onPhonePermissionRequest(action: String)
    fun onPhonePermissionResult(action: String)
    fun onOrderPlateShown()
    fun onDateSelected()
    fun onMailSearchResultClicked(queryId: String, position: Int)
    fun onMailSearchIconClicked(where: String)

    /**
     * Takes two category Strings plus reallyHasCategory. The click member below adds clickValue in
     * front of the same three.
     */
    fun onCategoryFeedbackPlateShown(category: String, categoryAntispam: String, reallyHasCategory: Boolean)
    fun onCategoryFeedbackPlateClicked(clickValue: String, category: String, categoryAntispam: String, reallyHasCategory: Boolean)
    fun onCategoryFeedbackPlateRequestSuccess()
    fun onCategoryFeedbackPlateRequestError(code: String)
    /**
     * Takes count as an Int between two Strings, from and the query text q.
     */
    fun onShowSuggest(from: String, count: Int, q: String)
    fun onClickSearchInput(from: String)
    fun onDeletedMessages()

    fun sendAnalyticBackgroundReinstallApp(ruleName: String, showUpdateDialogCounter: Long)

    /**
     * Two Strings then a Boolean. isFromSnackbar marks where the cancel came from.
     */
    fun sendCancelAnalytic(type: String, action: String, isFromSnackbar: Boolean)
    fun searchRecentAction()
    fun searchRecentView()
    fun onContactExportTurnedOn()
    fun onContactExportTurnedOff()
    /**
     * All three values may be null, so an opened plate can be reported even when the account, name
     * or id is unknown.
     */
    fun sendEmailWithPlateHasBeenOpened(account: String?, name: String?, messageId: String?)

    fun onDefaultVKIDAuthClicked()
    fun onForceVKIDAuthClicked()
    fun onSuccessForceVKIDAuth()

    fun onVkClicked()

    fun onVkStatEventNotificationSuccess(event: String)

    fun onVkStatEventNotificationFail(event: String)

    /**
     * The translation members pass letterId before account. The section-close and status members
     * put their own value first, ahead of both.
     */
    fun onTranslationCloseDialogShown(letterId: String, account: String)

    fun onTranslationSectionShown(automatedShow: Boolean, letterId: String, account: String)

    fun onTranslationSectionClose(closingWindowItem: String, letterId: String, account: String)

    fun onMailTranslateSectionStatus(status: String, letterId: String, account: String)

    fun onMailTranslateButtonClicked(letterId: String, account: String)

    fun onMailTranslateError(code: String)

    /**
     * fromLang and toLang are both Strings, so a swapped pair still compiles.
     */
    fun onMailTranslateSuccess(fromLang: String, toLang: String)

    fun onMailTranslateMenuOptionClicked()

    fun onMailOriginalButtonClicked(letterId: String, account: String)

    /**
     * The trusted and official mail families have the same shapes. Shown and Open take a Boolean
     * and messageId. The click members take isReadMailScreen and messageId, MarkRead adds
     * isUnread, and MoveToFolder adds a Long folderId.
     */
    fun onTrustedMailShown(isImportant: Boolean, messageId: String)

    fun onTrustedMailOpen(isImportant: Boolean, messageId: String)

    fun onTrustedMailClickSpam(isReadMailScreen: Boolean, messageId: String)

    fun onTrustedMailClickDelete(isReadMailScreen: Boolean, messageId: String)

    fun onTrustedMailClickArchive(isReadMailScreen: Boolean, messageId: String)

    fun onTrustedMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean)

    fun onTrustedMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long)

    fun onOfficialMailShown(isOfficial: Boolean, messageId: String)

    fun onOfficialMailOpen(isOfficial: Boolean, messageId: String)

    fun onOfficialMailClickSpam(isReadMailScreen: Boolean, messageId: String)

    fun onOfficialMailClickDelete(isReadMailScreen: Boolean, messageId: String)

    fun onOfficialMailClickArchive(isReadMailScreen: Boolean, messageId: String)

    fun onOfficialMailClickMarkRead(isReadMailScreen: Boolean, messageId: String, isUnread: Boolean)

    fun onOfficialMailMoveToFolder(isReadMailScreen: Boolean, messageId: String, folderId: Long)

    /**
     * The meta-thread members from here on identify the folder by a Long folderId, unlike the
     * String folder ids of metaThreadToolbarAction.
     */
    fun onMetaThreadShown(folderId: Long)

    fun onMetaThreadEnabled(folderId: Long)

    fun onMetaThreadDisabled(folderId: Long)

    fun onMetaThreadOpened(folderId: Long)

    fun onMetaThreadsPromoCloseIconClicked()

    fun onMetaThreadsPromoThanksClicked()

    fun onMetaThreadsPromoSettingsOpened()

    fun onMetaThreadsPromoSwipedOut()

    fun onCleanMasterLoading()
    fun onMetaThreadCollapsed(folderId: Long)

    fun onMetaThreadShowInFoldersListOnlyEnabled(folderId: Long)

    fun onMetaThreadShowInFoldersListOnlyDisabled(folderId: Long)

    fun onRegisterWithVKC()

    fun onVkcLoginFromDefaultReg()

    /**
     * Takes two adjacent Ints, position then page. onShowMail further down uses the same order,
     * and a swapped call compiles.
     */
    fun onClickMail(position: Int, page: Int)

    fun permissionsRequiredView()
    fun onOpenPaymentsScannerClicked(nextStage: String)

    fun permissionReqInstrAction(action: String?)

    fun permissionsRequiredActionEnabled()

    /**
     * The folder and account members take a source String. The swipe member reports the side as a
     * String.
     */
    fun bottomAppBarSendFoldersAnalyticInvoke(from: String)
    fun bottomAppBarSendAccountAnalyticInvoke(from: String)
    fun bottomAppBarLongClickAccount()
    fun bottomAppBarSendSwipeAccountAnalytic(side: String)
    fun threadsCheckboxState(state: Boolean)

    fun licenseAgreementSettingsAction(action: String?)
    fun threadEditLogAction(action: String, place: String)
    fun onPullToNavigateToApp(app: String)

    fun contactNotificationAction(action: String?)
    fun contactNotificationView()

    /**
     * Takes three Strings, with the method first. messageInThreadAction puts messageId first
     * instead.
     */
    fun messagePageChange(pageChangeMethod: String, messageId: String, account: String)
    fun messageOptionMenuView()

    /**
     * The SDK auth members key every event by callerPackageName. The status variants add a status
     * String after it.
     */
    fun mrSdkAuthView(callerPackageName: String)
    fun mrSdkAuthGetAccount(callerPackageName: String)
    fun mrSdkAuthLoginQuiet(callerPackageName: String)
    fun mrSdkAuthGetAccountStatus(callerPackageName: String, status: String)
    fun mrSdkAuthLoginQuietStatus(callerPackageName: String, status: String)
    fun mrsdkAuthSilentCode()
    fun mrsdkAuthOAuthWebview()
    fun onMarusiaInstalled()
    fun onMarusiaInstallingCancelled(reason: String)
    fun onOpenMarusiaClicked(nextStage: String)
    fun onMarusiaReadMailBubbleShown()
    fun onMarusiaReadMailBubbleClicked()
    fun onMarusiaPromoDismissed()
    fun onMarusiaPromoConfirmClicked()
    fun onMarusiaPromoShown()
    /**
     * Takes two adjacent Ints, expected then actual. For example, onPopularContactsShowed(10, 6)
     * reports six contacts shown out of ten expected.
     */
    fun onPopularContactsShowed(expectedAmount: Int, actualAmount: Int)

    fun onShowPushPermissionView()

    fun onPushPermissionSkipView()

    fun onPushPermissionGranted()

    /**
     * Only the denial member carries data: a String naming the button.
     */
    fun onPushPermissionDenied(fromButton: String)

    fun onSignupPrepareError()

    fun onPortalModePromoDialogShown()
    fun onPortalModeActivated()
    fun onPortalModeLeft()
    fun onPortalPushShown(appId: String, path: String?, paramsFromDeepLink: Map<String, String>, campaign: String?, email: String?)
    fun addAccountFromSignOutSection()
    /**
     * Replaces the optional path of the other portal push members with a non-null button title and
     * button path.
     */
    fun onPortalPushButtonClicked(appId: String, buttonTitle: String, buttonPath: String, paramsFromDeepLink: Map<String, String>, campaign: String?, email: String?)
    fun onPortalPushDismissed(appId: String, path: String?, paramsFromDeepLink: Map<String, String>, campaign: String?, email: String?)
    /**
     * The only portal push member without a path parameter.
     */
    fun onPortalPushShowingDenied(appId: String, paramsFromDeepLink: Map<String, String>, campaign: String?, email: String?)
    /**
     * isHighlighted is a nullable String here, unlike the Boolean in openSettingsAction.
     */
    fun onSettingsClicked(isHighlighted: String?)
    /**
     * Marked deprecated, like the two members after it. Kotlin warns at each call site, but the
     * member is still abstract, so every implementation must override it.
     */
    @Deprecated("")
    fun onMetaThreadsOptionShown()
    @Deprecated("")
    fun onMetaThreadsOptionStateChanged(action: String?)
    @Deprecated("")
    fun onToMyselfOptionStateChanged(action: String?)
    /**
     * The to-myself meta-thread bulk members take count and countBucket, and the bin member adds
     * trashType. The read, unread, flag and unflag members take only count.
     */
    fun onToMyselfMetaThreadMoveSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadArchiveSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadMarkSpamSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadMarkNoSpamSelectedItems(count: Int, countBucket: String)
    fun onToMyselfMetaThreadMoveToBinSelectedItems(count: Int, countBucket: String, trashType: String)
    fun onToMyselfMetaThreadMarkMailsRead(count: Int)
    fun onToMyselfMetaThreadMarkMailsUnread(count: Int)
    fun onToMyselfMetaThreadFlagMails(count: Int)
    fun onToMyselfMetaThreadUnflagMails(count: Int)
    fun onToMyselfMetaThreadFilterApplied(filter: String)
    fun onMetaThreadFolderShown()
    fun onStartEmailAuthBySocial(bindType: String)
    fun onClearBinActionFinished()
    fun onClearSpamActionFinished()
    fun onNullWidgetClickIntent()
    /**
     * The crash counter is an Int, while the duration in the next member is a String.
     */
    fun onPendingIntentCrash(counter: Int)
    fun sendDBUpdateDurationAnalytics(time: String, resultName: String)
    fun webViewCreatingError()
    fun webViewCreatingErrorToastShowed()
    /**
     * The update dialog outcomes (shown, positive, neutral, negative, cancelled) are each a
     * separate parameterless member.
     */
    fun webViewUpdateDialogShowed()
    fun webViewUpdateDialogPositiveButtonClicked()
    fun webViewUpdateDialogNeutralButtonClicked()
    fun webViewUpdateDialogNegativeButtonClicked()
    fun webViewUpdateDialogCancelled()

    /**
     * Takes a result String and an Int count. The permission member below takes only a result.
     */
    fun contactExportAttemptionResult(result: String, count: Int)
    fun contactPermissionToExportRequest(result: String)
    fun onUserChangeSubscription()
    fun onUserDataRefreshed()
    fun editModeToggleSelection(selectAllMode: Boolean)
    /**
     * Has the same two Booleans as saveFilter further down, in the same order: mark-as-read then
     * apply-to-inbox.
     */
    fun editUpdateFilter(markAsRead: Boolean, applyToInbox: Boolean)
    fun bottomAppBarSendFabClickedAnalytics()

    fun cloudFixButton(viewCase: String?, isCloudInstalled: Boolean)

    fun experimentSimpleSignin(isExperiment: Boolean)

    fun registrationCaptchaViewTypeRecapthca(flow: String)

    fun viewIsNull(view: String)

    fun onClickBack(from: String)
    fun onShowOrderDetails(isOnlyShop: Boolean)

    fun onCloudAttachFileOpenClicked(extension: String, fileSize: Long)
    /**
     * Takes from, p, source and q. onShowHistoryItem orders them from, source, p, q. Because p is
     * an Int, moving a positional call between the two fails to compile instead of silently
     * misreporting.
     */
    fun onClickHistoryItem(from: String, p: Int, source: String, q: String)

    fun onShowHistoryItem(from: String, source: String, p: Int, q: String)

    fun onShowCloudAttachFile(extension: String, fileSize: Long)

    /**
     * Takes the filter as a String and the folder as a Long.
     */
    fun onCurrentFilterChanged(filter: String, folderId: Long)
    fun onShowDisableChildModePlate(reason: String)
    fun onShowEsiaButton(screen: String)
    fun onShowFilter(active: String)
    /**
     * Takes type before p. onShowQuickAnswerItem takes p first, and the Int type stops a copied
     * call from compiling.
     */
    fun onClickQuickAnswerItem(type: String, p: Int)
    fun onAddDocumentsLoading()
    /**
     * Takes three non-null Strings. evaluate arrives as text, as in the bulk action members.
     */
    fun onMailHeaderViewHolderClick(mailItemClickName: String, currentFolderStatisticName: String, evaluate: String)
    /**
     * Takes the target as a String and the cross button as a Boolean.
     */
    fun onClickFilterMore(to: String, crossButton: Boolean)
    fun onClickPushMessageReceivedAnalytics(pushMessageType: String)
    fun onSearchFilterMore(queryId: String)

    fun onFilterDeleted()

    fun onClickPushPromo(eventType: String)
    fun onShowPushPromo()

    fun onQuickActionsTutorialShown()

    fun onShowQuickAnswerItem(p: Int, type: String)

    /**
     * The multiple-accounts value is a nullable String rather than a Boolean.
     */
    fun onAccountSelectedAddPhonePref(hasMultipleAccounts: String?)

    fun onMailViewAppendScriptsFinishedWithContentNull()
    fun onMailViewSettingContentNull()

    fun onPostExecuteMailListRequest()

    fun onShowSnackbar(text: String, from: String)
    fun onReattachError(errorReason: String)
    fun onClickDisableChildModePlate(reason: String)

    fun onClickEsiaButton(screen: String)
    fun onAppearanceClicked()

    fun onAgreementDialogShown()

    fun onAccountSelectViewByClickManageSubscriptionPref()
    fun onAccountSelectViewByClickAddPhonePref()

    fun onContactsSearchIconShown(where: String)
    fun onContactsSearchIconClicked(where: String)
    /**
     * ContactType is nested in MailAppAnalyticsImpl, so this interface refers to that class. Both
     * address book members take the position first and the type second.
     */
    fun onContactInAddressbookClicked(position: Int, type: MailAppAnalyticsImpl.ContactType)
    fun onContactInAddressbookPhoned(position: Int, type: MailAppAnalyticsImpl.ContactType)

    /**
     * The adBanner members take an AdAnalytics.AdAnalyticInfo plus account. adError further down
     * is the only ad member here whose info may be null.
     */
    fun adBannerAction(action: String, info: AdAnalytics.AdAnalyticInfo, account: String)
    fun adBannerBindEvent(info: AdAnalytics.AdAnalyticInfo, account: String)
    /**
     * Overloaded on the type of the last argument. An AdType value binds here, and an
     * Advertising.Type value binds to the next form. The two leading Ints keep the same order in
     * both.
     */
    fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: AdType)
    fun adBannerNoAdSourceError(bannerPosition: Int, mediationPositionInBanner: Int, type: Advertising.Type)
    fun adBannerShownEvent(info: AdAnalytics.AdAnalyticInfo, account: String)
    fun adBannerStartTrackingEvent(info: AdAnalytics.AdAnalyticInfo, account: String)
    /**
     * Mixes Strings, a Long timeout and three Ints. The three Ints sit side by side, so swapping
     * them compiles.
     */
    fun adCaseState(
        adDisplayCase: String,
        bannerSettingsHash: String,
        closedBanners: String,
        closeTimeout: Long,
        adFirstIndex: Int,
        adInterval: Int,
        adMinLettersForInjection: Int,
        account: String
    )
    /**
     * The click, request, impressions and Goo receive members take banner and parameters as
     * Strings, with account last.
     */
    fun adClickEvent(banner: String, parameters: String, account: String)
    fun adError(message: String, bannersInfo: AdAnalytics.AdAnalyticInfo?, account: String)
    /**
     * The Facebook, Google and MT request and receive members take position and a mediation index
     * as adjacent Ints, after any leading error or reason. Time and placementId follow as Strings,
     * with account last. For example, adGooReceiveOk(2, 0, t, p, a) reports mediation index 0 at
     * position 2.
     */
    fun adFbReceiveError(
        adError: String,
        position: Int,
        currentMediationPosition: Int,
        time: String,
        placementId: String,
        account: String
    )
    fun adFbReceiveOk(position: Int, currentMediationPosition: Int, time: String, placementId: String, account: String)
    fun adFbRequestEvent(position: Int, mediationPosition: Int, placementId: String, account: String)
    fun adGooReceiveError(errorCode: String, position: Int, mediation: Int, time: String, placementId: String, account: String)
    fun adGooReceiveOk(position: Int, mediation: Int, time: String, placementId: String, account: String)
    fun adGooRequest(position: Int, mediation: Int, placementId: String, account: String)
    fun adGooRequestEvent(banner: String, parameters: String, account: String)
    fun adGooRequestOk(position: Int, mediation: Int, time: String, placementId: String, account: String)
    fun adImpressionsEvent(banner: String, parameters: String, account: String)
    /**
     * The interstitial members take the ad location last. The error variants put the reason or
     * code first.
     */
    fun adInterstitialClickActionGoogle(adLocation: String)
    fun adInterstitialClickFacebook(adLocation: String)
    fun adInterstitialErrorFacebook(errorReason: String, adLocation: String)
    fun adInterstitialErrorGoogle(errorCode: String, adLocation: String)
    fun adInterstitialViewFacebook(adLocation: String)
    fun adInterstitialViewGoogle(adLocation: String)
    fun adMTBannerClick(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String)
    fun adMTBannerShown(position: Int, mediation: Int, adSource: String, placementId: String, type: String, account: String)
    fun adMTRequest(position: Int, mediation: Int, placementId: String, account: String)
    /**
     * reason may be null. The OK variant below replaces it with a fromCache Boolean at the end.
     */
    fun adMTRequestError(
        reason: String?,
        position: Int,
        mediation: Int,
        adSource: String,
        time: String,
        placementId: String,
        account: String
    )
    fun adMTRequestOk(
        position: Int,
        mediation: Int,
        adSource: String,
        time: String,
        placementId: String,
        account: String,
        fromCache: Boolean
    )
    /**
     * The MT video members take the banner position, adSource and placementId. The loaded member
     * adds fromCache and a load time String.
     */
    fun adMtVideoClicked(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoCompleted(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoLoaded(bannerPosition: Int, adSource: String, placementId: String, fromCache: Boolean, loadTime: String)
    fun adMtVideoPause(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoPlay(bannerPosition: Int, adSource: String, placementId: String)
    fun adMtVideoShown(bannerPosition: Int, adSource: String, placementId: String)
    /**
     * Takes a Boolean for on-screen and an Int index.
     */
    fun adSpinerHidedEvent(onScreen: Boolean, index: Int)
    /**
     * Takes an open map of fields. badAdView below has the same shape plus a nullable missingRes.
     */
    fun adViewInfo(rbId: String, provider: String, placementId: String, fields: Map<String, String>, account: String)
    fun addGooReceiveEvent(banner: String, parameters: String, account: String)
    fun adsReadMsgAction()
    fun adsReadMsgView()
    fun assertionPushRemoteException(pushIds: String)
    fun badAdBindError(errorDescription: String)
    fun badAdError(error: String)
    fun badAdView(
        rbId: String,
        provider: String,
        missingRes: String?,
        placementId: String,
        fields: Map<String, String>,
        account: String
    )
    /**
     * The bonus offline members take partner before account, both Strings.
     */
    fun bonusOfflineCardBarcodeClicked(partner: String, account: String)
    fun bonusOfflineCardDetailsClicked(partner: String, account: String)
    /**
     * Takes an id and a UTC time as Longs, with account between them.
     */
    fun bonusOfflineFullscreenBarcode(id: Long, account: String, timeUTC: Long)
    fun bonusOfflineHelpClicked(partner: String, account: String)
    fun bonusOfflineLoadingBarcode(partner: String, account: String)
    fun bonusOfflineLoadingImage(partner: String, account: String)
    /**
     * The highlighted flag is a nullable Boolean here, unlike sendBonusOfflineOpenedAnalytic
     * further down.
     */
    fun bonusOfflineSidebarView(highlighted: Boolean?)
    fun bonusOfflineSwipeAddress(partner: String, account: String)
    fun browserScreenActionCopyLink()
    fun browserScreenActionOpenIn()
    fun browserScreenActionShare()
    fun chooseImageCompressionAction(scaleSize: String)
    fun choseSenderEmailActionChose(email: String?)
    fun choseSenderEmailActionList()
    /**
     * quality and attachName are Strings, and the time is a Long.
     */
    fun compressImageState(quality: String, attachName: String, time: Long)
    fun contactExportStarted()
    fun contactInfoActionClicked(action: String, from: String)
    fun contactInfoSaveContact(from: String)
    fun contactInfoStartFilter(from: String)
    fun contactInfoView(from: String)
    fun contactInfoWriteLetter(from: String)
    /**
     * An overload of contactNotificationAction. A call with a Boolean second argument binds here,
     * and one String binds to the single-argument form.
     */
    fun contactNotificationAction(place: String?, needMute: Boolean)
    fun contactsCallsShown()
    fun contactsOnCallsClicked()
    /**
     * The settings member takes the new value, and the error member takes the expected value, both
     * as Booleans.
     */
    fun defaultAuthTypeSettingsAction(isCodeAuthEnabled: Boolean)
    fun defaultAuthTypeSettingsError(expectedCodeAuthValue: Boolean)
    fun defaultAuthTypeSettingsView()
    fun emailToMyselfAddressBookClicked(withEmailLine: Boolean)
    fun emojiTabSelected(tabType: String?)
    fun exitOrAddAccountDialogShown()
    fun folderPassRequiredError()
    fun folderSelectDialogAction(folder: String)
    fun getAttachesCountAnalytics(result: String)
    fun inMailPromoAction(action: String?)
    fun inMailPromoMenuOpenAction(action: String?)
    fun inMailPromoView(res: String?)
    fun leelooDesignPromoView()
    /**
     * letterReminderAction is overloaded, and every parameter is a nullable String, so the
     * argument count alone picks the form: four arguments bind here, seven to the next. In the
     * longer form, state is second, which moves place from second to third.
     */
    fun letterReminderAction(action: String?, place: String?, currentTime: String?, currentDayOfWeek: String?)
    fun letterReminderAction(
        action: String?,
        state: String?,
        place: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    )
    /**
     * The three-argument form begins with item, while the four-argument form below begins with
     * currentTime. A call's first value means different things depending on its length.
     */
    fun letterReminderDialogAction(item: String?, currentTime: String?, currentDayOfWeek: String?)
    fun letterReminderDialogAction(currentTime: String?, currentDayOfWeek: String?, reminderTime: String?, reminderDate: String?)
    fun letterReminderView(
        state: String?,
        currentTime: String?,
        currentDayOfWeek: String?,
        reminderTime: String?,
        reminderDate: String?
    )
    fun localConfigurationLoadError()
    fun logAuthCmdSucceed(status: String)
    fun logDisablingEditMode(reason: String, folderIdForAnalytics: String)
    fun logEnablingEditMode(reason: String, folderIdForAnalytics: String)
    fun mailAppWidgetSetCounterError(counter: Int)
    fun marusiaAuthError(reason: String)
    fun messageSendEnqueue(params: Map<String, String>?)
    /**
     * The metaThreadToolbarAction overloads are told apart by argument count and type.
     * metaThreadToolbarAction(a, null, s) binds here because the Boolean forms reject null, (a,
     * false, s) binds to the next, and (a, false, s, f) binds to the third.
     */
    fun metaThreadToolbarAction(action: String?, screen: String?, folderId: String?)
    fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?)
    fun metaThreadToolbarAction(action: String?, hasUnreadMessages: Boolean, screen: String?, folderId: String?)
    fun metaThreadToolbarActionWithCountBucket(action: String?, hasUnreadMessages: Boolean, screen: String?, countBucket: String?)
    fun metaThreadToolbarActionWithFolder(
        action: String?,
        hasUnreadMessages: Boolean,
        screen: String?,
        folderId: String?,
        countBucket: String?
    )
    /**
     * Overloaded by argument count. The three-argument form adds a nullable folderId.
     */
    fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?)
    fun metaThreadToolbarView(hasUnreadMessages: Boolean, screen: String?, folderId: String?)
    fun mobileAdsInitializationResult(state: String, description: String)
    fun moneyTransferCompose(action: String, messageType: String)
    fun moneyTransferComposeParsing(success: String?, messageType: String?)
    fun moneyTransferWebFormAction(action: String?, messageType: String?)
    fun moneyTransferWebFormClosed(hasResult: Boolean, messageType: String?)
    /**
     * Has a body, so the compiler does not flag an implementation that leaves it out. An
     * implementation that should report this event must override it explicitly.
     */
    fun moneyTransferWebFormOpen(type: String?) {}
    fun moreTabCallsShown()
    fun moreTabCleanMasterShown()
    fun moreTabMiniAppsCatalogShown(authorizedInVkConnect: Boolean)
    fun moreTabOnCallsClicked()
    fun moreTabOnCleanMasterClicked()
    fun moreTabOnMiniAppsCatalogClicked(authorizedInVkConnect: Boolean)
    fun moreTabOnPaymentsClicked()
    fun moreTabPaymentsShown()
    fun moreTabShown(count: Int)
    fun moveToFolderCancelled()
    /**
     * Every parameter may be null, including the events map.
     */
    fun networkCommandAnalytics(
        eventName: String?,
        requestName: String?,
        time: String?,
        networkClass: String?,
        deviceAge: String?,
        events: Map<String, String>?
    )
    /**
     * Shares its parameters with networkRequestDetailedAnalytic, except that the evaluation time
     * arrives here as a bucket String and there as an Int of milliseconds.
     */
    fun networkRequestAnalytic(
        portalAppId: String,
        host: String,
        path: String,
        requestContentType: String,
        responseContentType: String,
        evaluationTimeBucket: String,
        requestSizeBucket: String,
        responseSizeBucket: String,
        httpStatusCode: Int
    )
    fun networkRequestDetailedAnalytic(
        portalAppId: String,
        host: String,
        path: String,
        requestContentType: String,
        responseContentType: String,
        evaluationTimeInMillis: Int,
        requestSizeBucket: String,
        responseSizeBucket: String,
        httpStatusCode: Int
    )
    /**
     * Both the Bundle and the parameters may be null. The Boolean marks whether the call comes
     * from saving instance state.
     */
    fun newMailBundleAnalyze(args: Bundle?, isOnSaveInstance: Boolean, newMailParams: NewMailParameters?)
    fun notificationPromoPlateShown()
    fun notificationsAction(action: String?)
    fun notificationsDoNotDisturbAction(state: String?)
    fun notificationsDoNotDisturbView()
    /**
     * The abandoned cart members take company, messageId, status, account and placeOfShowing in
     * that order, except the status-change member.
     */
    fun onAbandonedCartBuyButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAbandonedCartCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAbandonedCartExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAbandonedCartFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    /**
     * Replaces status with statusBefore and statusAfter, which come after account.
     */
    fun onAbandonedCartPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )
    fun onAbandonedCartShowOrderClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAbandonedCartShowPaymentReceiptClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAbandonedCartShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAbandonedCartUpdateStatusClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onAccountDrawerAvatarClick(accountState: String)
    fun onAccountDrawerExpanded()
    fun onAccountDrawerOpened()
    /**
     * Three Int counters are followed by four Booleans. Positional calls must keep each group's
     * order.
     */
    fun onAccountRegistered(
        localErrorsCount: Int,
        serverErrorsCount: Int,
        nextButtonClicksCount: Int,
        hasNameErrors: Boolean,
        hasSecondNameErrors: Boolean,
        suggestedEmailClicked: Boolean,
        suggestedEmailUsed: Boolean
    )
    fun onAdAppLovinClicked(type: String, placementId: String, network: String)
    fun onAdAppLovinLoadFailed(type: String, placementId: String, errorCode: Int)
    /**
     * The load time arrives as a String, and isCanceled is last. The load-failed member takes an
     * Int error code instead.
     */
    fun onAdAppLovinLoaded(type: String, placementId: String, network: String, loadTime: String, isCanceled: Boolean)
    fun onAdAppLovinRevenue(type: String, placementId: String, network: String)
    fun onAdAppLovinStartLoad(type: String, placementId: String)
    fun onAdJsonContainsNoBanners(segmentValue: String, account: String)
    /**
     * message and segment may be null, while status may not.
     */
    fun onAdJsonInvalid(status: String, message: String?, segment: String?)
    fun onAdJsonRequest()
    fun onAdJsonSuccess(segment: String, bannersTypes: String, account: String)
    fun onAdRequestOnMailList(requestReason: String)
    fun onAfterVkRegOpened()
    fun onAgreementPromptDialogShown()
    fun onAnimatedEmptyStateShown(folder: String, filter: String?)
    fun onAntivirusSettingClicked()
    /**
     * The attach preview list members take count, messageId, a Long folderId and account. The
     * from-mail members take only messageId and account.
     */
    fun onAttachPreviewFromListClicked(count: Int, messageId: String, folderId: Long, account: String)
    fun onAttachPreviewFromListLongClicked(count: Int, messageId: String, folderId: Long, account: String)
    fun onAttachPreviewFromMailClicked(messageId: String, account: String)
    fun onAttachPreviewFromMailLongClicked(messageId: String, account: String)
    fun onAttachPreviewsShown(count: Int, messageId: String, folderId: Long, account: String)
    fun onAttachThumbnailLoadedFromNetwork(location: String)
    fun onAuthCommandCompletedError(type: String, domain: String)
    fun onCarouselNotSupported(mediationPositionInBanner: Int, type: String, name: String, quantity: String)
    fun onClickFilter(from: String, to: String)
    fun onClosedWithoutAction(metaThreadFolder: String)
    fun onCloudAttachFileDownloadClicked(extension: String, fileSize: Long)
    /**
     * size and free are adjacent Longs, so a call with the two swapped compiles.
     */
    fun onCloudQuotaClicked(size: Long, free: Long, buttonName: String)
    fun onCloudQuotaShowed(size: Long, free: Long, hasPermission: Boolean)
    fun onContactExportForced()
    fun onDeepFastReplyClicked(brandName: String)
    fun onDeleteAccountView()
    fun onDrawerHeaderClick()
    fun onEditModeTutorialListShown()
    fun onEditModeTutorialSlideShown()
    fun onEmptyAttachOpened(mailId: String?, attachName: String?, attachExtension: String?)
    fun onEsiaAuthCanceled()
    fun onEsiaAuthFailed(error: String)
    fun onEsiaAuthSuccess()
    /**
     * Every fast reply event has a plain member and an InThread twin with identical parameters.
     * The caller chooses by screen.
     */
    fun onFastReplyCleanInput(stage: Boolean, isDefault: Boolean)
    fun onFastReplyCleanInputInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyCloseEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyCloseEditInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClicked(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedEditInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedSend(stage: Boolean, isDefault: Boolean)
    fun onFastReplyItemClickedSendInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyOpenFullScreenEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyOpenFullScreenEditInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyScrollDetected(stage: Boolean, isDefault: Boolean)
    fun onFastReplyScrollDetectedInThread(stage: Boolean, isDefault: Boolean)
    /**
     * The send members add hasUsedSmartReply, and the shown members put a repliesVisible Int
     * first.
     */
    fun onFastReplySendClicked(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean)
    fun onFastReplySendClickedInThread(stage: Boolean, isDefault: Boolean, hasUsedSmartReply: Boolean)
    fun onFastReplyShown(repliesVisible: Int, stage: Boolean, isDefault: Boolean)
    fun onFastReplyShownInThread(repliesVisible: Int, stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToCarousel(stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToCarouselInThread(stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToEdit(stage: Boolean, isDefault: Boolean)
    fun onFastReplyToggleToEditInThread(stage: Boolean, isDefault: Boolean)
    /**
     * The fines members take company, fineSkin, messageId, status, account and placeOfShowing, all
     * Strings, except the status-change member.
     */
    fun onFinesViewCheckFinesClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewCollapsed(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewExpanded(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewFindOutMoreClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewPayButtonClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewPaymentStatusChanged(
        company: String,
        fineSkin: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )
    fun onFinesViewShowPaymentReceiptClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewShowPhotosClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewShown(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFinesViewUpdateStatusClicked(company: String, fineSkin: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onFolderAdded()
    fun onFolderClick(folderName: String)
    fun onFolderDeleted()
    fun onFolderRenamed()
    /**
     * Takes a Boolean, a nullable folder name and an Int banner count.
     */
    fun onFoldersBecomeVisible(advertisingEnabled: Boolean, currentFolderName: String?, bannersCount: Int)
    fun onForceExit()
    fun onForcedRegVkClick()
    fun onGetSocialAccountsRequestTimeOutFail()
    fun onHideSwipeQuickActionViewWithTutorial()
    fun onInformationClicked()
    fun onInstallCertificateAction(action: String)
    fun onInstallCertificateDialogShown()
    fun onInstallCertificateSettingsItemClick()
    fun onInternalApiUrlHandled(url: String?)
    fun onKasperskyLogoClick(from: String)
    fun onKasperskyPromoDismissed(promoType: String)
    fun onKasperskyPromoEnabledClicked(promoType: String)
    fun onKasperskyPromoShown(promoType: String)
    fun onLoadAttachActionFailed()
    fun onLoadEmptySmartReply()
    fun onLoadMessageContentActionFailed()
    /**
     * The status is an Int, while the error is a String.
     */
    fun onLoadSmartReplyError(error: String, status: Int)
    fun onLoginAndSecurityClicked()
    fun onMailListFinesMapClicked()
    fun onMailListFinesMapOpeningError()
    /**
     * Orders messageId, skin, merchant, status, account. onMailsListPayButtonClicked puts account
     * first, and all are Strings, so a reordered call still compiles.
     */
    fun onMailListFinesPayButtonClicked(messageId: String, skin: String, merchant: String, status: String, account: String)
    fun onMailSearchEmptyResult(queryId: String)
    fun onMailSearchNotInitialized(requestDuration: String, initDuration: String)
    /**
     * Three Booleans describe why the view was not ready.
     */
    fun onMailViewNotReadyForRendering(isNotAdded: Boolean, webViewNull: Boolean, contentNull: Boolean)
    fun onMailboxSettingsClicked()
    fun onMailsListCloseButtonClicked(account: String, messageId: String, skin: String, merchant: String, status: String)
    fun onMailsListPayButtonClicked(account: String, messageId: String, skin: String, merchant: String, status: String)
    /**
     * Seven Strings follow two Booleans, and an AMP flag ends the list.
     */
    fun onMessageShowed(
        isLaunchFromPush: Boolean,
        isCurrentHeaderRead: Boolean,
        trustedUrlName: String,
        currentMailIdOrEmpty: String,
        currentAccount: String,
        mailFolderCategory: String,
        mailCategory: String,
        currentMessageCategory: String,
        isAMP: Boolean
    )
    fun onMetaThreadFolderSelected(folderId: Long)
    fun onMetaThreadQaClosedWithoutAction()
    fun onMetaThreadQaDeleteAction(trashType: String)
    fun onMetaThreadQaMarkAction()
    fun onMetaThreadQaShowAction()
    fun onMetaThreadToMyselfEnabledFromPromoPlate()
    fun onMetaThreadsPromoShown()
    /**
     * The mobiles view members take company, messageId, account and placeOfShowing, with no
     * status.
     */
    fun onMobilesViewCollapsed(company: String, messageId: String, account: String, placeOfShowing: String)
    fun onMobilesViewExpanded(company: String, messageId: String, account: String, placeOfShowing: String)
    fun onMobilesViewRefillButtonClicked(company: String, messageId: String, account: String, placeOfShowing: String)
    fun onMobilesViewShown(company: String, messageId: String, account: String, placeOfShowing: String)
    /**
     * The moneta members put provider after company. Otherwise they match the fines layout without
     * fineSkin.
     */
    fun onMonetaViewCollapsed(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onMonetaViewExpanded(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onMonetaViewPayButtonClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onMonetaViewPaymentCenterOpened(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onMonetaViewPaymentStatusChanged(
        company: String,
        provider: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )
    fun onMonetaViewShowPaymentReceiptClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onMonetaViewShown(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onMonetaViewUpdatePaymentStatusClicked(company: String, provider: String, messageId: String, status: String, account: String, placeOfShowing: String)
    /**
     * Each multi-account promo member takes only isEmailPromo.
     */
    fun onMultiAccPromoBackgroundClicked(isEmailPromo: Boolean)
    fun onMultiAccPromoCircleClicked(isEmailPromo: Boolean)
    fun onMultiAccPromoDismissed(isEmailPromo: Boolean)
    fun onMultiAccPromoShown(isEmailPromo: Boolean)
    fun onMultiAccPromoTryClicked(isEmailPromo: Boolean)
    fun onNewActionsAllContactsClicked(from: String)
    fun onNewActionsContactClicked(position: Int, from: String)
    fun onNewActionsContactsUpdated()
    /**
     * The new-actions shown and clicked members take fromApp, orderActions and highlightedAction.
     * The dialog, contact and e-mail-to-myself members take only a source.
     */
    fun onNewActionsCreateCallClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateCallShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEmailClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEmailShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEventClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateEventShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateTaskClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsCreateTaskShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsDialogShown(from: String)
    fun onNewActionsDictateEmailClicked(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsDictateEmailShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsEmailToMyselfClicked(from: String)
    fun onNewActionsEmailToMyselfClickedFromActions(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewActionsEmailToMyselfShown(fromApp: String, orderActions: String, highlightedAction: String)
    fun onNewEmailClipboardSuggestApplied(suggestType: String, isLink: Boolean)
    /**
     * The dismissed variant adds automatically after the link flag.
     */
    fun onNewEmailClipboardSuggestDismissed(suggestType: String, isLink: Boolean, automatically: Boolean)
    fun onNewEmailClipboardSuggestShown(suggestType: String, isLink: Boolean)
    fun onNewMetaThreadsSettingsShown(metaThreadsCount: Int)
    fun onNewVKPNSPushToken()
    fun onNpcPromoSheetClickChangePass()
    fun onNpcPromoSheetShown()
    fun onNullWidgetIntentTemplate()
    fun onOpenAgendaView()
    fun onOpenCalendarView()
    fun onOpenDayView()
    fun onOpenNewEventView()
    fun onOpenNewTaskView()
    fun onOpenSettingsView()
    fun onOpenTasksView()
    fun onParentModeratePlateAllowClicked()
    fun onParentModeratePlateBlockClicked()
    fun onParentModeratePlateShown()
    fun onPaymentsScannerInstallationCancelled(reason: String)
    fun onPersonalDataClicked()
    fun onPhishingPlateClickAbout()
    fun onPhishingPlateClickDelete()
    fun onPhishingPlateClickNotSpam()
    fun onPhishingPlateClickSpam()
    fun onPhishingPlateShown()
    fun onPopupFeatureIsComingDismissed()
    fun onPopupFeatureIsComingShown()
    fun onPortalChooseAppsInSettingsShown()
    fun onPortalEnableButtonInSettingsClicked(activated: Boolean)
    fun onPortalEnableButtonInSettingsShown()
    fun onPortalNotificationPreferenceClicked(appId: String)
    fun onPortalNotificationPreferenceDisabled(appId: String)
    fun onPortalNotificationPreferenceEnabled(appId: String)
    /**
     * Takes appId and isActive. The click, enable and disable members take appId alone.
     */
    fun onPortalNotificationPreferenceShown(appId: String, isActive: Boolean)
    fun onPortalOptionInAccountsMenuClicked(withPromoDialog: Boolean)
    fun onPortalUrlHandled(url: String)
    fun onPromoteDialogCancelled(featureName: String)
    fun onPromoteDialogClickOnTarget(featureName: String)
    fun onPromoteDialogClickOutsideCircle(featureName: String)
    fun onPromoteDialogGone(featureName: String)
    fun onPromoteDialogShown(featureName: String)
    /**
     * Both received members take the same four Strings. Only the name tells the stable-transport
     * case apart.
     */
    fun onPushMessageReceived(transport: String, pushEventId: String, pushId: String, ruStoreVersionCode: String)
    fun onPushMessageReceivedWithStableTransports(transport: String, pushEventId: String, pushId: String, ruStoreVersionCode: String)
    fun onPushRegisteredAfterTokenCheck()
    fun onPushRegisteredCheckComplete(result: String)
    fun onQuickActionClick(action: String)
    fun onQuickActionOptionSelected(option: String)
    fun onQuickActionOptionsDialogClosed()
    fun onQuickActionOptionsDialogOpened()
    fun onQuickActionShow()
    /**
     * The receipt members match the abandoned cart layout. The show-receipt, show-payment-receipt
     * and update-payment-status members put an extra form String first.
     */
    fun onReceiptViewCollapsed(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewExpanded(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewFindOutMoreClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewPayButtonClicked(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewPaymentStatusChanged(
        company: String,
        messageId: String,
        account: String,
        statusBefore: String,
        statusAfter: String,
        placeOfShowing: String
    )
    fun onReceiptViewShowPaymentReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewShowReceiptClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewShown(company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    fun onReceiptViewUpdatePaymentStatusClicked(form: String, company: String, messageId: String, status: String, account: String, placeOfShowing: String)
    /**
     * The redesigned plate members start with company, provider and placeOfShowing. Pay, photo and
     * shown add their own trailing values.
     */
    fun onRedesignedPaymentPlateMapClicked(company: String, provider: String, placeOfShowing: String)
    fun onRedesignedPaymentPlatePayButtonClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        hasMap: Boolean,
        hasDiscount: Boolean
    )
    fun onRedesignedPaymentPlatePhotoClicked(
        company: String,
        provider: String,
        placeOfShowing: String,
        photosCount: Int,
        photoIndex: Int
    )
    fun onRedesignedPaymentPlateRefreshStatusClicked(company: String, provider: String, placeOfShowing: String)
    fun onRedesignedPaymentPlateShowReceiptClicked(company: String, provider: String, placeOfShowing: String)
    /**
     * Nine parameters mix Strings, Booleans and three adjacent Ints for chips, pairs and photos.
     * Swapping those Ints compiles.
     */
    fun onRedesignedPaymentPlateShown(
        company: String,
        provider: String,
        status: String,
        placeOfShowing: String,
        hasMap: Boolean,
        chipsCount: Int,
        keyValuePairsCount: Int,
        photosCount: Int,
        hasDiscount: Boolean
    )
    fun onRegisteredAfterAppUpgrade(result: String)
    /**
     * Takes nullable identifiers, a Long timestamp, a status and an Int try count. The open-url
     * work members further down share the first four.
     */
    fun onRetrySendPong(
        pushTokenHash: String?,
        campaignId: String?,
        account: String?,
        timeStamp: Long,
        status: String,
        tryCount: Int
    )
    fun onRightSwipeAction(action: String)
    fun onRightSwipeStart()
    fun onSearchFilterAll(queryId: String)
    fun onSearchFilterFrom(queryId: String)
    fun onSearchFilterSubject(queryId: String)
    fun onSearchFilterTo(queryId: String)
    /**
     * The FCM and HMS second-transport members take a Long latency and a push id.
     */
    fun onSecondTransportFCMPushReceived(latencyMs: Long, pushId: String)
    fun onSecondTransportHMSPushReceived(latencyMs: Long, pushId: String)
    /**
     * All three select members take the count, and the click member adds the action.
     */
    fun onSelectActionAll(count: Int)
    fun onSelectActionCancel(count: Int)
    fun onSelectActionClick(count: Int, action: String)
    fun onSetChildBoxPasswordSuccess()
    fun onSetChildboxPasswordCancel()
    fun onShareAppsClick()
    fun onShowHistory(count: Int)
    fun onShowMail(position: Int, page: Int)
    fun onShowOrderItemDetails(hasDetails: Boolean)
    fun onShowPhonePermissionRequestView()
    fun onShowResult(countOnPage: Int, page: Int)
    fun onShowSearchInput(from: String)
    fun onShowSwipeQuickActionViewWithTutorial()
    fun onStartCollectingPushTransportsAnalytics(ruStoreVersionCode: String)
    /**
     * Takes four Strings and isNewSearch last.
     */
    fun onStartMailSearch(queryId: String, searchText: String, querySource: String, category: String, isNewSearch: Boolean)
    fun onStopCollectingPushTransportsAnalytics(ruStoreVersionCode: String, reason: String)
    fun onSupportButtonClick()
    /**
     * The taxi plate members take days and time as Strings. The shown member adds city and
     * account.
     */
    fun onTaxiPlateButtonShown(days: String, time: String)
    fun onTaxiPlateMapOpened(days: String, time: String)
    fun onTaxiPlateMarketOpened(days: String, time: String)
    fun onTaxiPlateShown(days: String, time: String, city: String, account: String)
    fun onTaxiPlateTaxiRequested(days: String, time: String)
    fun onThemeSelected(theme: String)
    fun onToMyselfMetaThreadSavingPreferenceSuccess(action: String)
    fun onTodoStarted()
    fun onTrustedUrlClicked(urlType: String)
    fun onUserSetPinCode()
    fun onVKIDBindPromoClosed()
    fun onVKIDBindPromoShown()
    fun onVkpnsNotCriticalErrorDetected(ruStoreVersionCode: String)
    fun onWidgetCreatePendingIntentSecurityException(where: String)
    fun partnerBuildEvent(current: String, first: String)
    /**
     * Takes three adjacent Ints: unread count, position, then number of accounts.
     */
    fun portalWidgetAccountClicked(unreadCount: Int, accountPosition: Int, accountsCount: Int)
    fun portalWidgetMailToMyselfClicked()
    fun portalWidgetNetworkRequestError()
    fun portalWidgetNetworkRequestSuccess()
    fun portalWidgetNewEmailClicked()
    fun portalWidgetOpenCurrencies()
    fun portalWidgetOpenSearch()
    fun portalWidgetOpenWeather()
    fun portalWidgetRemoved()
    fun portalWidgetRetryButtonClicked()
    fun portalWidgetSignInClicked()
    fun portalWidgetUpdate(installedCount: Int, updatedCount: Int)
    fun prefetchBodySmartReplyEvent(smartReply: Boolean)
    /**
     * The profile share members accept a null package name. The OK member adds a size Int.
     */
    fun profileShareErrorInternal(packageName: String?, message: String?)
    fun profileShareErrorInvalidCertificate(packageName: String?)
    fun profileShareErrorUnknownPackage(packageName: String?)
    fun profileShareNoProfiles(packageName: String?)
    fun profileShareOk(callerPackageName: String?, size: Int)
    fun pulseFeedOnEmptyStateCheckbox(state: String)
    /**
     * The quick action members take threadsEnabled and metaThreadFolder. Mark adds nameForLogger
     * and bin adds trashType.
     */
    fun quickActionArchive(threadsEnabled: Boolean, metaThreadFolder: String)
    fun quickActionDeleteThread(threadsEnabled: Boolean, metaThreadFolder: String)
    fun quickActionMarkNoSpamThread(threadsEnabled: Boolean, metaThreadFolder: String)
    fun quickActionMarkSpamThread(threadsEnabled: Boolean, metaThreadFolder: String)
    fun quickActionMarkThread(threadsEnabled: Boolean, metaThreadFolder: String, nameForLogger: String)
    fun quickActionMoveThread(threadsEnabled: Boolean, metaThreadFolder: String)
    fun quickActionMoveToBinThread(threadsEnabled: Boolean, metaThreadFolder: String, trashType: String)
    fun regShareEmailChooserShown()
    fun regShareSmsChooserShown()
    fun registrationMycom()
    fun replyWithoutSmartReply(hasStageSmartReply: Boolean, beenViewed: Boolean, isDefault: Boolean)
    fun reportShrinkRescheduled()
    fun reportShrinkRestart()
    fun reportShrinkSuccess()
    fun requestMakeCall()
    fun restoreByCodeActionClick()
    fun saveFilter(markAsRead: Boolean, applyToInbox: Boolean)
    /**
     * The schedule send members take nullable Strings. The OK and success members carry the delay.
     */
    fun scheduleSendAction(tabName: String?)
    fun scheduleSendActionCancel(tabName: String?)
    fun scheduleSendActionOk(delay: String?, tabName: String?)
    fun scheduleSendError()
    fun scheduleSendSuccess(delay: String?)
    fun searchEvent(event: String?, type: String?)
    fun searchUserStartSearchAction(tab: String?, unread: Boolean, attach: Boolean, date: String?, folder: Boolean, category: String?)
    fun securityAction()
    fun securityError(error: String?)
    fun securityView()
    fun sendAccountSecuritySelectAccount(action: String?)
    fun sendAccountSecurityView(action: String?)
    /**
     * The restore members end with restoreType, isRestore and moreThanOne as Strings. The shown
     * and scheduled members put a time String first.
     */
    fun sendAnalyticRestoreDeclined(restoreType: String, isRestore: String, moreThanOne: String)
    fun sendAnalyticRestoreShown(timePassed: String, restoreType: String, isRestore: String, moreThanOne: String)
    /**
     * Twenty parameters. Several flags are Strings (notifications, advertising, meta-threads,
     * to-myself) while the others are Booleans, and the last is a MutableMap that the type lets an
     * implementation change.
     */
    fun sendAppLaunchStat(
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
        accountsFromAccountManager: MutableMap<String, String>
    )
    /**
     * sendScopeTimeSpent further down takes pageName and applicationStartTimestamp first and drops
     * physicalDuration. The remaining values keep this order.
     */
    fun sendApplicationTimeSpent(
        startTimestamp: Long,
        physicalDuration: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        appMode: String,
        sessionSavedByTimer: Boolean
    )
    /**
     * All parameters are non-null, including email, unlike authDoneAction.
     */
    fun sendAuthDoneAnalytics(
        domain: String,
        source: String,
        isExists: Boolean,
        total: Int,
        accountType: String,
        bindType: String,
        email: String
    )
    fun sendBannerTrackingRedirectFailedAnalytics()
    fun sendBonusActivityOpenedAnalytics(from: String)
    /**
     * The back-button member takes partner then account. The card-clicked member below takes
     * account then partner, and both are Strings, so pass them by name.
     */
    fun sendBonusCardBackButtonClickedAnalytic(partner: String, account: String)
    fun sendBonusCardClickedAnalytic(account: String, partner: String)
    fun sendBonusCrossClickedAnalytic(location: String)
    fun sendBonusDiscountsListIsShown(account: String, count: Int)
    fun sendBonusHasBeenPromotedInToolbarAnalytic()
    fun sendBonusNoDiscountsErrorAnalytic()
    fun sendBonusNoInternetErrorAnalytic()
    fun sendBonusOfflineOpenedAnalytic(isHighlighted: Boolean)
    fun sendBonusPromoViewClickedAnalytic()
    fun sendBonusPromoViewShownAnalytic()
    fun sendBonusRetryButtonClickedAnalytic()
    fun sendBonusSeeDiscountsButtonClickedAction()
    fun sendBonusTermOfAgreementClicked()
    fun sendBonusWelcomeScreenOpenedAction()
    fun sendCantShowBanner(position: Int)
    /**
     * The consent members take a screen String. The error members take a nullable error.
     */
    fun sendConsentDialogClosed(screen: String)
    fun sendConsentDialogNetworkError(error: String?, errorType: String)
    fun sendConsentDialogNotShown(screen: String)
    fun sendConsentDialogShown(screen: String)
    fun sendConsentDialogShownError(error: String?)
    fun sendConsentDialogTryShow(screen: String)
    fun sendConsentInitError()
    fun sendDarkThemeAnalytic(action: String?)
    fun sendDeleteAnalytics()
    fun sendDomainClickedAnalytics(index: Int)
    fun sendDomainSuggestionFlowAnalytics(flow: String?)
    fun sendEditModeAnalyticEvent(actionName: String?)
    fun sendEmailToMyselfDropDownSuggestAnalytics(emailForced: Boolean)
    fun sendEmailToMyselfSuggestionShownAnalytics()
    fun sendEmailToMyselfSuggestionShownInAddressBookAnalytics(withEmailLine: Boolean)
    fun sendFeedbackAnalytics()
    fun sendHelpersFileSize(size: String)
    fun sendIMAPmatchingFailureAnalytics(domain: String, folder: String)
    fun sendLawInfoShown()
    fun sendLoginDomainSuggested()
    fun sendLoginEditStarted()
    /**
     * Only folderId may be null. result comes first as a Boolean.
     */
    fun sendMailboxSearchResultAnalytics(
        result: Boolean,
        tab: String,
        unread: Boolean,
        attach: Boolean,
        date: String,
        folder: Boolean,
        folderId: String?,
        category: String
    )
    fun sendMessageListEventAnalytics(event: String)
    fun sendMessageSentAnalytics(params: Map<String, String>)
    fun sendMoveToBinAnalytics(trashType: String)
    fun sendNewMailPushReceived(category: String, hasAttachments: Boolean)
    /**
     * Eleven Booleans surround one String, the app sound setting, in sixth place. A positional
     * call must keep that slot.
     */
    fun sendNotificationSettingAnalytics(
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
    )
    /**
     * Has the same five parameters as the longer sendPushAnalytics overload.
     */
    fun sendNotificationSwipedInfo(
        hasSmartReplies: String,
        hasStageSmartReplies: Boolean,
        isDefaultSmartReplies: Boolean,
        pushType: String,
        category: String
    )
    fun sendNotifyOnPushFailedAnalytics(tag: String, notification: String, errorMessage: String, retryCount: Int)
    fun sendOnApplicationCreated(time: String)
    fun sendOnDisclaimerClickAnalyticEvent()
    fun sendOnDrawerExpanded(bannersCount: Int, counter: String)
    fun sendOnDrawerOpened(bannersCount: Int, counter: String)
    fun sendOnEmailToMyselfClickedAnalytics(isEmailVisible: Boolean, isAlwaysWithEmail: Boolean)
    /**
     * The entered-in members take time and timeSec as Strings. The generic member takes the
     * activity class name instead.
     */
    fun sendOnEnteredInActivity(time: String, activityClassName: String)
    fun sendOnEnteredInLoginActivity(time: String, timeSec: String)
    fun sendOnEnteredInMailPortalActivity(time: String, timeSec: String)
    fun sendOnEnteredInReadActivity(time: String, timeSec: String)
    fun sendOnEnteredInSlideStackActivity(time: String, timeSec: String)
    fun sendOnStopMailPortalActivity()
    fun sendOnStopSlideStackActivity()
    fun sendOpenDisclaimerDialogViewAnalyticEvent()
    fun sendPaymentCenterClickAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String)
    fun sendPaymentCenterShownAnalytics(unpaidBillsBase: String, unpaidBillsDetailed: String)
    fun sendPaymentPlateAnalytics(account: String?, skin: String?, merchant: String?, messageId: String?, status: String?)
    /**
     * Five Booleans, one per permission.
     */
    fun sendPermissionsAnalytic(
        fileSystemPermissionGranted: Boolean,
        readPhotoPermissionGranted: Boolean,
        readVideoPermissionGranted: Boolean,
        cameraPermissionGranted: Boolean,
        microphonePermissionGranted: Boolean
    )
    fun sendPermissionsInstructionFakeClick()
    fun sendPortalAppNotificationsState(appId: String, state: String, enabledTagIds: String)
    fun sendPrefetchSmartReplyAnalyticsRequest(retryCounter: String)
    fun sendPrefetchSmartReplyAnalyticsResult(retryCounter: String, status: String)
    fun sendProtectionType(protectionType: String)
    /**
     * The one-argument sendPushAnalytics overload. A single String binds here.
     */
    fun sendPushAnalytics(type: String)
    fun sendPushPayActionClickedAnalytics(skin: String)
    fun sendPushReceivedButNotShow(error: String)
    /**
     * The register and unregister failure members take the Exception itself.
     */
    fun sendPushRegisterFailAnalytics(ex: Exception)
    fun sendPushRegisterSuccessAnalytics()
    fun sendPushUnregisterFailAnalytics(ex: Exception)
    fun sendPushUnregisterSuccessAnalytics()
    fun sendPushWithPayActionAnalytics(skin: String)
    fun sendQuickActionsOpenedAnalytics(threadsEnabled: Boolean, metaThreadFolder: String)
    fun sendRequestDurationAnalytics(durationMilliseconds: String, requestName: String)
    fun sendRestoreAuthFlowAnalytic(restoreType: String, isRestore: String, moreThanOne: String)
    fun sendRestoreScheduledAnalytic(timeTillShow: String, restoreType: String, isRestore: String, moreThanOne: String)
    fun sendScopeTimeSpent(
        pageName: String,
        applicationStartTimestamp: Long,
        startTimestamp: Long,
        logicalDuration: Long,
        launchTimeout: Long,
        sessionsCount: Int,
        appMode: String,
        sessionSavedByTimer: Boolean
    )
    fun sendSettingsNotificationsAnalyticEvent(isSystemNotificationSettings: String?)
    fun sendSharingRequestEmail()
    fun sendSharingRequestSms()
    fun sendShrinkMissedStarts(missedStartsShrink: Int, workerState: String)
    fun sendStartSending(type: String)
    fun sendStartedMissedWorker()
    fun sendSubscriptAnalytic(login: String, userHaveDefaultSubscript: Boolean)
    fun sendThreadsGetMoreAnalytics()
    fun sendThreadsUpdateAnalytics()
    fun sendUnsubscribeAnalytics()
    fun sendUserAppReport()
    fun sendViewedMessagesCountAnalytic(event: String)
    fun sendVkCounterClickedAnalytics(isShown: Boolean, messageCounterValue: Int)
    fun sendVkCounterShownAnalytics(isShown: Boolean, messageCounterValue: Int)
    /**
     * Planned takes saveUrlInDB and started takes savedUrlInDB. Both are Booleans after a Long
     * timestamp.
     */
    fun sendingOpenUrlWorkPlanned(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, saveUrlInDB: Boolean)
    fun sendingOpenUrlWorkStarted(pushTokenHash: String?, campaignId: String?, account: String?, timeStamp: Long, savedUrlInDB: Boolean)
    fun settingsAdsAction(newValue: String)
    fun settingsBccAction(action: String?)
    fun settingsFAQAction()
    fun settingsFiltersError(errorClassName: String)
    fun settingsFiltersView()
    fun settingsFoldersError(errorClassName: String)
    fun settingsFoldersView()
    fun settingsHelpAction()
    fun settingsNameAvatarAction(action: String?)
    fun settingsNameAvatarError(errorDescription: String?, domain: String?)
    fun settingsNameAvatarView()
    fun settingsSignatureView()
    fun showAddContactDialog()
    fun showAvatarSourceDialog()
    /**
     * The definitely-spam dialog members each take the dialog tag.
     */
    fun showDefinitelySpamCancelAction(dialogTag: String)
    fun showDefinitelySpamClickOutsideAction(dialogTag: String)
    fun showDefinitelySpamOkAction(dialogTag: String)
    fun showDefinitelySpamShowEvent(dialogTag: String)
    fun showUnknownError()
    /**
     * The smart reply push members with a stage flag have twins without it, like the message view
     * members.
     */
    fun smartReplyPushAction(hasStageSmartReplies: Boolean, isDefault: Boolean)
    fun smartReplyPushActionClickTypeEdit(hasStageSmartReply: Boolean, isDefault: Boolean)
    fun smartReplyPushClickStageTypeEdit(isDefault: Boolean)
    fun smartReplyPushClickTypeEdit(isDefault: Boolean)
    fun smsLibverifyAction()
    fun toggleMailDarkMode(enableMailDarkTheme: Boolean, userDarkThemeSetting: String?)
    fun unsubscribeDeletePromoAction()
    fun unsubscribeDeletePromoResult(code: String)
    fun userOptOutAction()
    /**
     * userOptOutAction is overloaded. No arguments bind to the form above, and two nullable
     * Strings bind here.
     */
    fun userOptOutAction(domain: String?, action: String?)
    fun userOptOutView()
    fun webViewInflateError()
    /**
     * useSupervisorJob defaults to false in all three worker members, so workerStarted("w")
     * reports the same as workerStarted("w", false). Overrides inherit this default.
     */
    fun workerError(workerName: String, error: String?, useSupervisorJob: Boolean = false)
    fun workerStarted(workerName: String, useSupervisorJob: Boolean = false)
    fun workerSuccess(workerName: String, useSupervisorJob: Boolean = false)

    /**
     * Takes a Boolean here, while the action member takes a String of parameters.
     */
    fun settingsPushEnable(isEnable: Boolean)
    fun settingsPushEnableAction(params: String)
    fun fakeLeaveCall()
    fun fakeAddContact()
    fun invalidMakeCallIntent(intent: String?, component: String?)
    fun participantAddContact(outgoingCall: Boolean, position: Int)
    fun tryToMakeCall(intent: String?)
    fun logInMyMailClick()
    fun myMailHelloScreenView()
    fun logInMyMailState(inMyState: Boolean)
    /**
     * Takes a promo source and a TTL bucket as Strings.
     */
    fun logInMyMailSuccess(promoSource: String, ttlBucket: String)
    fun startCalendarAppService()
    fun startCalendarAppOnBoot()
    fun onFabDragInProgress()
    fun onFabDragStarted()
    /**
     * Takes two Floats, x then y.
     */
    fun onFabStoppedAtPosition(x: Float, y: Float)
}
