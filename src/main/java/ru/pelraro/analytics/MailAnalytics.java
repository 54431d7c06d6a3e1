/*
 * Turns typed method calls into analytics events and hands them to the one AnalyticTracker given
 * at construction. Each event method builds a fresh Event from a fixed name string and an
 * Analytics.Type, chains param calls in the order of its arguments, and passes the result to
 * track, which forwards it to the tracker. Nothing is stored between calls. String, boxed and
 * Object arguments go through String.valueOf, so a null arrives as the text "null". Primitive
 * numbers, primitive booleans and maps are handed to param as they are. initEventLogger reaches
 * the same tracker, so logger setup and events meet there.
 */
package ru.pelraro.analytics;

import java.util.List;
import java.util.Map;

/**
 * The app's analytics events. Each method sends one event, named after the method, with its
 * arguments as parameters, through the shared {@link AnalyticTracker}; until the real logger is set
 * the tracker drops them.
 */
public class MailAnalytics {

    /**
     * The only state of this class. Being final, it is set once by the constructor and never
     * swapped, so changing loggers has to go through initEventLogger into this tracker.
     */
    private final AnalyticTracker analyticTracker;

    /**
     * The tracker comes from the caller. Several MailAnalytics objects built on one tracker
     * therefore share whatever logger that tracker holds.
     */
    public MailAnalytics(AnalyticTracker analyticTracker) {
        this.analyticTracker = analyticTracker;
    }

    /**
     * This class keeps no logger of its own. Events from every method below reach whichever logger
     * the tracker holds at the moment track is called.
     */
    public void initEventLogger(EventLogger eventLogger) {
        analyticTracker.initEventLogger(eventLogger);
    }

    /**
     * The single funnel for the event methods below. Each of them calls it exactly once, so one
     * method call yields one tracked event.
     */
    private void track(Event event) {
        analyticTracker.track(event);
    }

    /**
     * Builds a new Event on every call, so parameters chained by one method cannot carry over into
     * another method's event.
     */
    private static Event event(String name, Analytics.Type type) {
        return new Event(name, type);
    }

    /**
     * Tagged ERROR and has no parameters: only the name and type reach the tracker.
     */
    public void accessErrorProfileNull() {
        track(event("AccessErrorProfileNull", Analytics.Type.ERROR));
    }

    /**
     * domains is text built by the caller; a null becomes the literal "null" through
     * String.valueOf.
     */
    public void accountManagerDialogueView(String domains) {
        track(event("AccountManagerDialogueView", Analytics.Type.VIEW).param("domains", String.valueOf(domains)));
    }

    /**
     * EVENT tag with no parameters.
     */
    public void accountManagerLimitExceeded() {
        track(event("AccountManagerLimitExceeded", Analytics.Type.EVENT));
    }

    /**
     * Tagged ACTION, with no parameters; the VIEW events below cover the panel being shown.
     */
    public void accountManagerPanelViewClickAction() {
        track(event("AccountManagerPanelViewClickAction", Analytics.Type.ACTION));
    }

    /**
     * Tagged VIEW; from goes through String.valueOf, so a null from is sent as "null".
     */
    public void accountManagerPanelViewMultiple(String from) {
        track(event("AccountManagerPanelViewMultiple", Analytics.Type.VIEW).param("from", String.valueOf(from)));
    }

    /**
     * The single-account form of the panel view: login first, then from, each converted with
     * String.valueOf.
     */
    public void accountManagerPanelViewSingle(String login, String from) {
        track(event("AccountManagerPanelViewSingle", Analytics.Type.VIEW).param("login", String.valueOf(login)).param("from", String.valueOf(from)));
    }

    /**
     * position and hasUnread are primitives handed straight to param. For example (2, true) sends
     * position 2 and hasUnread true, tagged ACTION.
     */
    public void accountsPopupAccountClicked(int position, boolean hasUnread) {
        track(event("AccountsPopupAccountClicked", Analytics.Type.ACTION).param("position", position).param("hasUnread", hasUnread));
    }

    /**
     * Tagged EVENT with no parameters; it reports a refresh of the popup list, not a click.
     */
    public void accountsPopupAccountsUpdated() {
        track(event("AccountsPopupAccountsUpdated", Analytics.Type.EVENT));
    }

    /**
     * cancelWay is passed as text; a null cancelWay reaches the tracker as "null".
     */
    public void accountsPopupCancelled(String cancelWay) {
        track(event("AccountsPopupCancelled", Analytics.Type.EVENT).param("cancelWay", String.valueOf(cancelWay)));
    }

    /**
     * Same primitive pair as the click event above, but counting accounts instead of a position.
     * (3, false) gives accountsCount 3 and hasUnread false.
     */
    public void accountsPopupView(int accountsCount, boolean hasUnread) {
        track(event("AccountsPopupView", Analytics.Type.VIEW).param("accountsCount", accountsCount).param("hasUnread", hasUnread));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void addAccountFromPopup() {
        track(event("AddAccountFromPopup", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters; it differs from addAccountFromPopup only in its event name.
     */
    public void addAccountFromSignOutSection() {
        track(event("AddAccountFromSignOutSection", Analytics.Type.EVENT));
    }

    /**
     * Four text parameters in the order action, viewType, metathreads, type. metathreads is a
     * String here, so the caller decides its wording.
     */
    public void addCategoryAlertAction(String action, String viewType, String metathreads, String type) {
        track(event("AddCategoryAlertAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("viewType", String.valueOf(viewType)).param("metathreads", String.valueOf(metathreads)).param("type", String.valueOf(type)));
    }

    /**
     * Same shape as addCategoryAlertAction, with category in the first slot instead of action.
     */
    public void addCategoryAlertActionAdd(String category, String viewType, String metathreads, String type) {
        track(event("AddCategoryAlertActionAdd", Analytics.Type.ACTION).param("category", String.valueOf(category)).param("viewType", String.valueOf(viewType)).param("metathreads", String.valueOf(metathreads)).param("type", String.valueOf(type)));
    }

    /**
     * Drops the leading action or category and keeps viewType, metathreads and type.
     */
    public void addCategoryAlertActionClick(String viewType, String metathreads, String type) {
        track(event("AddCategoryAlertActionClick", Analytics.Type.ACTION).param("viewType", String.valueOf(viewType)).param("metathreads", String.valueOf(metathreads)).param("type", String.valueOf(type)));
    }

    /**
     * Tagged EVENT, not ACTION, and carries only viewType and type.
     */
    public void addCategoryAlertAddFilterAlert(String viewType, String type) {
        track(event("AddCategoryAlertAddFilterAlert", Analytics.Type.EVENT).param("viewType", String.valueOf(viewType)).param("type", String.valueOf(type)));
    }

    /**
     * The action sits between viewType and type here, an order that differs from
     * addCategoryAlertAction.
     */
    public void addCategoryAlertAddFilterAlertAction(String viewType, String action, String type) {
        track(event("AddCategoryAlertAddFilterAlertAction", Analytics.Type.ACTION).param("viewType", String.valueOf(viewType)).param("action", String.valueOf(action)).param("type", String.valueOf(type)));
    }

    /**
     * VIEW form with metathreads and type only; any null is sent as "null".
     */
    public void addCategoryAlertView(String metathreads, String type) {
        track(event("AddCategoryAlertView", Analytics.Type.VIEW).param("metathreads", String.valueOf(metathreads)).param("type", String.valueOf(type)));
    }

    /**
     * One action string, tagged ACTION.
     */
    public void addContactDialogueAction(String action) {
        track(event("AddContactDialogueAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ERROR tag with no parameters.
     */
    public void ampLoadingError() {
        track(event("AmpLoadingError", Analytics.Type.ERROR));
    }

    /**
     * Six text fields describing the device and build, each converted with String.valueOf, so any
     * missing one becomes "null".
     */
    public void appInstall(String appVersion, String platform, String osVersion, String language, String deviceName, String region) {
        track(event("AppInstall", Analytics.Type.EVENT).param("appVersion", String.valueOf(appVersion)).param("platform", String.valueOf(platform)).param("osVersion", String.valueOf(osVersion)).param("language", String.valueOf(language)).param("deviceName", String.valueOf(deviceName)).param("region", String.valueOf(region)));
    }

    /**
     * selectedItemsCount goes to param as an int, and the two strings are converted. It is the
     * message list member of an archive triple alongside the search and thread list forms.
     */
    public void archiveSelectedMailsMessageList(int selectedItemsCount, String metaThreadFolder, String evaluate) {
        track(event("ArchiveSelectedMailsMessageList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Search-results member of the archive triple. It has no metaThreadFolder and is tagged
     * RESULT, while the other two use EVENT.
     */
    public void archiveSelectedMailsSearchResults(int selectedItemsCount, String evaluate) {
        track(event("ArchiveSelectedMailsSearchResults", Analytics.Type.RESULT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Thread list member of the archive triple, tagged EVENT, with no metaThreadFolder.
     */
    public void archiveSelectedMailsThreadList(int selectedItemsCount, String evaluate) {
        track(event("ArchiveSelectedMailsThreadList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * isExistingAccountLogin is a primitive passed unchanged; domain, authType and failType are
     * text, with null sent as "null".
     */
    public void authFailedAction(boolean isExistingAccountLogin, String domain, String authType, String failType) {
        track(event("AuthFailedAction", Analytics.Type.ERROR).param("isExistingAccountLogin", isExistingAccountLogin).param("domain", String.valueOf(domain)).param("authType", String.valueOf(authType)).param("failType", String.valueOf(failType)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void authFailedPasswordsForApps() {
        track(event("AuthFailedPasswordsForApps", Analytics.Type.ERROR));
    }

    /**
     * step and type are both text parameters, tagged ACTION.
     */
    public void authNavigationBackAction(String step, String type) {
        track(event("AuthNavigationBackAction", Analytics.Type.ACTION).param("step", String.valueOf(step)).param("type", String.valueOf(type)));
    }

    /**
     * tryCnt and willRetry go in as primitives; for example (2, true) reports the second try with
     * a retry planned.
     */
    public void authTransitionFailedEventTransitionCookieToTokens(int tryCnt, boolean willRetry) {
        track(event("AuthTransitionFailedEventTransitionCookieToTokens", Analytics.Type.ERROR).param("tryCnt", tryCnt).param("willRetry", willRetry));
    }

    /**
     * ERROR tag without parameters; it is the two-factor variant of the cookie-to-tokens failure
     * above.
     */
    public void authTransitionFailedEventTransitionCookieToTokens2Fa() {
        track(event("AuthTransitionFailedEventTransitionCookieToTokens2Fa", Analytics.Type.ERROR));
    }

    /**
     * ERROR for the reverse transition, with no parameters.
     */
    public void authTransitionFailedEventTransitionTokensToCookie() {
        track(event("AuthTransitionFailedEventTransitionTokensToCookie", Analytics.Type.ERROR));
    }

    /**
     * The single parameter is named value1; String.valueOf turns a null into "null".
     */
    public void authTransitionSuccessEvent(String value1) {
        track(event("AuthTransitionSuccessEvent", Analytics.Type.RESULT).param("value1", String.valueOf(value1)));
    }

    /**
     * Three text parameters, each passed through String.valueOf, tagged ERROR.
     */
    public void badSession(String type, String password, String sessionId) {
        track(event("BadSession", Analytics.Type.ERROR).param("type", String.valueOf(type)).param("password", String.valueOf(password)).param("sessionId", String.valueOf(sessionId)));
    }

    /**
     * partner and account are text, in that order, tagged ACTION.
     */
    public void bonusOfflineCardBarcodeClicked(String partner, String account) {
        track(event("BonusOfflineCardBarcodeClicked", Analytics.Type.ACTION).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * Same partner and account pair as the barcode click, under its own event name.
     */
    public void bonusOfflineCardDetailsClicked(String partner, String account) {
        track(event("BonusOfflineCardDetailsClicked", Analytics.Type.ACTION).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * id and timeUTC are longs handed to param unchanged, with account text in between. The order
     * is id, account, timeUTC.
     */
    public void bonusOfflineFullscreenBarcode(long id, String account, long timeUTC) {
        track(event("BonusOfflineFullscreenBarcode", Analytics.Type.VIEW).param("id", id).param("account", String.valueOf(account)).param("timeUTC", timeUTC));
    }

    /**
     * ACTION with the partner and account pair.
     */
    public void bonusOfflineHelpClicked(String partner, String account) {
        track(event("BonusOfflineHelpClicked", Analytics.Type.ACTION).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * Tagged EVENT rather than ACTION; partner and account are converted to text.
     */
    public void bonusOfflineLoadingBarcode(String partner, String account) {
        track(event("BonusOfflineLoadingBarcode", Analytics.Type.EVENT).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * EVENT tag, partner and account as text.
     */
    public void bonusOfflineLoadingImage(String partner, String account) {
        track(event("BonusOfflineLoadingImage", Analytics.Type.EVENT).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * highlighted is a boxed Boolean, so String.valueOf yields "true", "false" or, for null,
     * "null", unlike the primitive booleans elsewhere.
     */
    public void bonusOfflineSidebarView(Boolean highlighted) {
        track(event("BonusOfflineSidebarView", Analytics.Type.VIEW).param("highlighted", String.valueOf(highlighted)));
    }

    /**
     * EVENT with partner and account.
     */
    public void bonusOfflineSwipeAddress(String partner, String account) {
        track(event("BonusOfflineSwipeAddress", Analytics.Type.EVENT).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void bottomAppBarLongClickAccount() {
        track(event("BottomAppBarLongClickAccount", Analytics.Type.ACTION));
    }

    /**
     * from is converted with String.valueOf; tagged EVENT.
     */
    public void bottomAppBarSendAccountAnalyticInvoke(String from) {
        track(event("BottomAppBarSendAccountAnalyticInvoke", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * ACTION tag and no parameters.
     */
    public void bottomAppBarSendFabClickedAnalytics() {
        track(event("BottomAppBarSendFabClickedAnalytics", Analytics.Type.ACTION));
    }

    /**
     * Same from parameter as the account invoke event, under the folders name.
     */
    public void bottomAppBarSendFoldersAnalyticInvoke(String from) {
        track(event("BottomAppBarSendFoldersAnalyticInvoke", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * side is a text parameter; a null side is sent as "null".
     */
    public void bottomAppBarSendSwipeAccountAnalytic(String side) {
        track(event("BottomAppBarSendSwipeAccountAnalytic", Analytics.Type.EVENT).param("side", String.valueOf(side)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void browserScreenActionCopyLink() {
        track(event("BrowserScreenActionCopyLink", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void browserScreenActionOpenIn() {
        track(event("BrowserScreenActionOpenIn", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void browserScreenActionShare() {
        track(event("BrowserScreenActionShare", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void callsOnAddParticipantClicked() {
        track(event("CallsOnAddParticipantClicked", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnCancelCreateP2pCall() {
        track(event("CallsOnCancelCreateP2pCall", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnCancelP2pInvite() {
        track(event("CallsOnCancelP2pInvite", Analytics.Type.EVENT));
    }

    /**
     * formatted is text prepared by the caller; this method adds no formatting of its own.
     */
    public void callsOnConnected(String formatted) {
        track(event("CallsOnConnected", Analytics.Type.EVENT).param("formatted", String.valueOf(formatted)));
    }

    /**
     * Tagged ERROR, with reason converted by String.valueOf.
     */
    public void callsOnConnectionError(String reason) {
        track(event("CallsOnConnectionError", Analytics.Type.ERROR).param("reason", String.valueOf(reason)));
    }

    /**
     * value1 is any Object; String.valueOf calls its toString, or gives "null" for null.
     */
    public void callsOnConnectionRestored(Object value1) {
        track(event("CallsOnConnectionRestored", Analytics.Type.EVENT).param("value1", String.valueOf(value1)));
    }

    /**
     * roomId is text, while cameraEnabled and microphoneEnabled go to param as primitives. The
     * event is tagged VIEW.
     */
    public void callsOnConversationOpened(String roomId, boolean cameraEnabled, boolean microphoneEnabled) {
        track(event("CallsOnConversationOpened", Analytics.Type.VIEW).param("roomId", String.valueOf(roomId)).param("cameraEnabled", cameraEnabled).param("microphoneEnabled", microphoneEnabled));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnConversationRestarted() {
        track(event("CallsOnConversationRestarted", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnConversationStarted() {
        track(event("CallsOnConversationStarted", Analytics.Type.EVENT));
    }

    /**
     * ACTION carrying the roomId as text.
     */
    public void callsOnCopyCallLinkClicked(String roomId) {
        track(event("CallsOnCopyCallLinkClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * The same roomId parameter as the plain copy-link click, under a separate name.
     */
    public void callsOnCopyCallLinkFromConversationClicked(String roomId) {
        track(event("CallsOnCopyCallLinkFromConversationClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * Six text parameters in the order screen, from, to, roomId, lastSeenStatus, lastSeenClient; a
     * null in any of them becomes "null".
     */
    public void callsOnCreateCall(String screen, String from, String to, String roomId, String lastSeenStatus, String lastSeenClient) {
        track(event("CallsOnCreateCall", Analytics.Type.EVENT).param("screen", String.valueOf(screen)).param("from", String.valueOf(from)).param("to", String.valueOf(to)).param("roomId", String.valueOf(roomId)).param("lastSeenStatus", String.valueOf(lastSeenStatus)).param("lastSeenClient", String.valueOf(lastSeenClient)));
    }

    /**
     * EVENT with roomId text.
     */
    public void callsOnCreateCallFromAnotherApp(String roomId) {
        track(event("CallsOnCreateCallFromAnotherApp", Analytics.Type.EVENT).param("roomId", String.valueOf(roomId)));
    }

    /**
     * EVENT with roomId text.
     */
    public void callsOnCreateCallFromEmail(String roomId) {
        track(event("CallsOnCreateCallFromEmail", Analytics.Type.EVENT).param("roomId", String.valueOf(roomId)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnCreateChat() {
        track(event("CallsOnCreateChat", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnDisconnected() {
        track(event("CallsOnDisconnected", Analytics.Type.EVENT));
    }

    /**
     * ACTION with roomId as text.
     */
    public void callsOnHangupClicked(String roomId) {
        track(event("CallsOnHangupClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * value1 is an Object and is sent as its toString text.
     */
    public void callsOnInviteAccepted(Object value1) {
        track(event("CallsOnInviteAccepted", Analytics.Type.EVENT).param("value1", String.valueOf(value1)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnInviteCanceled() {
        track(event("CallsOnInviteCanceled", Analytics.Type.EVENT));
    }

    /**
     * Like the accepted form, value1 is any Object rendered by String.valueOf.
     */
    public void callsOnInviteDeclined(Object value1) {
        track(event("CallsOnInviteDeclined", Analytics.Type.EVENT).param("value1", String.valueOf(value1)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnInviteEnqueued() {
        track(event("CallsOnInviteEnqueued", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnInviteRinging() {
        track(event("CallsOnInviteRinging", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnInviteRingingTimeout() {
        track(event("CallsOnInviteRingingTimeout", Analytics.Type.EVENT));
    }

    /**
     * hasJoinLink is a primitive flag handed straight to param.
     */
    public void callsOnJoin(boolean hasJoinLink) {
        track(event("CallsOnJoin", Analytics.Type.EVENT).param("hasJoinLink", hasJoinLink));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnNotifiedChatCreated() {
        track(event("CallsOnNotifiedChatCreated", Analytics.Type.EVENT));
    }

    /**
     * Tagged VIEW, with no parameters.
     */
    public void callsOnOpenChat() {
        track(event("CallsOnOpenChat", Analytics.Type.VIEW));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pForeignInviteAdded() {
        track(event("CallsOnP2pForeignInviteAdded", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pForeignInviteRemoved() {
        track(event("CallsOnP2pForeignInviteRemoved", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteAccepted() {
        track(event("CallsOnP2pInviteAccepted", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteCancelDone() {
        track(event("CallsOnP2pInviteCancelDone", Analytics.Type.EVENT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void callsOnP2pInviteCancelError() {
        track(event("CallsOnP2pInviteCancelError", Analytics.Type.ERROR));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteCanceled() {
        track(event("CallsOnP2pInviteCanceled", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteChangedSignal() {
        track(event("CallsOnP2pInviteChangedSignal", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteChangedSignalSent() {
        track(event("CallsOnP2pInviteChangedSignalSent", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteDeclined() {
        track(event("CallsOnP2pInviteDeclined", Analytics.Type.EVENT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void callsOnP2pInviteFailed() {
        track(event("CallsOnP2pInviteFailed", Analytics.Type.ERROR));
    }

    /**
     * Tagged EVENT rather than ERROR, with the reason as text.
     */
    public void callsOnP2pInviteForbidden(String reason) {
        track(event("CallsOnP2pInviteForbidden", Analytics.Type.EVENT).param("reason", String.valueOf(reason)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteReceived() {
        track(event("CallsOnP2pInviteReceived", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteSent() {
        track(event("CallsOnP2pInviteSent", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnP2pInviteTimeout() {
        track(event("CallsOnP2pInviteTimeout", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void callsOnParticipantClicked() {
        track(event("CallsOnParticipantClicked", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnParticipantsScrolled() {
        track(event("CallsOnParticipantsScrolled", Analytics.Type.EVENT));
    }

    /**
     * isNear is a primitive, so it is sent as given: true or false.
     */
    public void callsOnProximityChanged(boolean isNear) {
        track(event("CallsOnProximityChanged", Analytics.Type.EVENT).param("isNear", isNear));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnQualitySurveyClosed() {
        track(event("CallsOnQualitySurveyClosed", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void callsOnQualitySurveyOpened() {
        track(event("CallsOnQualitySurveyOpened", Analytics.Type.VIEW));
    }

    /**
     * Same formatted text parameter as callsOnConnected.
     */
    public void callsOnReconnected(String formatted) {
        track(event("CallsOnReconnected", Analytics.Type.EVENT).param("formatted", String.valueOf(formatted)));
    }

    /**
     * hasJoinLink as a primitive, matching callsOnJoin.
     */
    public void callsOnRejoin(boolean hasJoinLink) {
        track(event("CallsOnRejoin", Analytics.Type.EVENT).param("hasJoinLink", hasJoinLink));
    }

    /**
     * Tagged ERROR even though its name describes a click, with no parameters.
     */
    public void callsOnRetryP2pFromErrorPlateClicked() {
        track(event("CallsOnRetryP2pFromErrorPlateClicked", Analytics.Type.ERROR));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnReturnToCallFromAnotherApp() {
        track(event("CallsOnReturnToCallFromAnotherApp", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnReturnToCallFromEmail() {
        track(event("CallsOnReturnToCallFromEmail", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnReturnToCallFromNotification() {
        track(event("CallsOnReturnToCallFromNotification", Analytics.Type.EVENT));
    }

    /**
     * EVENT with roomId as text.
     */
    public void callsOnRoomCreated(String roomId) {
        track(event("CallsOnRoomCreated", Analytics.Type.EVENT).param("roomId", String.valueOf(roomId)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void callsOnRoomCreationFailed() {
        track(event("CallsOnRoomCreationFailed", Analytics.Type.ERROR));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void callsOnScheduleCallClicked() {
        track(event("CallsOnScheduleCallClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION with roomId text.
     */
    public void callsOnSendLinkByEmailClicked(String roomId) {
        track(event("CallsOnSendLinkByEmailClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * ACTION with roomId text.
     */
    public void callsOnShareClicked(String roomId) {
        track(event("CallsOnShareClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void callsOnShowCreateP2pCallError() {
        track(event("CallsOnShowCreateP2pCallError", Analytics.Type.ERROR));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void callsOnShowCreateP2pDialog() {
        track(event("CallsOnShowCreateP2pDialog", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void callsOnShowNotP2pAnsweredPlate() {
        track(event("CallsOnShowNotP2pAnsweredPlate", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void callsOnShowNotP2pAnsweredScreen() {
        track(event("CallsOnShowNotP2pAnsweredScreen", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void callsOnStartCallClicked() {
        track(event("CallsOnStartCallClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void callsOnStartCallWithVideoClicked() {
        track(event("CallsOnStartCallWithVideoClicked", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnStartP2pCall() {
        track(event("CallsOnStartP2pCall", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void callsOnStartWithoutVideoClicked() {
        track(event("CallsOnStartWithoutVideoClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION with roomId as text.
     */
    public void callsOnSwitchAudioDeviceClicked(String roomId) {
        track(event("CallsOnSwitchAudioDeviceClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * roomId is text and enable is a primitive; (roomId, false) records a mute.
     */
    public void callsOnSwitchAudioStateClicked(String roomId, boolean enable) {
        track(event("CallsOnSwitchAudioStateClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)).param("enable", enable));
    }

    /**
     * ACTION with roomId as text.
     */
    public void callsOnSwitchCameraClicked(String roomId) {
        track(event("CallsOnSwitchCameraClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)));
    }

    /**
     * Same shape as the audio switch: roomId text plus a primitive enable flag.
     */
    public void callsOnSwitchVideoStateClicked(String roomId, boolean enable) {
        track(event("CallsOnSwitchVideoStateClicked", Analytics.Type.ACTION).param("roomId", String.valueOf(roomId)).param("enable", enable));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void callsOnTakeInviteFromQueue() {
        track(event("CallsOnTakeInviteFromQueue", Analytics.Type.EVENT));
    }

    /**
     * swaStatus is sent as text, with null as "null"; tagged ERROR.
     */
    public void cgiBinAuthError(String swaStatus) {
        track(event("CgiBinAuthError", Analytics.Type.ERROR).param("swaStatus", String.valueOf(swaStatus)));
    }

    /**
     * accountsCount arrives already as a String, so it is sent as the caller wrote it, unlike the
     * int counts elsewhere.
     */
    public void checkAccountManagerResult(String accountsCount) {
        track(event("CheckAccountManagerResult", Analytics.Type.RESULT).param("accountsCount", String.valueOf(accountsCount)));
    }

    /**
     * scaleSize is text; the method does no numeric handling.
     */
    public void chooseImageCompressionAction(String scaleSize) {
        track(event("ChooseImageCompressionAction", Analytics.Type.ACTION).param("scaleSize", String.valueOf(scaleSize)));
    }

    /**
     * ACTION carrying the chosen email as text.
     */
    public void choseSenderEmailActionChose(String email) {
        track(event("ChoseSenderEmailActionChose", Analytics.Type.ACTION).param("email", String.valueOf(email)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void choseSenderEmailActionList() {
        track(event("ChoseSenderEmailActionList", Analytics.Type.ACTION));
    }

    /**
     * isHighlighted is a primitive and name is text; the primitive is added first.
     */
    public void clickSettingsItemAction(boolean isHighlighted, String name) {
        track(event("ClickSettingsItemAction", Analytics.Type.ACTION).param("isHighlighted", isHighlighted).param("name", String.valueOf(name)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void closeAccountManagerAction() {
        track(event("CloseAccountManagerAction", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void closeSmartLockAction() {
        track(event("CloseSmartLockAction", Analytics.Type.ACTION));
    }

    /**
     * viewCase is text and isCloudInstalled a primitive. The boxed variant in
     * sendOpenAppCloudAnalytic can send "null" instead.
     */
    public void cloudFixButton(String viewCase, boolean isCloudInstalled) {
        track(event("CloudFixButton", Analytics.Type.EVENT).param("viewCase", String.valueOf(viewCase)).param("isCloudInstalled", isCloudInstalled));
    }

    /**
     * Tagged STATE; quality and attachName are text, and time is a long passed to param unchanged.
     */
    public void compressImageState(String quality, String attachName, long time) {
        track(event("CompressImageState", Analytics.Type.STATE).param("quality", String.valueOf(quality)).param("attachName", String.valueOf(attachName)).param("time", time));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void confirmDeleteRequest() {
        track(event("ConfirmDeleteRequest", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void contactAccessViewNotShown() {
        track(event("ContactAccessViewNotShown", Analytics.Type.VIEW));
    }

    /**
     * resolution is text, tagged VIEW.
     */
    public void contactAccessViewResolutionState(String resolution) {
        track(event("ContactAccessViewResolutionState", Analytics.Type.VIEW).param("resolution", String.valueOf(resolution)));
    }

    /**
     * result is text and count an int; ("ok", 12) gives result "ok" and count 12.
     */
    public void contactExportResult(String result, int count) {
        track(event("ContactExportResult", Analytics.Type.RESULT).param("result", String.valueOf(result)).param("count", count));
    }

    /**
     * action then from, both converted to text.
     */
    public void contactInfoActionClicked(String action, String from) {
        track(event("ContactInfoActionClicked", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("from", String.valueOf(from)));
    }

    /**
     * EVENT with from as text.
     */
    public void contactInfoSaveContact(String from) {
        track(event("ContactInfoSaveContact", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * EVENT with from as text.
     */
    public void contactInfoStartFilter(String from) {
        track(event("ContactInfoStartFilter", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * VIEW with from as text.
     */
    public void contactInfoView(String from) {
        track(event("ContactInfoView", Analytics.Type.VIEW).param("from", String.valueOf(from)));
    }

    /**
     * EVENT with from as text.
     */
    public void contactInfoWriteLetter(String from) {
        track(event("ContactInfoWriteLetter", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * Shares the event name ContactNotificationAction with the overload below; this one carries
     * only action.
     */
    public void contactNotificationAction(String action) {
        track(event("ContactNotificationAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * Same event name as the one-argument overload, but with place and needMute instead of action,
     * so consumers must accept either set.
     */
    public void contactNotificationAction(String place, boolean needMute) {
        track(event("ContactNotificationAction", Analytics.Type.ACTION).param("place", String.valueOf(place)).param("needMute", needMute));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void contactNotificationView() {
        track(event("ContactNotificationView", Analytics.Type.VIEW));
    }

    /**
     * Tagged EVENT, with result as text.
     */
    public void contactPermissionToExportRequest(String result) {
        track(event("ContactPermissionToExportRequest", Analytics.Type.EVENT).param("result", String.valueOf(result)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void contactsCallsShown() {
        track(event("ContactsCallsShown", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void contactsOnCallsClicked() {
        track(event("ContactsOnCallsClicked", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void contactsView() {
        track(event("ContactsView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void createMailAccAction() {
        track(event("CreateMailAccAction", Analytics.Type.ACTION));
    }

    /**
     * ACTION with step as text.
     */
    public void createMailAccActionClick(String step) {
        track(event("CreateMailAccActionClick", Analytics.Type.ACTION).param("step", String.valueOf(step)));
    }

    /**
     * isCodeAuthEnabled goes to param as a primitive.
     */
    public void defaultAuthTypeSettingsAction(boolean isCodeAuthEnabled) {
        track(event("DefaultAuthTypeSettingsAction", Analytics.Type.ACTION).param("isCodeAuthEnabled", isCodeAuthEnabled));
    }

    /**
     * ERROR carrying the expected value as a primitive boolean.
     */
    public void defaultAuthTypeSettingsError(boolean expectedCodeAuthValue) {
        track(event("DefaultAuthTypeSettingsError", Analytics.Type.ERROR).param("expectedCodeAuthValue", expectedCodeAuthValue));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void defaultAuthTypeSettingsView() {
        track(event("DefaultAuthTypeSettingsView", Analytics.Type.VIEW));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void defaultOrForceVKIDAuthSuccess() {
        track(event("DefaultOrForceVKIDAuthSuccess", Analytics.Type.RESULT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void defaultVKIDAuthClicked() {
        track(event("DefaultVKIDAuthClicked", Analytics.Type.ACTION));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void defaultVKIDAuthSuccess() {
        track(event("DefaultVKIDAuthSuccess", Analytics.Type.RESULT));
    }

    /**
     * errorName is text; null becomes "null".
     */
    public void deleteAccountError(String errorName) {
        track(event("DeleteAccountError", Analytics.Type.ERROR).param("errorName", String.valueOf(errorName)));
    }

    /**
     * Message list member of the delete triple: int count first, then metaThreadFolder and
     * evaluate as text.
     */
    public void deleteSelectedItemsMessageList(int selectedItemsCount, String metaThreadFolder, String evaluate) {
        track(event("DeleteSelectedItemsMessageList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Search member of the delete triple, tagged RESULT and without metaThreadFolder.
     */
    public void deleteSelectedItemsSearchResults(int selectedItemsCount, String evaluate) {
        track(event("DeleteSelectedItemsSearchResults", Analytics.Type.RESULT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Thread list member of the delete triple, tagged EVENT.
     */
    public void deleteSelectedItemsThreadList(int selectedItemsCount, String evaluate) {
        track(event("DeleteSelectedItemsThreadList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * A single action string, tagged ACTION.
     */
    public void editMessageAction(String action) {
        track(event("EditMessageAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * count is an int handed to param.
     */
    public void editMessageActionAddAttach(int count) {
        track(event("EditMessageActionAddAttach", Analytics.Type.ACTION).param("count", count));
    }

    /**
     * Three int counts, then mail, bodyLength and signatureLength as text. bodyLength arrives as a
     * String, not a number, so it is sent as written.
     */
    public void editMessageActionSend(int attachCount, int stickersCount, int moneyCount, String mail, String bodyLength, String signatureLength) {
        track(event("EditMessageActionSend", Analytics.Type.ACTION).param("attachCount", attachCount).param("stickersCount", stickersCount).param("moneyCount", moneyCount).param("mail", String.valueOf(mail)).param("bodyLength", String.valueOf(bodyLength)).param("signatureLength", String.valueOf(signatureLength)));
    }

    /**
     * ACTION with action text.
     */
    public void editMessageAttachAction(String action) {
        track(event("EditMessageAttachAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void editMessageAttachActionCamera() {
        track(event("EditMessageAttachActionCamera", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void editMessageAttachView() {
        track(event("EditMessageAttachView", Analytics.Type.VIEW));
    }

    /**
     * errorMessage is sent as text; a null message becomes "null".
     */
    public void editMessageError(String errorMessage) {
        track(event("EditMessageError", Analytics.Type.ERROR).param("errorMessage", String.valueOf(errorMessage)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void editMessageShareExtension() {
        track(event("EditMessageShareExtension", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void editMessageView() {
        track(event("EditMessageView", Analytics.Type.VIEW));
    }

    /**
     * Five primitive flags, then sendMessageType as text, in declaration order.
     */
    public void editMessageViewInfo(boolean hasReplies, boolean isLaunchFromPush, boolean isLaunchFromPushSmartReplyChoice, boolean hasStageSmartReply, boolean isDefaultSmartReply, String sendMessageType) {
        track(event("EditMessageViewInfo", Analytics.Type.VIEW).param("hasReplies", hasReplies).param("isLaunchFromPush", isLaunchFromPush).param("isLaunchFromPushSmartReplyChoice", isLaunchFromPushSmartReplyChoice).param("hasStageSmartReply", hasStageSmartReply).param("isDefaultSmartReply", isDefaultSmartReply).param("sendMessageType", String.valueOf(sendMessageType)));
    }

    /**
     * Same as editMessageViewInfo but without hasStageSmartReply.
     */
    public void editMessageViewInfoStage(boolean hasReplies, boolean isLaunchFromPush, boolean isLaunchFromPushSmartReplyChoice, boolean isDefaultSmartReply, String sendMessageType) {
        track(event("EditMessageViewInfoStage", Analytics.Type.VIEW).param("hasReplies", hasReplies).param("isLaunchFromPush", isLaunchFromPush).param("isLaunchFromPushSmartReplyChoice", isLaunchFromPushSmartReplyChoice).param("isDefaultSmartReply", isDefaultSmartReply).param("sendMessageType", String.valueOf(sendMessageType)));
    }

    /**
     * selectAllMode is a primitive flag.
     */
    public void editModeToggleSelection(boolean selectAllMode) {
        track(event("EditModeToggleSelection", Analytics.Type.EVENT).param("selectAllMode", selectAllMode));
    }

    /**
     * markAsRead and applyToInbox are primitives; saveFilter sends the same pair under its own
     * name.
     */
    public void editUpdateFilter(boolean markAsRead, boolean applyToInbox) {
        track(event("EditUpdateFilter", Analytics.Type.EVENT).param("markAsRead", markAsRead).param("applyToInbox", applyToInbox));
    }

    /**
     * withEmailLine goes in as a primitive.
     */
    public void emailToMyselfAddressBookClicked(boolean withEmailLine) {
        track(event("EmailToMyselfAddressBookClicked", Analytics.Type.ACTION).param("withEmailLine", withEmailLine));
    }

    /**
     * tabType is text, tagged EVENT.
     */
    public void emojiTabSelected(String tabType) {
        track(event("EmojiTabSelected", Analytics.Type.EVENT).param("tabType", String.valueOf(tabType)));
    }

    /**
     * metaThreadFolder is text; null becomes "null".
     */
    public void enableEditModeWithMessageListAnalytic(String metaThreadFolder) {
        track(event("EnableEditModeWithMessageListAnalytic", Analytics.Type.EVENT).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void exitOrAddAccountDialogShown() {
        track(event("ExitOrAddAccountDialogShown", Analytics.Type.VIEW));
    }

    /**
     * isExperiment is a primitive flag.
     */
    public void experimentSimpleSignin(boolean isExperiment) {
        track(event("ExperimentSimpleSignin", Analytics.Type.EVENT).param("isExperiment", isExperiment));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void fakeAddContact() {
        track(event("FakeAddContact", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void fakeLeaveCall() {
        track(event("FakeLeaveCall", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void feedbackActionSend() {
        track(event("FeedbackActionSend", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void finesURLIdSigView() {
        track(event("FinesURLIdSigView", Analytics.Type.VIEW));
    }

    /**
     * appName is text; position and slot are ints. ("mail", 1, 3) gives appName "mail", position
     * 1, slot 3.
     */
    public void folderListActionAppClick(String appName, int position, int slot) {
        track(event("FolderListActionAppClick", Analytics.Type.ACTION).param("appName", String.valueOf(appName)).param("position", position).param("slot", slot));
    }

    /**
     * Tagged ACTION although its name says View; only position is sent, as an int.
     */
    public void folderListActionAppView(int position) {
        track(event("FolderListActionAppView", Analytics.Type.ACTION).param("position", position));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void folderListNewAccountClick() {
        track(event("FolderListNewAccountClick", Analytics.Type.ACTION));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void folderPassRequiredError() {
        track(event("FolderPassRequiredError", Analytics.Type.ERROR));
    }

    /**
     * folder is text, tagged ACTION.
     */
    public void folderSelectDialogAction(String folder) {
        track(event("FolderSelectDialogAction", Analytics.Type.ACTION).param("folder", String.valueOf(folder)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void forceVKIDAuthClicked() {
        track(event("ForceVKIDAuthClicked", Analytics.Type.ACTION));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void forceVKIDAuthSuccess() {
        track(event("ForceVKIDAuthSuccess", Analytics.Type.RESULT));
    }

    /**
     * result is text, tagged EVENT.
     */
    public void getAttachesCountAnalytics(String result) {
        track(event("GetAttachesCountAnalytics", Analytics.Type.EVENT).param("result", String.valueOf(result)));
    }

    /**
     * Reached from GooglePayAnalyticsImpl.onTransactionStarted; merchant is sent as text.
     */
    public void googlePayOnTransactionStarted(String merchant) {
        track(event("GooglePayOnTransactionStarted", Analytics.Type.EVENT).param("merchant", String.valueOf(merchant)));
    }

    /**
     * EVENT with merchant text.
     */
    public void googlePayOnFeeCalculatedLocally(String merchant) {
        track(event("GooglePayOnFeeCalculatedLocally", Analytics.Type.EVENT).param("merchant", String.valueOf(merchant)));
    }

    /**
     * The local fee failure is tagged ERROR; merchant as text.
     */
    public void googlePayOnLocalFeeError(String merchant) {
        track(event("GooglePayOnLocalFeeError", Analytics.Type.ERROR).param("merchant", String.valueOf(merchant)));
    }

    /**
     * EVENT with merchant text.
     */
    public void googlePayOnFeeReceivedFromServer(String merchant) {
        track(event("GooglePayOnFeeReceivedFromServer", Analytics.Type.EVENT).param("merchant", String.valueOf(merchant)));
    }

    /**
     * ERROR with merchant text.
     */
    public void googlePayOnFeeReceiveError(String merchant) {
        track(event("GooglePayOnFeeReceiveError", Analytics.Type.ERROR).param("merchant", String.valueOf(merchant)));
    }

    /**
     * Cancellations in the Google Pay group are tagged ACTION, as here.
     */
    public void googlePayOnTotalPriceDialogCancelled(String merchant) {
        track(event("GooglePayOnTotalPriceDialogCancelled", Analytics.Type.ACTION).param("merchant", String.valueOf(merchant)));
    }

    /**
     * ACTION with merchant text.
     */
    public void googlePayOnBuyWithGoogleClicked(String merchant) {
        track(event("GooglePayOnBuyWithGoogleClicked", Analytics.Type.ACTION).param("merchant", String.valueOf(merchant)));
    }

    /**
     * ACTION with merchant text.
     */
    public void googlePayOnPayWithCardFallbackClicked(String merchant) {
        track(event("GooglePayOnPayWithCardFallbackClicked", Analytics.Type.ACTION).param("merchant", String.valueOf(merchant)));
    }

    /**
     * ACTION with merchant text.
     */
    public void googlePayOnPaymentChooserCancelled(String merchant) {
        track(event("GooglePayOnPaymentChooserCancelled", Analytics.Type.ACTION).param("merchant", String.valueOf(merchant)));
    }

    /**
     * EVENT with merchant text.
     */
    public void googlePayOnTokenFromGoogleReceived(String merchant) {
        track(event("GooglePayOnTokenFromGoogleReceived", Analytics.Type.EVENT).param("merchant", String.valueOf(merchant)));
    }

    /**
     * Success is tagged EVENT rather than RESULT.
     */
    public void googlePayOnPaymentSuccessful(String merchant) {
        track(event("GooglePayOnPaymentSuccessful", Analytics.Type.EVENT).param("merchant", String.valueOf(merchant)));
    }

    /**
     * ERROR with merchant text.
     */
    public void googlePayOnPaymentFailed(String merchant) {
        track(event("GooglePayOnPaymentFailed", Analytics.Type.ERROR).param("merchant", String.valueOf(merchant)));
    }

    /**
     * The only Google Pay event with two parameters, merchant then reason.
     */
    public void googlePayOnTransactionReset(String merchant, String reason) {
        track(event("GooglePayOnTransactionReset", Analytics.Type.EVENT).param("merchant", String.valueOf(merchant)).param("reason", String.valueOf(reason)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void googleAuthView() {
        track(event("GoogleAuthView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void imageClickedAnalytic() {
        track(event("ImageClickedAnalytic", Analytics.Type.ACTION));
    }

    /**
     * ACTION with action text.
     */
    public void inMailPromoAction(String action) {
        track(event("InMailPromoAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ACTION with action text.
     */
    public void inMailPromoMenuOpenAction(String action) {
        track(event("InMailPromoMenuOpenAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * res is text; the method does not interpret it.
     */
    public void inMailPromoView(String res) {
        track(event("InMailPromoView", Analytics.Type.VIEW).param("res", String.valueOf(res)));
    }

    /**
     * intent and component are text built by the caller. It sits with tryToMakeCall and
     * requestMakeCall in the call-intent events.
     */
    public void invalidMakeCallIntent(String intent, String component) {
        track(event("InvalidMakeCallIntent", Analytics.Type.EVENT).param("intent", String.valueOf(intent)).param("component", String.valueOf(component)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void leelooDesignPromoView() {
        track(event("LeelooDesignPromoView", Analytics.Type.VIEW));
    }

    /**
     * Shares the name LetterReminderAction with the seven-argument overload; this one sends four
     * text fields.
     */
    public void letterReminderAction(String action, String place, String currentTime, String currentDayOfWeek) {
        track(event("LetterReminderAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("place", String.valueOf(place)).param("currentTime", String.valueOf(currentTime)).param("currentDayOfWeek", String.valueOf(currentDayOfWeek)));
    }

    /**
     * Same event name as the four-argument overload, adding state, reminderTime and reminderDate.
     * The order is action, state, place, currentTime, currentDayOfWeek, reminderTime,
     * reminderDate.
     */
    public void letterReminderAction(String action, String state, String place, String currentTime, String currentDayOfWeek, String reminderTime, String reminderDate) {
        track(event("LetterReminderAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("state", String.valueOf(state)).param("place", String.valueOf(place)).param("currentTime", String.valueOf(currentTime)).param("currentDayOfWeek", String.valueOf(currentDayOfWeek)).param("reminderTime", String.valueOf(reminderTime)).param("reminderDate", String.valueOf(reminderDate)));
    }

    /**
     * Overload sending item with the current time and weekday.
     */
    public void letterReminderDialogAction(String item, String currentTime, String currentDayOfWeek) {
        track(event("LetterReminderDialogAction", Analytics.Type.ACTION).param("item", String.valueOf(item)).param("currentTime", String.valueOf(currentTime)).param("currentDayOfWeek", String.valueOf(currentDayOfWeek)));
    }

    /**
     * Same event name as the overload above, but with reminder time and date instead of item.
     */
    public void letterReminderDialogAction(String currentTime, String currentDayOfWeek, String reminderTime, String reminderDate) {
        track(event("LetterReminderDialogAction", Analytics.Type.ACTION).param("currentTime", String.valueOf(currentTime)).param("currentDayOfWeek", String.valueOf(currentDayOfWeek)).param("reminderTime", String.valueOf(reminderTime)).param("reminderDate", String.valueOf(reminderDate)));
    }

    /**
     * Five text fields, starting with state; times and dates arrive as caller-formatted strings.
     */
    public void letterReminderView(String state, String currentTime, String currentDayOfWeek, String reminderTime, String reminderDate) {
        track(event("LetterReminderView", Analytics.Type.VIEW).param("state", String.valueOf(state)).param("currentTime", String.valueOf(currentTime)).param("currentDayOfWeek", String.valueOf(currentDayOfWeek)).param("reminderTime", String.valueOf(reminderTime)).param("reminderDate", String.valueOf(reminderDate)));
    }

    /**
     * EVENT with action text.
     */
    public void licenseAgreement(String action) {
        track(event("LicenseAgreement", Analytics.Type.EVENT).param("action", String.valueOf(action)));
    }

    /**
     * contact and relId are sent as text.
     */
    public void licenseAgreementAccept(String contact, String relId) {
        track(event("LicenseAgreementAccept", Analytics.Type.EVENT).param("contact", String.valueOf(contact)).param("relId", String.valueOf(relId)));
    }

    /**
     * EVENT with action text.
     */
    public void licenseAgreementPrompt(String action) {
        track(event("LicenseAgreementPrompt", Analytics.Type.EVENT).param("action", String.valueOf(action)));
    }

    /**
     * Tagged ACTION, unlike the EVENT-tagged licenseAgreement above.
     */
    public void licenseAgreementSettingsAction(String action) {
        track(event("LicenseAgreementSettingsAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void localConfigurationLoadError() {
        track(event("LocalConfigurationLoadError", Analytics.Type.ERROR));
    }

    /**
     * Four text fields; userOptOut and metaThread arrive as Strings, so their wording is the
     * caller's.
     */
    public void logAccount(String domain, String userOptOut, String metaThread, String theme) {
        track(event("LogAccount", Analytics.Type.EVENT).param("domain", String.valueOf(domain)).param("userOptOut", String.valueOf(userOptOut)).param("metaThread", String.valueOf(metaThread)).param("theme", String.valueOf(theme)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void logAddRegistrationClick() {
        track(event("LogAddRegistrationClick", Analytics.Type.ACTION));
    }

    /**
     * status is text, tagged EVENT.
     */
    public void logAuthCmdSucceed(String status) {
        track(event("LogAuthCmdSucceed", Analytics.Type.EVENT).param("status", String.valueOf(status)));
    }

    /**
     * Two primitive flags; (true, false) gives isClickerLink true and isTrustedLink false.
     */
    public void logClickerEvent(boolean isClickerLink, boolean isTrustedLink) {
        track(event("LogClickerEvent", Analytics.Type.ACTION).param("isClickerLink", isClickerLink).param("isTrustedLink", isTrustedLink));
    }

    /**
     * RESULT with result text.
     */
    public void logCodeExchangeResult(String result) {
        track(event("LogCodeExchangeResult", Analytics.Type.RESULT).param("result", String.valueOf(result)));
    }

    /**
     * reason and folderIdForAnalytics are text; pairs with logEnablingEditMode.
     */
    public void logDisablingEditMode(String reason, String folderIdForAnalytics) {
        track(event("LogDisablingEditMode", Analytics.Type.EVENT).param("reason", String.valueOf(reason)).param("folderIdForAnalytics", String.valueOf(folderIdForAnalytics)));
    }

    /**
     * Same parameters as logDisablingEditMode, under the enabling name.
     */
    public void logEnablingEditMode(String reason, String folderIdForAnalytics) {
        track(event("LogEnablingEditMode", Analytics.Type.EVENT).param("reason", String.valueOf(reason)).param("folderIdForAnalytics", String.valueOf(folderIdForAnalytics)));
    }

    /**
     * page is text, tagged ERROR.
     */
    public void logFailedSanitizeUrl(String page) {
        track(event("LogFailedSanitizeUrl", Analytics.Type.ERROR).param("page", String.valueOf(page)));
    }

    /**
     * EVENT with action text.
     */
    public void logFeesUrl(String action) {
        track(event("LogFeesUrl", Analytics.Type.EVENT).param("action", String.valueOf(action)));
    }

    /**
     * transport and inboxUnread2 are both text.
     */
    public void logFolder(String transport, String inboxUnread2) {
        track(event("LogFolder", Analytics.Type.EVENT).param("transport", String.valueOf(transport)).param("inboxUnread2", String.valueOf(inboxUnread2)));
    }

    /**
     * The whole map is handed to param(Map); no named parameters are added here.
     */
    public void logFreeSpaceInfo(Map<String, String> params) {
        track(event("LogFreeSpaceInfo", Analytics.Type.EVENT).param(params));
    }

    /**
     * Tagged VIEW; type is text.
     */
    public void logGeoUrlOpened(String type) {
        track(event("LogGeoUrlOpened", Analytics.Type.VIEW).param("type", String.valueOf(type)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void logHeaderCookieAbsent() {
        track(event("LogHeaderCookieAbsent", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void logInMyMailClick() {
        track(event("LogInMyMailClick", Analytics.Type.ACTION));
    }

    /**
     * Tagged STATE; inMyState is a primitive.
     */
    public void logInMyMailState(boolean inMyState) {
        track(event("LogInMyMailState", Analytics.Type.STATE).param("inMyState", inMyState));
    }

    /**
     * RESULT with promoSource and ttlBucket as text.
     */
    public void logInMyMailSuccess(String promoSource, String ttlBucket) {
        track(event("LogInMyMailSuccess", Analytics.Type.RESULT).param("promoSource", String.valueOf(promoSource)).param("ttlBucket", String.valueOf(ttlBucket)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void logMailClick() {
        track(event("LogMailClick", Analytics.Type.ACTION));
    }

    /**
     * account and messageId are text around folderId, which is a long passed unchanged.
     */
    public void logMessageContentUpdate(String account, long folderId, String messageId) {
        track(event("LogMessageContentUpdate", Analytics.Type.EVENT).param("account", String.valueOf(account)).param("folderId", folderId).param("messageId", String.valueOf(messageId)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void logNewRegistrationClick() {
        track(event("LogNewRegistrationClick", Analytics.Type.ACTION));
    }

    /**
     * status is an int here, unlike the text statuses elsewhere; 404 is sent as the int 404.
     */
    public void logNonRedirectStatus(int status) {
        track(event("LogNonRedirectStatus", Analytics.Type.EVENT).param("status", status));
    }

    /**
     * isAllAttachesPrefetched and attachSizeMb arrive as Strings, while folderId (long) and the
     * two counts (int) are primitives. There are seven parameters in declaration order.
     */
    public void logParticularError(String isAllAttachesPrefetched, long folderId, String attachExtension, String attachSizeMb, int timesRequested, int timeDownloaded, String errorMessage) {
        track(event("LogParticularError", Analytics.Type.ERROR).param("isAllAttachesPrefetched", String.valueOf(isAllAttachesPrefetched)).param("folderId", folderId).param("attachExtension", String.valueOf(attachExtension)).param("attachSizeMb", String.valueOf(attachSizeMb)).param("timesRequested", timesRequested).param("timeDownloaded", timeDownloaded).param("errorMessage", String.valueOf(errorMessage)));
    }

    /**
     * ERROR with reason text; logStartSendingAnalytics sends the same key under EVENT.
     */
    public void logSendingErrorAnalytics(String reason) {
        track(event("LogSendingErrorAnalytics", Analytics.Type.ERROR).param("reason", String.valueOf(reason)));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void logSentSuccessfullyAnalytics() {
        track(event("LogSentSuccessfullyAnalytics", Analytics.Type.RESULT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void logSettingsSendProcessResponse() {
        track(event("LogSettingsSendProcessResponse", Analytics.Type.EVENT));
    }

    /**
     * STATE tag; isOk is a primitive.
     */
    public void logSettingsSendResponseState(boolean isOk) {
        track(event("LogSettingsSendResponseState", Analytics.Type.STATE).param("isOk", isOk));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void logShrinkDeclined() {
        track(event("LogShrinkDeclined", Analytics.Type.EVENT));
    }

    /**
     * EVENT with reason text.
     */
    public void logStartSendingAnalytics(String reason) {
        track(event("LogStartSendingAnalytics", Analytics.Type.EVENT).param("reason", String.valueOf(reason)));
    }

    /**
     * Map-only event, like logFreeSpaceInfo.
     */
    public void logStorageInfo(Map<String, String> params) {
        track(event("LogStorageInfo", Analytics.Type.EVENT).param(params));
    }

    /**
     * Map-only event under its own name.
     */
    public void logStorageInfoOther(Map<String, String> params) {
        track(event("LogStorageInfoOther", Analytics.Type.EVENT).param(params));
    }

    /**
     * id is text and result a primitive boolean; ("p1", true) sends id "p1", result true.
     */
    public void logTrackPurchaseResult(String id, boolean result) {
        track(event("LogTrackPurchaseResult", Analytics.Type.RESULT).param("id", String.valueOf(id)).param("result", result));
    }

    /**
     * reason then attachClass, both text.
     */
    public void logUploadAttachError(String reason, String attachClass) {
        track(event("LogUploadAttachError", Analytics.Type.ERROR).param("reason", String.valueOf(reason)).param("attachClass", String.valueOf(attachClass)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void loginActionCheck() {
        track(event("LoginActionCheck", Analytics.Type.ACTION));
    }

    /**
     * hasFocus is a primitive; a focus loss sends false.
     */
    public void loginActionFocusLogin(boolean hasFocus) {
        track(event("LoginActionFocusLogin", Analytics.Type.ACTION).param("hasFocus", hasFocus));
    }

    /**
     * Same primitive as the login focus event, for the password field.
     */
    public void loginActionFocusPassword(boolean hasFocus) {
        track(event("LoginActionFocusPassword", Analytics.Type.ACTION).param("hasFocus", hasFocus));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void loginActionImmediateCodeAuth() {
        track(event("LoginActionImmediateCodeAuth", Analytics.Type.ACTION));
    }

    /**
     * step is text, tagged ACTION.
     */
    public void loginActionMissclick(String step) {
        track(event("LoginActionMissclick", Analytics.Type.ACTION).param("step", String.valueOf(step)));
    }

    /**
     * type is text, tagged ACTION.
     */
    public void loginActionOAuthLogin(String type) {
        track(event("LoginActionOAuthLogin", Analytics.Type.ACTION).param("type", String.valueOf(type)));
    }

    /**
     * Shares the name LoginActionRestorePassword with the overload below; this one has no step.
     */
    public void loginActionRestorePassword(boolean wasPasswordError, boolean withEmail) {
        track(event("LoginActionRestorePassword", Analytics.Type.ACTION).param("wasPasswordError", wasPasswordError).param("withEmail", withEmail));
    }

    /**
     * Same event name and flags as the two-argument form, plus step as text.
     */
    public void loginActionRestorePassword(boolean wasPasswordError, boolean withEmail, String step) {
        track(event("LoginActionRestorePassword", Analytics.Type.ACTION).param("wasPasswordError", wasPasswordError).param("withEmail", withEmail).param("step", String.valueOf(step)));
    }

    /**
     * serviceName is text.
     */
    public void loginActionSelectService(String serviceName) {
        track(event("LoginActionSelectService", Analytics.Type.ACTION).param("serviceName", String.valueOf(serviceName)));
    }

    /**
     * First of three LoginActionSignIn overloads; it carries no parameters.
     */
    public void loginActionSignIn() {
        track(event("LoginActionSignIn", Analytics.Type.ACTION));
    }

    /**
     * LoginActionSignIn with step only.
     */
    public void loginActionSignIn(String step) {
        track(event("LoginActionSignIn", Analytics.Type.ACTION).param("step", String.valueOf(step)));
    }

    /**
     * LoginActionSignIn with step text and the primitive isLocked.
     */
    public void loginActionSignIn(String step, boolean isLocked) {
        track(event("LoginActionSignIn", Analytics.Type.ACTION).param("step", String.valueOf(step)).param("isLocked", isLocked));
    }

    /**
     * isChecked is a primitive.
     */
    public void loginActionViewPassword(boolean isChecked) {
        track(event("LoginActionViewPassword", Analytics.Type.ACTION).param("isChecked", isChecked));
    }

    /**
     * Shares the name LoginError with the overload below, but sends domain instead of error and
     * step.
     */
    public void loginError(String domain) {
        track(event("LoginError", Analytics.Type.ERROR).param("domain", String.valueOf(domain)));
    }

    /**
     * Same LoginError name as the one-argument form, with error and step as text.
     */
    public void loginError(String error, String step) {
        track(event("LoginError", Analytics.Type.ERROR).param("error", String.valueOf(error)).param("step", String.valueOf(step)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void loginErrorInvalidLoginOrPassword() {
        track(event("LoginErrorInvalidLoginOrPassword", Analytics.Type.ERROR));
    }

    /**
     * RESULT with domain text.
     */
    public void loginManualSettingsResult(String domain) {
        track(event("LoginManualSettingsResult", Analytics.Type.RESULT).param("domain", String.valueOf(domain)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void loginManualSettingsView() {
        track(event("LoginManualSettingsView", Analytics.Type.VIEW));
    }

    /**
     * ACTION with action text.
     */
    public void loginMyComAction(String action) {
        track(event("LoginMyComAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void loginMyComErrorInvalidCode() {
        track(event("LoginMyComErrorInvalidCode", Analytics.Type.ERROR));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void loginMyComView() {
        track(event("LoginMyComView", Analytics.Type.VIEW));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void loginRequiredError() {
        track(event("LoginRequiredError", Analytics.Type.ERROR));
    }

    /**
     * action is text and code an int; ("login", 403) gives code 403 as an int.
     */
    public void loginScreenAuthError(String action, int code) {
        track(event("LoginScreenAuthError", Analytics.Type.ERROR).param("action", String.valueOf(action)).param("code", code));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void loginTwoFactorResult() {
        track(event("LoginTwoFactorResult", Analytics.Type.RESULT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void loginTwoFactorView() {
        track(event("LoginTwoFactorView", Analytics.Type.VIEW));
    }

    /**
     * from is text, tagged VIEW.
     */
    public void loginView(String from) {
        track(event("LoginView", Analytics.Type.VIEW).param("from", String.valueOf(from)));
    }

    /**
     * service is text, tagged ACTION.
     */
    public void logoListClick(String service) {
        track(event("LogoListClick", Analytics.Type.ACTION).param("service", String.valueOf(service)));
    }

    /**
     * counter is an int passed unchanged; tagged ERROR.
     */
    public void mailAppWidgetSetCounterError(int counter) {
        track(event("MailAppWidgetSetCounterError", Analytics.Type.ERROR).param("counter", counter));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void mailToMyselfActionSend() {
        track(event("MailToMyselfActionSend", Analytics.Type.ACTION));
    }

    /**
     * Message list member of the mark triple: metaThreadFolder and nameForLogger as text, then
     * count as an int.
     */
    public void markMailsAndUnselectMessageList(String metaThreadFolder, String nameForLogger, int count) {
        track(event("MarkMailsAndUnselectMessageList", Analytics.Type.EVENT).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("nameForLogger", String.valueOf(nameForLogger)).param("count", count));
    }

    /**
     * Search member of the mark triple, tagged RESULT and without metaThreadFolder.
     */
    public void markMailsAndUnselectSearchResults(String nameForLogger, int count) {
        track(event("MarkMailsAndUnselectSearchResults", Analytics.Type.RESULT).param("nameForLogger", String.valueOf(nameForLogger)).param("count", count));
    }

    /**
     * Thread list member of the mark triple, tagged EVENT.
     */
    public void markMailsAndUnselectThreadList(String nameForLogger, int count) {
        track(event("MarkMailsAndUnselectThreadList", Analytics.Type.EVENT).param("nameForLogger", String.valueOf(nameForLogger)).param("count", count));
    }

    /**
     * Message list member of the not-spam triple, in the same order as the delete triple.
     */
    public void markNoSpamSelectedItemsMessageList(int selectedItemsCount, String metaThreadFolder, String evaluate) {
        track(event("MarkNoSpamSelectedItemsMessageList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Search member, tagged RESULT.
     */
    public void markNoSpamSelectedItemsSearchResults(int selectedItemsCount, String evaluate) {
        track(event("MarkNoSpamSelectedItemsSearchResults", Analytics.Type.RESULT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Thread list member, tagged EVENT.
     */
    public void markNoSpamSelectedItemsThreadList(int selectedItemsCount, String evaluate) {
        track(event("MarkNoSpamSelectedItemsThreadList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Message list member of the spam triple.
     */
    public void markSpamSelectedItemsMessageList(int selectedItemsCount, String metaThreadFolder, String evaluate) {
        track(event("MarkSpamSelectedItemsMessageList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Search member, tagged RESULT.
     */
    public void markSpamSelectedItemsSearchResults(int selectedItemsCount, String evaluate) {
        track(event("MarkSpamSelectedItemsSearchResults", Analytics.Type.RESULT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * Thread list member, tagged EVENT.
     */
    public void markSpamSelectedItemsThreadList(int selectedItemsCount, String evaluate) {
        track(event("MarkSpamSelectedItemsThreadList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * reason is text, tagged ERROR.
     */
    public void marusiaAuthError(String reason) {
        track(event("MarusiaAuthError", Analytics.Type.ERROR).param("reason", String.valueOf(reason)));
    }

    /**
     * Shares the name MessageAction with the four-argument overload; this one sends only action.
     */
    public void messageAction(String action) {
        track(event("MessageAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * Same MessageAction name, adding the primitive thread flag plus messageId and account as
     * text.
     */
    public void messageAction(String action, boolean thread, String messageId, String account) {
        track(event("MessageAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("thread", thread).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)));
    }

    /**
     * ACTION with action text.
     */
    public void messageAttachAction(String action) {
        track(event("MessageAttachAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * mimeType and type are both text.
     */
    public void messageAttachView(String mimeType, String type) {
        track(event("MessageAttachView", Analytics.Type.VIEW).param("mimeType", String.valueOf(mimeType)).param("type", String.valueOf(type)));
    }

    /**
     * messageId, action and account, all text, in that order.
     */
    public void messageInThreadAction(String messageId, String action, String account) {
        track(event("MessageInThreadAction", Analytics.Type.ACTION).param("messageId", String.valueOf(messageId)).param("action", String.valueOf(action)).param("account", String.valueOf(account)));
    }

    /**
     * time is a long handed to param unchanged, after two text fields.
     */
    public void messageLeave(String account, String messageId, long time) {
        track(event("MessageLeave", Analytics.Type.EVENT).param("account", String.valueOf(account)).param("messageId", String.valueOf(messageId)).param("time", time));
    }

    /**
     * ACTION with action text.
     */
    public void messageListAction(String action) {
        track(event("MessageListAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * STATE with state text.
     */
    public void messageListAvatarsState(String state) {
        track(event("MessageListAvatarsState", Analytics.Type.STATE).param("state", String.valueOf(state)));
    }

    /**
     * panelName, panelId and location are text; viewCount and index are ints; leelooEnabled is a
     * primitive. Panel actions 2 and Skip and the panel view share this set.
     */
    public void messageListPanelAction1(String panelName, String panelId, int viewCount, String location, int index, boolean leelooEnabled) {
        track(event("MessageListPanelAction1", Analytics.Type.ACTION).param("panelName", String.valueOf(panelName)).param("panelId", String.valueOf(panelId)).param("viewCount", viewCount).param("location", String.valueOf(location)).param("index", index).param("leelooEnabled", leelooEnabled));
    }

    /**
     * Same six parameters as MessageListPanelAction1, under the second-action name.
     */
    public void messageListPanelAction2(String panelName, String panelId, int viewCount, String location, int index, boolean leelooEnabled) {
        track(event("MessageListPanelAction2", Analytics.Type.ACTION).param("panelName", String.valueOf(panelName)).param("panelId", String.valueOf(panelId)).param("viewCount", viewCount).param("location", String.valueOf(location)).param("index", index).param("leelooEnabled", leelooEnabled));
    }

    /**
     * Same six parameters, reporting a skip.
     */
    public void messageListPanelActionSkip(String panelName, String panelId, int viewCount, String location, int index, boolean leelooEnabled) {
        track(event("MessageListPanelActionSkip", Analytics.Type.ACTION).param("panelName", String.valueOf(panelName)).param("panelId", String.valueOf(panelId)).param("viewCount", viewCount).param("location", String.valueOf(location)).param("index", index).param("leelooEnabled", leelooEnabled));
    }

    /**
     * A shorter set: panelName, location and the primitive isLeelooEnabled, with no id, count or
     * index.
     */
    public void messageListPanelFirstAction(String panelName, String location, boolean isLeelooEnabled) {
        track(event("MessageListPanelFirstAction", Analytics.Type.ACTION).param("panelName", String.valueOf(panelName)).param("location", String.valueOf(location)).param("isLeelooEnabled", isLeelooEnabled));
    }

    /**
     * Same three parameters as the first-action event.
     */
    public void messageListPanelSecondAction(String panelName, String location, boolean isLeelooEnabled) {
        track(event("MessageListPanelSecondAction", Analytics.Type.ACTION).param("panelName", String.valueOf(panelName)).param("location", String.valueOf(location)).param("isLeelooEnabled", isLeelooEnabled));
    }

    /**
     * VIEW form carrying the full six-parameter set.
     */
    public void messageListPanelView(String panelName, String panelId, int viewCount, String location, int index, boolean leelooEnabled) {
        track(event("MessageListPanelView", Analytics.Type.VIEW).param("panelName", String.valueOf(panelName)).param("panelId", String.valueOf(panelId)).param("viewCount", viewCount).param("location", String.valueOf(location)).param("index", index).param("leelooEnabled", leelooEnabled));
    }

    /**
     * isThreadsEnabled is a primitive, while isMetaThreadFolder is a String, so the latter is sent
     * as the caller's text.
     */
    public void messageListQuickAction(String action, boolean isThreadsEnabled, String folder, String isMetaThreadFolder) {
        track(event("MessageListQuickAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("isThreadsEnabled", isThreadsEnabled).param("folder", String.valueOf(folder)).param("isMetaThreadFolder", String.valueOf(isMetaThreadFolder)));
    }

    /**
     * Drops action and adds trashType after the same folder fields.
     */
    public void messageListQuickActionMoveToBin(boolean isThreadsEnabled, String folder, String isMetaThreadFolder, String trashType) {
        track(event("MessageListQuickActionMoveToBin", Analytics.Type.ACTION).param("isThreadsEnabled", isThreadsEnabled).param("folder", String.valueOf(folder)).param("isMetaThreadFolder", String.valueOf(isMetaThreadFolder)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * filter is text, tagged EVENT.
     */
    public void messageListSelectFilter(String filter) {
        track(event("MessageListSelectFilter", Analytics.Type.EVENT).param("filter", String.valueOf(filter)));
    }

    /**
     * STATE with state text.
     */
    public void messageListSnippetsState(String state) {
        track(event("MessageListSnippetsState", Analytics.Type.STATE).param("state", String.valueOf(state)));
    }

    /**
     * Two primitive flags; (true, false) means avatars shown and snippets off.
     */
    public void messageListState(boolean avatars, boolean snippets) {
        track(event("MessageListState", Analytics.Type.STATE).param("avatars", avatars).param("snippets", snippets));
    }

    /**
     * ACTION with action text.
     */
    public void messageListUndoAction(String action) {
        track(event("MessageListUndoAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * isFromPush is a primitive and folderName is text.
     */
    public void messageListView(boolean isFromPush, String folderName) {
        track(event("MessageListView", Analytics.Type.VIEW).param("isFromPush", isFromPush).param("folderName", String.valueOf(folderName)));
    }

    /**
     * Adds the primitive isThreadEnabled between isFromPush and folderName.
     */
    public void messageListViewWithThread(boolean isFromPush, boolean isThreadEnabled, String folderName) {
        track(event("MessageListViewWithThread", Analytics.Type.VIEW).param("isFromPush", isFromPush).param("isThreadEnabled", isThreadEnabled).param("folderName", String.valueOf(folderName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void messageOptionMenuView() {
        track(event("MessageOptionMenuView", Analytics.Type.VIEW));
    }

    /**
     * pageChangeMethod, messageId and account are all text.
     */
    public void messagePageChange(String pageChangeMethod, String messageId, String account) {
        track(event("MessagePageChange", Analytics.Type.EVENT).param("pageChangeMethod", String.valueOf(pageChangeMethod)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)));
    }

    /**
     * Map-only event; its keys and values come entirely from the caller.
     */
    public void messageSendEnqueue(Map<String, String> params) {
        track(event("MessageSendEnqueue", Analytics.Type.EVENT).param(params));
    }

    /**
     * ACTION with action text.
     */
    public void messageUndoAction(String action) {
        track(event("MessageUndoAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * hasHtmlThumbnail is a primitive; tagged VIEW despite the Event in its name.
     */
    public void messageViewEvent(boolean hasHtmlThumbnail) {
        track(event("MessageViewEvent", Analytics.Type.VIEW).param("hasHtmlThumbnail", hasHtmlThumbnail));
    }

    /**
     * stage and isDefault are primitives handed to param.
     */
    public void messageViewMessageWithSmartReplyOpened(boolean stage, boolean isDefault) {
        track(event("MessageViewMessageWithSmartReplyOpened", Analytics.Type.VIEW).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * Stage-specific form with only isDefault.
     */
    public void messageViewMessageWithSmartReplyOpenedStage(boolean isDefault) {
        track(event("MessageViewMessageWithSmartReplyOpenedStage", Analytics.Type.VIEW).param("isDefault", isDefault));
    }

    /**
     * duration arrives as a String, so no unit conversion happens here.
     */
    public void messageViewRead(String duration) {
        track(event("MessageViewRead", Analytics.Type.VIEW).param("duration", String.valueOf(duration)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void messageViewScrollEvent() {
        track(event("MessageViewScrollEvent", Analytics.Type.VIEW));
    }

    /**
     * ACTION with the primitive stage and isDefault pair.
     */
    public void messageViewSmartReplyClicked(boolean stage, boolean isDefault) {
        track(event("MessageViewSmartReplyClicked", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * Stage-specific click with only isDefault.
     */
    public void messageViewSmartReplyClickedStage(boolean isDefault) {
        track(event("MessageViewSmartReplyClickedStage", Analytics.Type.ACTION).param("isDefault", isDefault));
    }

    /**
     * Stage-specific view with only isDefault.
     */
    public void messageViewSmartReplyShownStageView(boolean isDefault) {
        track(event("MessageViewSmartReplyShownStageView", Analytics.Type.VIEW).param("isDefault", isDefault));
    }

    /**
     * VIEW with stage and isDefault.
     */
    public void messageViewSmartReplyShownView(boolean stage, boolean isDefault) {
        track(event("MessageViewSmartReplyShownView", Analytics.Type.VIEW).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * isExpanded is a primitive.
     */
    public void messageViewSquashButtonClicked(boolean isExpanded) {
        track(event("MessageViewSquashButtonClicked", Analytics.Type.ACTION).param("isExpanded", isExpanded));
    }

    /**
     * screen is an Object here, rendered by String.valueOf through toString. It shares the
     * MetaThreadToolbarAction name with the overload below.
     */
    public void metaThreadToolbarAction(String action, Object screen, String folderId) {
        track(event("MetaThreadToolbarAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("screen", String.valueOf(screen)).param("folderId", String.valueOf(folderId)));
    }

    /**
     * Same event name as the Object overload, adding the primitive hasUnreadMessages and taking
     * screen as a String.
     */
    public void metaThreadToolbarAction(String action, boolean hasUnreadMessages, String screen, String folderId) {
        track(event("MetaThreadToolbarAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("hasUnreadMessages", hasUnreadMessages).param("screen", String.valueOf(screen)).param("folderId", String.valueOf(folderId)));
    }

    /**
     * Sends countBucket as text where the overloads above send folderId.
     */
    public void metaThreadToolbarActionWithCountBucket(String action, boolean hasUnreadMessages, String screen, String countBucket) {
        track(event("MetaThreadToolbarActionWithCountBucket", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("hasUnreadMessages", hasUnreadMessages).param("screen", String.valueOf(screen)).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Carries both folderId and countBucket, after action, hasUnreadMessages and screen.
     */
    public void metaThreadToolbarActionWithFolder(String action, boolean hasUnreadMessages, String screen, String folderId, String countBucket) {
        track(event("MetaThreadToolbarActionWithFolder", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("hasUnreadMessages", hasUnreadMessages).param("screen", String.valueOf(screen)).param("folderId", String.valueOf(folderId)).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Shares MetaThreadToolbarView with the overload below, without folderId.
     */
    public void metaThreadToolbarView(boolean hasUnreadMessages, String screen) {
        track(event("MetaThreadToolbarView", Analytics.Type.VIEW).param("hasUnreadMessages", hasUnreadMessages).param("screen", String.valueOf(screen)));
    }

    /**
     * Same event name, adding folderId as text.
     */
    public void metaThreadToolbarView(boolean hasUnreadMessages, String screen, String folderId) {
        track(event("MetaThreadToolbarView", Analytics.Type.VIEW).param("hasUnreadMessages", hasUnreadMessages).param("screen", String.valueOf(screen)).param("folderId", String.valueOf(folderId)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void miniAppsCatalogCancelledAuth() {
        track(event("MiniAppsCatalogCancelledAuth", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void miniAppsCatalogUserAuthorizeInVkConnect() {
        track(event("MiniAppsCatalogUserAuthorizeInVkConnect", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void miniappShown() {
        track(event("MiniappShown", Analytics.Type.VIEW));
    }

    /**
     * action and messageType are text.
     */
    public void moneyTransferCompose(String action, String messageType) {
        track(event("MoneyTransferCompose", Analytics.Type.EVENT).param("action", String.valueOf(action)).param("messageType", String.valueOf(messageType)));
    }

    /**
     * success arrives as a String rather than a boolean and is sent as written.
     */
    public void moneyTransferComposeParsing(String success, String messageType) {
        track(event("MoneyTransferComposeParsing", Analytics.Type.EVENT).param("success", String.valueOf(success)).param("messageType", String.valueOf(messageType)));
    }

    /**
     * hasResult is a primitive; messageType is text.
     */
    public void moneyTransferWebFormClosed(boolean hasResult, String messageType) {
        track(event("MoneyTransferWebFormClosed", Analytics.Type.EVENT).param("hasResult", hasResult).param("messageType", String.valueOf(messageType)));
    }

    /**
     * Shares MoneyTransferWebFormOpen with the two-argument overload; this one sends only type.
     */
    public void moneyTransferWebFormOpen(String type) {
        track(event("MoneyTransferWebFormOpen", Analytics.Type.VIEW).param("type", String.valueOf(type)));
    }

    /**
     * Same event name, with action and messageType instead of type.
     */
    public void moneyTransferWebFormOpen(String action, String messageType) {
        track(event("MoneyTransferWebFormOpen", Analytics.Type.VIEW).param("action", String.valueOf(action)).param("messageType", String.valueOf(messageType)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void moreTabCallsShown() {
        track(event("MoreTabCallsShown", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void moreTabCleanMasterShown() {
        track(event("MoreTabCleanMasterShown", Analytics.Type.VIEW));
    }

    /**
     * authorizedInVkConnect is a primitive.
     */
    public void moreTabMiniAppsCatalogShown(boolean authorizedInVkConnect) {
        track(event("MoreTabMiniAppsCatalogShown", Analytics.Type.VIEW).param("authorizedInVkConnect", authorizedInVkConnect));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void moreTabOnCallsClicked() {
        track(event("MoreTabOnCallsClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void moreTabOnCleanMasterClicked() {
        track(event("MoreTabOnCleanMasterClicked", Analytics.Type.ACTION));
    }

    /**
     * The primitive authorizedInVkConnect, under an ACTION tag.
     */
    public void moreTabOnMiniAppsCatalogClicked(boolean authorizedInVkConnect) {
        track(event("MoreTabOnMiniAppsCatalogClicked", Analytics.Type.ACTION).param("authorizedInVkConnect", authorizedInVkConnect));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void moreTabOnPaymentsClicked() {
        track(event("MoreTabOnPaymentsClicked", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void moreTabPaymentsShown() {
        track(event("MoreTabPaymentsShown", Analytics.Type.VIEW));
    }

    /**
     * count is an int handed to param.
     */
    public void moreTabShown(int count) {
        track(event("MoreTabShown", Analytics.Type.VIEW).param("count", count));
    }

    /**
     * Message list member of the move triple, adding fromFolder at the end.
     */
    public void moveSelectedItemsMessageList(int selectedItemsCount, String metaThreadFolder, String evaluate, String fromFolder) {
        track(event("MoveSelectedItemsMessageList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("evaluate", String.valueOf(evaluate)).param("fromFolder", String.valueOf(fromFolder)));
    }

    /**
     * Search member, tagged RESULT, with evaluate and fromFolder.
     */
    public void moveSelectedItemsSearchResults(int selectedItemsCount, String evaluate, String fromFolder) {
        track(event("MoveSelectedItemsSearchResults", Analytics.Type.RESULT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)).param("fromFolder", String.valueOf(fromFolder)));
    }

    /**
     * Thread list member, tagged EVENT.
     */
    public void moveSelectedItemsThreadList(int selectedItemsCount, String evaluate, String fromFolder) {
        track(event("MoveSelectedItemsThreadList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)).param("fromFolder", String.valueOf(fromFolder)));
    }

    /**
     * Message list member of the bin triple, with trashType last.
     */
    public void moveToBinSelectedItemsMessageList(int selectedItemsCount, String metaThreadFolder, String evaluate, String trashType) {
        track(event("MoveToBinSelectedItemsMessageList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("evaluate", String.valueOf(evaluate)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * Search member, tagged RESULT.
     */
    public void moveToBinSelectedItemsSearchResults(int selectedItemsCount, String evaluate, String trashType) {
        track(event("MoveToBinSelectedItemsSearchResults", Analytics.Type.RESULT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * Thread list member, tagged EVENT.
     */
    public void moveToBinSelectedItemsThreadList(int selectedItemsCount, String evaluate, String trashType) {
        track(event("MoveToBinSelectedItemsThreadList", Analytics.Type.EVENT).param("selectedItemsCount", selectedItemsCount).param("evaluate", String.valueOf(evaluate)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * status is text, tagged EVENT.
     */
    public void mrSdkAuthEvent(String status) {
        track(event("MrSdkAuthEvent", Analytics.Type.EVENT).param("status", String.valueOf(status)));
    }

    /**
     * callerPackageName is text.
     */
    public void mrSdkAuthGetAccount(String callerPackageName) {
        track(event("MrSdkAuthGetAccount", Analytics.Type.EVENT).param("callerPackageName", String.valueOf(callerPackageName)));
    }

    /**
     * callerPackageName then status, both text.
     */
    public void mrSdkAuthGetAccountStatus(String callerPackageName, String status) {
        track(event("MrSdkAuthGetAccountStatus", Analytics.Type.EVENT).param("callerPackageName", String.valueOf(callerPackageName)).param("status", String.valueOf(status)));
    }

    /**
     * callerPackageName as text.
     */
    public void mrSdkAuthLoginQuiet(String callerPackageName) {
        track(event("MrSdkAuthLoginQuiet", Analytics.Type.EVENT).param("callerPackageName", String.valueOf(callerPackageName)));
    }

    /**
     * callerPackageName then status.
     */
    public void mrSdkAuthLoginQuietStatus(String callerPackageName, String status) {
        track(event("MrSdkAuthLoginQuietStatus", Analytics.Type.EVENT).param("callerPackageName", String.valueOf(callerPackageName)).param("status", String.valueOf(status)));
    }

    /**
     * VIEW with callerPackageName.
     */
    public void mrSdkAuthView(String callerPackageName) {
        track(event("MrSdkAuthView", Analytics.Type.VIEW).param("callerPackageName", String.valueOf(callerPackageName)));
    }

    /**
     * ACTION tag, no parameters; the event name keeps its spelling exactly as written.
     */
    public void mrimDiabledAction() {
        track(event("MrimDiabledAction", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void mrimDisabledView() {
        track(event("MrimDisabledView", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void mrsdkAuthOAuthWebview() {
        track(event("MrsdkAuthOAuthWebview", Analytics.Type.VIEW));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void mrsdkAuthSilentCode() {
        track(event("MrsdkAuthSilentCode", Analytics.Type.EVENT));
    }

    /**
     * actionName is text.
     */
    public void multiSelectTutorialAction(String actionName) {
        track(event("MultiSelectTutorialAction", Analytics.Type.ACTION).param("actionName", String.valueOf(actionName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void myMailHelloScreenView() {
        track(event("MyMailHelloScreenView", Analytics.Type.VIEW));
    }

    /**
     * Five text fields, then the events map through param(Map) last; time and deviceAge are
     * Strings, sent as written.
     */
    public void networkCommandAnalytics(String eventName, String requestName, String time, String networkClass, String deviceAge, Map<String, String> events) {
        track(event("NetworkCommandAnalytics", Analytics.Type.EVENT).param("eventName", String.valueOf(eventName)).param("requestName", String.valueOf(requestName)).param("time", String.valueOf(time)).param("networkClass", String.valueOf(networkClass)).param("deviceAge", String.valueOf(deviceAge)).param(events));
    }

    /**
     * way is text, tagged EVENT.
     */
    public void newEmailPopupCancelled(String way) {
        track(event("NewEmailPopupCancelled", Analytics.Type.EVENT).param("way", String.valueOf(way)));
    }

    /**
     * position is an int.
     */
    public void newEmailPopupContactClicked(int position) {
        track(event("NewEmailPopupContactClicked", Analytics.Type.ACTION).param("position", position));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void newEmailPopupContactsUpdated() {
        track(event("NewEmailPopupContactsUpdated", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void newEmailPopupCreateCall() {
        track(event("NewEmailPopupCreateCall", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void newEmailPopupCreateEvent() {
        track(event("NewEmailPopupCreateEvent", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void newEmailPopupCreateTask() {
        track(event("NewEmailPopupCreateTask", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void newEmailPopupEmailToMyselfClicked() {
        track(event("NewEmailPopupEmailToMyselfClicked", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void newEmailPopupEmailToMyselfFunnelEvent() {
        track(event("NewEmailPopupEmailToMyselfFunnelEvent", Analytics.Type.EVENT));
    }

    /**
     * contactCount is an int and emailToMyselfEnabled a primitive; (5, true) sends both as given.
     */
    public void newEmailPopupView(int contactCount, boolean emailToMyselfEnabled) {
        track(event("NewEmailPopupView", Analytics.Type.VIEW).param("contactCount", contactCount).param("emailToMyselfEnabled", emailToMyselfEnabled));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void newEmailPopupWriteEmailClicked() {
        track(event("NewEmailPopupWriteEmailClicked", Analytics.Type.ACTION));
    }

    /**
     * STATE with the primitive isMuted.
     */
    public void notificationFilterStateChanged(boolean isMuted) {
        track(event("NotificationFilterStateChanged", Analytics.Type.STATE).param("isMuted", isMuted));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void notificationPromoPlateShown() {
        track(event("NotificationPromoPlateShown", Analytics.Type.VIEW));
    }

    /**
     * ACTION with action text.
     */
    public void notificationsAction(String action) {
        track(event("NotificationsAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * state is text, tagged ACTION.
     */
    public void notificationsDoNotDisturbAction(String state) {
        track(event("NotificationsDoNotDisturbAction", Analytics.Type.ACTION).param("state", String.valueOf(state)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void notificationsDoNotDisturbView() {
        track(event("NotificationsDoNotDisturbView", Analytics.Type.VIEW));
    }

    /**
     * STATE with the primitive enable.
     */
    public void notificationsState(boolean enable) {
        track(event("NotificationsState", Analytics.Type.STATE).param("enable", enable));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void oAuthNativeEvent() {
        track(event("OAuthNativeEvent", Analytics.Type.EVENT));
    }

    /**
     * code arrives as a String here, unlike the int code in loginScreenAuthError.
     */
    public void oAuthTokenRefreshError(String code) {
        track(event("OAuthTokenRefreshError", Analytics.Type.ERROR).param("code", String.valueOf(code)));
    }

    /**
     * provider is text, tagged VIEW.
     */
    public void oAuthWebViewEvent(String provider) {
        track(event("OAuthWebViewEvent", Analytics.Type.VIEW).param("provider", String.valueOf(provider)));
    }

    /**
     * The abandoned-cart events share company, messageId, status, account, placeOfShowing in this
     * order; this one is tagged ACTION.
     */
    public void onAbandonedCartBuyButtonClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartBuyButtonClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * EVENT with the shared five abandoned-cart fields.
     */
    public void onAbandonedCartCollapsed(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartCollapsed", Analytics.Type.EVENT).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * EVENT with the same five fields.
     */
    public void onAbandonedCartExpanded(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartExpanded", Analytics.Type.EVENT).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the same five fields.
     */
    public void onAbandonedCartFindOutMoreClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartFindOutMoreClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * Replaces status with statusBefore and statusAfter, placed after account.
     */
    public void onAbandonedCartPaymentStatusChanged(String company, String messageId, String account, String statusBefore, String statusAfter, String placeOfShowing) {
        track(event("OnAbandonedCartPaymentStatusChanged", Analytics.Type.EVENT).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("statusBefore", String.valueOf(statusBefore)).param("statusAfter", String.valueOf(statusAfter)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the five abandoned-cart fields.
     */
    public void onAbandonedCartShowOrderClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartShowOrderClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the five abandoned-cart fields.
     */
    public void onAbandonedCartShowPaymentReceiptClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartShowPaymentReceiptClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the five abandoned-cart fields.
     */
    public void onAbandonedCartShown(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartShown", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the five abandoned-cart fields.
     */
    public void onAbandonedCartUpdateStatusClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnAbandonedCartUpdateStatusClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * accountState is text.
     */
    public void onAccountDrawerAvatarClick(String accountState) {
        track(event("OnAccountDrawerAvatarClick", Analytics.Type.ACTION).param("accountState", String.valueOf(accountState)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onAccountDrawerExpanded() {
        track(event("OnAccountDrawerExpanded", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onAccountDrawerOpened() {
        track(event("OnAccountDrawerOpened", Analytics.Type.VIEW));
    }

    /**
     * Three int counters, then four primitive flags, seven in all. (2, 0, 5, ...) sends
     * localErrorsCount 2, serverErrorsCount 0, nextButtonClicksCount 5.
     */
    public void onAccountRegistered(int localErrorsCount, int serverErrorsCount, int nextButtonClicksCount, boolean hasNameErrors, boolean hasSecondNameErrors, boolean suggestedEmailClicked, boolean suggestedEmailUsed) {
        track(event("OnAccountRegistered", Analytics.Type.EVENT).param("localErrorsCount", localErrorsCount).param("serverErrorsCount", serverErrorsCount).param("nextButtonClicksCount", nextButtonClicksCount).param("hasNameErrors", hasNameErrors).param("hasSecondNameErrors", hasSecondNameErrors).param("suggestedEmailClicked", suggestedEmailClicked).param("suggestedEmailUsed", suggestedEmailUsed));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onAccountSelectViewByClickAddPhonePref() {
        track(event("OnAccountSelectViewByClickAddPhonePref", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onAccountSelectViewByClickManageSubscriptionPref() {
        track(event("OnAccountSelectViewByClickManageSubscriptionPref", Analytics.Type.ACTION));
    }

    /**
     * hasMultipleAccounts is a String, so it is sent as the caller's text, not a boolean.
     */
    public void onAccountSelectedAddPhonePref(String hasMultipleAccounts) {
        track(event("OnAccountSelectedAddPhonePref", Analytics.Type.EVENT).param("hasMultipleAccounts", String.valueOf(hasMultipleAccounts)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onAddDocumentsLoading() {
        track(event("OnAddDocumentsLoading", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onAgreementDialogShown() {
        track(event("OnAgreementDialogShown", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onAgreementPromptDialogShown() {
        track(event("OnAgreementPromptDialogShown", Analytics.Type.VIEW));
    }

    /**
     * folder and filter are text.
     */
    public void onAnimatedEmptyStateShown(String folder, String filter) {
        track(event("OnAnimatedEmptyStateShown", Analytics.Type.VIEW).param("folder", String.valueOf(folder)).param("filter", String.valueOf(filter)));
    }

    /**
     * count is an int and folderId a long, with messageId and account as text; the long-click
     * variant sends the same set.
     */
    public void onAttachPreviewFromListClicked(int count, String messageId, long folderId, String account) {
        track(event("OnAttachPreviewFromListClicked", Analytics.Type.ACTION).param("count", count).param("messageId", String.valueOf(messageId)).param("folderId", folderId).param("account", String.valueOf(account)));
    }

    /**
     * Same four parameters as the click variant.
     */
    public void onAttachPreviewFromListLongClicked(int count, String messageId, long folderId, String account) {
        track(event("OnAttachPreviewFromListLongClicked", Analytics.Type.ACTION).param("count", count).param("messageId", String.valueOf(messageId)).param("folderId", folderId).param("account", String.valueOf(account)));
    }

    /**
     * messageId and account only, with no count or folder.
     */
    public void onAttachPreviewFromMailClicked(String messageId, String account) {
        track(event("OnAttachPreviewFromMailClicked", Analytics.Type.ACTION).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)));
    }

    /**
     * Same pair as the mail click variant.
     */
    public void onAttachPreviewFromMailLongClicked(String messageId, String account) {
        track(event("OnAttachPreviewFromMailLongClicked", Analytics.Type.ACTION).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)));
    }

    /**
     * VIEW with the same four fields as the list clicks.
     */
    public void onAttachPreviewsShown(int count, String messageId, long folderId, String account) {
        track(event("OnAttachPreviewsShown", Analytics.Type.VIEW).param("count", count).param("messageId", String.valueOf(messageId)).param("folderId", folderId).param("account", String.valueOf(account)));
    }

    /**
     * location is text.
     */
    public void onAttachThumbnailLoadedFromNetwork(String location) {
        track(event("OnAttachThumbnailLoadedFromNetwork", Analytics.Type.EVENT).param("location", String.valueOf(location)));
    }

    /**
     * type then domain, both text; tagged ERROR.
     */
    public void onAuthCommandCompletedError(String type, String domain) {
        track(event("OnAuthCommandCompletedError", Analytics.Type.ERROR).param("type", String.valueOf(type)).param("domain", String.valueOf(domain)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onCalendarAppLoaded() {
        track(event("OnCalendarAppLoaded", Analytics.Type.EVENT));
    }

    /**
     * from is text.
     */
    public void onCalendarCreateNewEvent(String from) {
        track(event("OnCalendarCreateNewEvent", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * ERROR with from text.
     */
    public void onCalendarFailedCreateNewEvent(String from) {
        track(event("OnCalendarFailedCreateNewEvent", Analytics.Type.ERROR).param("from", String.valueOf(from)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onCalendarLoadFailed() {
        track(event("OnCalendarLoadFailed", Analytics.Type.ERROR));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onCalendarStarted() {
        track(event("OnCalendarStarted", Analytics.Type.EVENT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onCalendarWebError() {
        track(event("OnCalendarWebError", Analytics.Type.ERROR));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onChoiceOpened() {
        track(event("OnChoiceOpened", Analytics.Type.VIEW));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onCleanMasterLoading() {
        track(event("OnCleanMasterLoading", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onClearBinActionFinished() {
        track(event("OnClearBinActionFinished", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onClearSpamActionFinished() {
        track(event("OnClearSpamActionFinished", Analytics.Type.ACTION));
    }

    /**
     * pushMessageType is text, tagged ACTION.
     */
    public void onClickPushMessageReceivedAnalytics(String pushMessageType) {
        track(event("OnClickPushMessageReceivedAnalytics", Analytics.Type.ACTION).param("pushMessageType", String.valueOf(pushMessageType)));
    }

    /**
     * metaThreadFolder is text, tagged ACTION.
     */
    public void onClosedWithoutAction(String metaThreadFolder) {
        track(event("OnClosedWithoutAction", Analytics.Type.ACTION).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * count is an int; isMetaThread and countBucket are text. The onCommonList events share this
     * prefix.
     */
    public void onCommonListArchiveSelectedItems(int count, String isMetaThread, String countBucket) {
        track(event("OnCommonListArchiveSelectedItems", Analytics.Type.EVENT).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Same three fields as the archive variant.
     */
    public void onCommonListDeleteSelectedItems(int count, String isMetaThread, String countBucket) {
        track(event("OnCommonListDeleteSelectedItems", Analytics.Type.EVENT).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Starts with action before the int count and isMetaThread, and has no countBucket.
     */
    public void onCommonListMarkMailsAndUnselect(String action, int count, String isMetaThread) {
        track(event("OnCommonListMarkMailsAndUnselect", Analytics.Type.EVENT).param("action", String.valueOf(action)).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)));
    }

    /**
     * Same three fields as the archive variant.
     */
    public void onCommonListMarkNoSpamSelectedItems(int count, String isMetaThread, String countBucket) {
        track(event("OnCommonListMarkNoSpamSelectedItems", Analytics.Type.EVENT).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Same three fields as the archive variant.
     */
    public void onCommonListMarkSpamSelectedItems(int count, String isMetaThread, String countBucket) {
        track(event("OnCommonListMarkSpamSelectedItems", Analytics.Type.EVENT).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Adds fromFolder after countBucket.
     */
    public void onCommonListMoveSelectedItems(int count, String isMetaThread, String countBucket, String fromFolder) {
        track(event("OnCommonListMoveSelectedItems", Analytics.Type.EVENT).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)).param("countBucket", String.valueOf(countBucket)).param("fromFolder", String.valueOf(fromFolder)));
    }

    /**
     * Adds trashType after countBucket.
     */
    public void onCommonListMoveToBinSelectedItems(int count, String isMetaThread, String countBucket, String trashType) {
        track(event("OnCommonListMoveToBinSelectedItems", Analytics.Type.EVENT).param("count", count).param("isMetaThread", String.valueOf(isMetaThread)).param("countBucket", String.valueOf(countBucket)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * position is an int and value2 any Object rendered by String.valueOf.
     */
    public void onContactClickedAction(int position, Object value2) {
        track(event("OnContactClickedAction", Analytics.Type.ACTION).param("position", position).param("value2", String.valueOf(value2)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onContactExportForced() {
        track(event("OnContactExportForced", Analytics.Type.EVENT));
    }

    /**
     * value1 is a String here, not an Object.
     */
    public void onContactExportStatusChange(String value1) {
        track(event("OnContactExportStatusChange", Analytics.Type.EVENT).param("value1", String.valueOf(value1)));
    }

    /**
     * Same int and Object pair as the clicked variant.
     */
    public void onContactPhonedAction(int position, Object value2) {
        track(event("OnContactPhonedAction", Analytics.Type.ACTION).param("position", position).param("value2", String.valueOf(value2)));
    }

    /**
     * where is text, tagged ACTION.
     */
    public void onContactsSearchIconClicked(String where) {
        track(event("OnContactsSearchIconClicked", Analytics.Type.ACTION).param("where", String.valueOf(where)));
    }

    /**
     * where is text, tagged VIEW.
     */
    public void onContactsSearchIconShown(String where) {
        track(event("OnContactsSearchIconShown", Analytics.Type.VIEW).param("where", String.valueOf(where)));
    }

    /**
     * filter is text and folderId a long passed unchanged.
     */
    public void onCurrentFilterChanged(String filter, long folderId) {
        track(event("OnCurrentFilterChanged", Analytics.Type.EVENT).param("filter", String.valueOf(filter)).param("folderId", folderId));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onDateSelected() {
        track(event("OnDateSelected", Analytics.Type.EVENT));
    }

    /**
     * brandName is text.
     */
    public void onDeepFastReplyClicked(String brandName) {
        track(event("OnDeepFastReplyClicked", Analytics.Type.ACTION).param("brandName", String.valueOf(brandName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onDeleteAccountView() {
        track(event("OnDeleteAccountView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onDrawerHeaderClick() {
        track(event("OnDrawerHeaderClick", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onEditModeTutorialListShown() {
        track(event("OnEditModeTutorialListShown", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onEditModeTutorialSlideShown() {
        track(event("OnEditModeTutorialSlideShown", Analytics.Type.VIEW));
    }

    /**
     * mailId, attachName and attachExtension are all text.
     */
    public void onEmptyAttachOpened(String mailId, String attachName, String attachExtension) {
        track(event("OnEmptyAttachOpened", Analytics.Type.VIEW).param("mailId", String.valueOf(mailId)).param("attachName", String.valueOf(attachName)).param("attachExtension", String.valueOf(attachExtension)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onErrorViewShown() {
        track(event("OnErrorViewShown", Analytics.Type.ERROR));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onFabDragInProgress() {
        track(event("OnFabDragInProgress", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onFabDragStarted() {
        track(event("OnFabDragStarted", Analytics.Type.EVENT));
    }

    /**
     * x and y are floats handed to param unchanged; (120.5f, 300f) sends those two values.
     */
    public void onFabStoppedAtPosition(float x, float y) {
        track(event("OnFabStoppedAtPosition", Analytics.Type.EVENT).param("x", x).param("y", y));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onFailLoadAttachAction() {
        track(event("OnFailLoadAttachAction", Analytics.Type.ERROR));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onFailLoadMessageContentAction() {
        track(event("OnFailLoadMessageContentAction", Analytics.Type.ERROR));
    }

    /**
     * type and action are text and isFromSnackbar a primitive; sendCancelAnalytic takes the same
     * set.
     */
    public void onFastReplyCancel(String type, String action, boolean isFromSnackbar) {
        track(event("OnFastReplyCancel", Analytics.Type.EVENT).param("type", String.valueOf(type)).param("action", String.valueOf(action)).param("isFromSnackbar", isFromSnackbar));
    }

    /**
     * The fast-reply events mostly carry the primitive stage and isDefault pair; this one is
     * tagged EVENT.
     */
    public void onFastReplyCleanInput(boolean stage, boolean isDefault) {
        track(event("OnFastReplyCleanInput", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the clean-input event.
     */
    public void onFastReplyCleanInputInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyCleanInputInThread", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * EVENT with stage and isDefault.
     */
    public void onFastReplyCloseEdit(boolean stage, boolean isDefault) {
        track(event("OnFastReplyCloseEdit", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of close-edit.
     */
    public void onFastReplyCloseEditInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyCloseEditInThread", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * ACTION with stage and isDefault.
     */
    public void onFastReplyItemClicked(boolean stage, boolean isDefault) {
        track(event("OnFastReplyItemClicked", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * ACTION with stage and isDefault.
     */
    public void onFastReplyItemClickedEdit(boolean stage, boolean isDefault) {
        track(event("OnFastReplyItemClickedEdit", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the edit click.
     */
    public void onFastReplyItemClickedEditInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyItemClickedEditInThread", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the item click.
     */
    public void onFastReplyItemClickedInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyItemClickedInThread", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * ACTION with stage and isDefault.
     */
    public void onFastReplyItemClickedSend(boolean stage, boolean isDefault) {
        track(event("OnFastReplyItemClickedSend", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the send click.
     */
    public void onFastReplyItemClickedSendInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyItemClickedSendInThread", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * Tagged VIEW, with stage and isDefault.
     */
    public void onFastReplyOpenFullScreenEdit(boolean stage, boolean isDefault) {
        track(event("OnFastReplyOpenFullScreenEdit", Analytics.Type.VIEW).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the full-screen edit.
     */
    public void onFastReplyOpenFullScreenEditInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyOpenFullScreenEditInThread", Analytics.Type.VIEW).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * EVENT with stage and isDefault.
     */
    public void onFastReplyScrollDetected(boolean stage, boolean isDefault) {
        track(event("OnFastReplyScrollDetected", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the scroll event.
     */
    public void onFastReplyScrollDetectedInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyScrollDetectedInThread", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * Adds the primitive hasUsedSmartReply after stage and isDefault.
     */
    public void onFastReplySendClicked(boolean stage, boolean isDefault, boolean hasUsedSmartReply) {
        track(event("OnFastReplySendClicked", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault).param("hasUsedSmartReply", hasUsedSmartReply));
    }

    /**
     * In-thread twin with the same three primitives.
     */
    public void onFastReplySendClickedInThread(boolean stage, boolean isDefault, boolean hasUsedSmartReply) {
        track(event("OnFastReplySendClickedInThread", Analytics.Type.ACTION).param("stage", stage).param("isDefault", isDefault).param("hasUsedSmartReply", hasUsedSmartReply));
    }

    /**
     * repliesVisible is an int placed before the two flags; (3, false, true) sends all three as
     * given.
     */
    public void onFastReplyShown(int repliesVisible, boolean stage, boolean isDefault) {
        track(event("OnFastReplyShown", Analytics.Type.VIEW).param("repliesVisible", repliesVisible).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the shown event.
     */
    public void onFastReplyShownInThread(int repliesVisible, boolean stage, boolean isDefault) {
        track(event("OnFastReplyShownInThread", Analytics.Type.VIEW).param("repliesVisible", repliesVisible).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * EVENT with stage and isDefault.
     */
    public void onFastReplyToggleToCarousel(boolean stage, boolean isDefault) {
        track(event("OnFastReplyToggleToCarousel", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the carousel toggle.
     */
    public void onFastReplyToggleToCarouselInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyToggleToCarouselInThread", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * EVENT with stage and isDefault.
     */
    public void onFastReplyToggleToEdit(boolean stage, boolean isDefault) {
        track(event("OnFastReplyToggleToEdit", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * In-thread twin of the edit toggle.
     */
    public void onFastReplyToggleToEditInThread(boolean stage, boolean isDefault) {
        track(event("OnFastReplyToggleToEditInThread", Analytics.Type.EVENT).param("stage", stage).param("isDefault", isDefault));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onFilterDeleted() {
        track(event("OnFilterDeleted", Analytics.Type.EVENT));
    }

    /**
     * The fines-view events share company, fineSkin, messageId, status, account, placeOfShowing in
     * this order; this one is tagged ACTION.
     */
    public void onFinesViewCheckFinesClicked(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewCheckFinesClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * Collapsing is tagged VIEW in this group.
     */
    public void onFinesViewCollapsed(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewCollapsed", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the six fines fields.
     */
    public void onFinesViewExpanded(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewExpanded", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six fines fields.
     */
    public void onFinesViewFindOutMoreClicked(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewFindOutMoreClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six fines fields.
     */
    public void onFinesViewPayButtonClicked(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewPayButtonClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * status is replaced by statusBefore and statusAfter after account; tagged VIEW.
     */
    public void onFinesViewPaymentStatusChanged(String company, String fineSkin, String messageId, String account, String statusBefore, String statusAfter, String placeOfShowing) {
        track(event("OnFinesViewPaymentStatusChanged", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("statusBefore", String.valueOf(statusBefore)).param("statusAfter", String.valueOf(statusAfter)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six fines fields.
     */
    public void onFinesViewShowPaymentReceiptClicked(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewShowPaymentReceiptClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six fines fields.
     */
    public void onFinesViewShowPhotosClicked(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewShowPhotosClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the six fines fields.
     */
    public void onFinesViewShown(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewShown", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six fines fields.
     */
    public void onFinesViewUpdateStatusClicked(String company, String fineSkin, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnFinesViewUpdateStatusClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("fineSkin", String.valueOf(fineSkin)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onFolderAdded() {
        track(event("OnFolderAdded", Analytics.Type.EVENT));
    }

    /**
     * folderName is text.
     */
    public void onFolderClick(String folderName) {
        track(event("OnFolderClick", Analytics.Type.ACTION).param("folderName", String.valueOf(folderName)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onFolderDeleted() {
        track(event("OnFolderDeleted", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onFolderRenamed() {
        track(event("OnFolderRenamed", Analytics.Type.EVENT));
    }

    /**
     * advertisingEnabled is a primitive, currentFolderName text, and bannersCount an int.
     */
    public void onFoldersBecomeVisible(boolean advertisingEnabled, String currentFolderName, int bannersCount) {
        track(event("OnFoldersBecomeVisible", Analytics.Type.EVENT).param("advertisingEnabled", advertisingEnabled).param("currentFolderName", String.valueOf(currentFolderName)).param("bannersCount", bannersCount));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onForceExit() {
        track(event("OnForceExit", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onForcedRegVkClick() {
        track(event("OnForcedRegVkClick", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onHideSwipeQuickActionViewWithTutorial() {
        track(event("OnHideSwipeQuickActionViewWithTutorial", Analytics.Type.ACTION));
    }

    /**
     * appId is text.
     */
    public void onInactivePortalNotificationPreferenceClicked(String appId) {
        track(event("OnInactivePortalNotificationPreferenceClicked", Analytics.Type.ACTION).param("appId", String.valueOf(appId)));
    }

    /**
     * url is text; it is passed along as the caller gives it, with no trimming or parsing here.
     */
    public void onInternalApiUrlHandled(String url) {
        track(event("OnInternalApiUrlHandled", Analytics.Type.EVENT).param("url", String.valueOf(url)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onLoadEmptySmartReply() {
        track(event("OnLoadEmptySmartReply", Analytics.Type.EVENT));
    }

    /**
     * error is text and status an int; ("timeout", 0) sends status 0.
     */
    public void onLoadSmartReplyError(String error, int status) {
        track(event("OnLoadSmartReplyError", Analytics.Type.ERROR).param("error", String.valueOf(error)).param("status", status));
    }

    /**
     * Three text fields, with evaluate last.
     */
    public void onMailHeaderViewHolderClick(String mailItemClickName, String currentFolderStatisticName, String evaluate) {
        track(event("OnMailHeaderViewHolderClick", Analytics.Type.ACTION).param("mailItemClickName", String.valueOf(mailItemClickName)).param("currentFolderStatisticName", String.valueOf(currentFolderStatisticName)).param("evaluate", String.valueOf(evaluate)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onMailListFinesMapClicked() {
        track(event("OnMailListFinesMapClicked", Analytics.Type.ACTION));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onMailListFinesMapOpeningError() {
        track(event("OnMailListFinesMapOpeningError", Analytics.Type.ERROR));
    }

    /**
     * messageId, skin, merchant, status and account, all text, in that order.
     */
    public void onMailListFinesPayButtonClicked(String messageId, String skin, String merchant, String status, String account) {
        track(event("OnMailListFinesPayButtonClicked", Analytics.Type.ACTION).param("messageId", String.valueOf(messageId)).param("skin", String.valueOf(skin)).param("merchant", String.valueOf(merchant)).param("status", String.valueOf(status)).param("account", String.valueOf(account)));
    }

    /**
     * RESULT with queryId text.
     */
    public void onMailSearchEmptyResult(String queryId) {
        track(event("OnMailSearchEmptyResult", Analytics.Type.RESULT).param("queryId", String.valueOf(queryId)));
    }

    /**
     * where is text.
     */
    public void onMailSearchIconClicked(String where) {
        track(event("OnMailSearchIconClicked", Analytics.Type.ACTION).param("where", String.valueOf(where)));
    }

    /**
     * where is text, tagged VIEW.
     */
    public void onMailSearchIconShown(String where) {
        track(event("OnMailSearchIconShown", Analytics.Type.VIEW).param("where", String.valueOf(where)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onMailSearchInitializationError() {
        track(event("OnMailSearchInitializationError", Analytics.Type.ERROR));
    }

    /**
     * requestDuration and initDuration arrive as Strings and are sent as written.
     */
    public void onMailSearchNotInitialized(String requestDuration, String initDuration) {
        track(event("OnMailSearchNotInitialized", Analytics.Type.EVENT).param("requestDuration", String.valueOf(requestDuration)).param("initDuration", String.valueOf(initDuration)));
    }

    /**
     * queryId is text and position an int.
     */
    public void onMailSearchResultClicked(String queryId, int position) {
        track(event("OnMailSearchResultClicked", Analytics.Type.ACTION).param("queryId", String.valueOf(queryId)).param("position", position));
    }

    /**
     * Same pair as the click, tagged VIEW.
     */
    public void onMailSearchResultShown(String queryId, int position) {
        track(event("OnMailSearchResultShown", Analytics.Type.VIEW).param("queryId", String.valueOf(queryId)).param("position", position));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onMailViewAppendScriptsFinishedWithContentNull() {
        track(event("OnMailViewAppendScriptsFinishedWithContentNull", Analytics.Type.VIEW));
    }

    /**
     * Three primitive flags; (false, true, false) reports only a null web view.
     */
    public void onMailViewNotReadyForRendering(boolean isNotAdded, boolean webViewNull, boolean contentNull) {
        track(event("OnMailViewNotReadyForRendering", Analytics.Type.VIEW).param("isNotAdded", isNotAdded).param("webViewNull", webViewNull).param("contentNull", contentNull));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onMailViewSettingContentNull() {
        track(event("OnMailViewSettingContentNull", Analytics.Type.VIEW));
    }

    /**
     * account, messageId, skin, merchant, status; a different order from
     * onMailListFinesPayButtonClicked.
     */
    public void onMailsListCloseButtonClicked(String account, String messageId, String skin, String merchant, String status) {
        track(event("OnMailsListCloseButtonClicked", Analytics.Type.ACTION).param("account", String.valueOf(account)).param("messageId", String.valueOf(messageId)).param("skin", String.valueOf(skin)).param("merchant", String.valueOf(merchant)).param("status", String.valueOf(status)));
    }

    /**
     * Same five fields and order as the close button event.
     */
    public void onMailsListPayButtonClicked(String account, String messageId, String skin, String merchant, String status) {
        track(event("OnMailsListPayButtonClicked", Analytics.Type.ACTION).param("account", String.valueOf(account)).param("messageId", String.valueOf(messageId)).param("skin", String.valueOf(skin)).param("merchant", String.valueOf(merchant)).param("status", String.valueOf(status)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onMarusiaInstalled() {
        track(event("OnMarusiaInstalled", Analytics.Type.EVENT));
    }

    /**
     * reason is text.
     */
    public void onMarusiaInstallingCancelled(String reason) {
        track(event("OnMarusiaInstallingCancelled", Analytics.Type.EVENT).param("reason", String.valueOf(reason)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onMarusiaReadMailBubbleClicked() {
        track(event("OnMarusiaReadMailBubbleClicked", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onMarusiaReadMailBubbleShown() {
        track(event("OnMarusiaReadMailBubbleShown", Analytics.Type.VIEW));
    }

    /**
     * isMenuButtonHighlighted is a primitive.
     */
    public void onMenuOpenedStatistics(boolean isMenuButtonHighlighted) {
        track(event("OnMenuOpenedStatistics", Analytics.Type.VIEW).param("isMenuButtonHighlighted", isMenuButtonHighlighted));
    }

    /**
     * Nine parameters: two primitive flags first, six text fields, and the primitive isAMP last.
     */
    public void onMessageShowed(boolean isLaunchFromPush, boolean isCurrentHeaderRead, String trustedUrlName, String currentMailIdOrEmpty, String currentAccount, String mailFolderCategory, String mailCategory, String currentMessageCategory, boolean isAMP) {
        track(event("OnMessageShowed", Analytics.Type.VIEW).param("isLaunchFromPush", isLaunchFromPush).param("isCurrentHeaderRead", isCurrentHeaderRead).param("trustedUrlName", String.valueOf(trustedUrlName)).param("currentMailIdOrEmpty", String.valueOf(currentMailIdOrEmpty)).param("currentAccount", String.valueOf(currentAccount)).param("mailFolderCategory", String.valueOf(mailFolderCategory)).param("mailCategory", String.valueOf(mailCategory)).param("currentMessageCategory", String.valueOf(currentMessageCategory)).param("isAMP", isAMP));
    }

    /**
     * folderId is a long handed to param unchanged.
     */
    public void onMetaThreadDisabled(long folderId) {
        track(event("OnMetaThreadDisabled", Analytics.Type.EVENT).param("folderId", folderId));
    }

    /**
     * Same long folderId as the disabled event.
     */
    public void onMetaThreadEnabled(long folderId) {
        track(event("OnMetaThreadEnabled", Analytics.Type.EVENT).param("folderId", folderId));
    }

    /**
     * folderId as a long.
     */
    public void onMetaThreadFolderSelected(long folderId) {
        track(event("OnMetaThreadFolderSelected", Analytics.Type.EVENT).param("folderId", folderId));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onMetaThreadFolderShown() {
        track(event("OnMetaThreadFolderShown", Analytics.Type.VIEW));
    }

    /**
     * VIEW with folderId as a long.
     */
    public void onMetaThreadOpened(long folderId) {
        track(event("OnMetaThreadOpened", Analytics.Type.VIEW).param("folderId", folderId));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onMetaThreadQaClosedWithoutAction() {
        track(event("OnMetaThreadQaClosedWithoutAction", Analytics.Type.ACTION));
    }

    /**
     * trashType is text.
     */
    public void onMetaThreadQaDeleteAction(String trashType) {
        track(event("OnMetaThreadQaDeleteAction", Analytics.Type.ACTION).param("trashType", String.valueOf(trashType)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onMetaThreadQaMarkAction() {
        track(event("OnMetaThreadQaMarkAction", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onMetaThreadQaShowAction() {
        track(event("OnMetaThreadQaShowAction", Analytics.Type.ACTION));
    }

    /**
     * VIEW with a long folderId.
     */
    public void onMetaThreadShowInFoldersListOnlyDisabled(long folderId) {
        track(event("OnMetaThreadShowInFoldersListOnlyDisabled", Analytics.Type.VIEW).param("folderId", folderId));
    }

    /**
     * VIEW with a long folderId.
     */
    public void onMetaThreadShowInFoldersListOnlyEnabled(long folderId) {
        track(event("OnMetaThreadShowInFoldersListOnlyEnabled", Analytics.Type.VIEW).param("folderId", folderId));
    }

    /**
     * VIEW with a long folderId.
     */
    public void onMetaThreadShown(long folderId) {
        track(event("OnMetaThreadShown", Analytics.Type.VIEW).param("folderId", folderId));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onMetaThreadToMyselfEnabledFromPromoPlate() {
        track(event("OnMetaThreadToMyselfEnabledFromPromoPlate", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onMetaThreadsOptionShown() {
        track(event("OnMetaThreadsOptionShown", Analytics.Type.VIEW));
    }

    /**
     * STATE with action text.
     */
    public void onMetaThreadsOptionStateChanged(String action) {
        track(event("OnMetaThreadsOptionStateChanged", Analytics.Type.STATE).param("action", String.valueOf(action)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onMiniappClicked() {
        track(event("OnMiniappClicked", Analytics.Type.ACTION));
    }

    /**
     * The mobiles-view events share company, messageId, account, placeOfShowing, with no status
     * field.
     */
    public void onMobilesViewCollapsed(String company, String messageId, String account, String placeOfShowing) {
        track(event("OnMobilesViewCollapsed", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the four mobiles fields.
     */
    public void onMobilesViewExpanded(String company, String messageId, String account, String placeOfShowing) {
        track(event("OnMobilesViewExpanded", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the four mobiles fields.
     */
    public void onMobilesViewRefillButtonClicked(String company, String messageId, String account, String placeOfShowing) {
        track(event("OnMobilesViewRefillButtonClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the four mobiles fields.
     */
    public void onMobilesViewShown(String company, String messageId, String account, String placeOfShowing) {
        track(event("OnMobilesViewShown", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * The payment-view events below share company, provider, messageId, status, account,
     * placeOfShowing.
     */
    public void onMonetaViewCollapsed(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewCollapsed", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the six shared fields.
     */
    public void onMonetaViewExpanded(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewExpanded", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six shared fields.
     */
    public void onMonetaViewPayButtonClicked(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewPayButtonClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the six shared fields.
     */
    public void onMonetaViewPaymentCenterOpened(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewPaymentCenterOpened", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * status is split into statusBefore and statusAfter after account.
     */
    public void onMonetaViewPaymentStatusChanged(String company, String provider, String messageId, String account, String statusBefore, String statusAfter, String placeOfShowing) {
        track(event("OnMonetaViewPaymentStatusChanged", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("statusBefore", String.valueOf(statusBefore)).param("statusAfter", String.valueOf(statusAfter)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six shared fields.
     */
    public void onMonetaViewShowPaymentReceiptClicked(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewShowPaymentReceiptClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the six shared fields.
     */
    public void onMonetaViewShown(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewShown", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the six shared fields.
     */
    public void onMonetaViewUpdatePaymentStatusClicked(String company, String provider, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnMonetaViewUpdatePaymentStatusClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * from is text.
     */
    public void onNewActionsAllContactsClicked(String from) {
        track(event("OnNewActionsAllContactsClicked", Analytics.Type.ACTION).param("from", String.valueOf(from)));
    }

    /**
     * position is an int, followed by from as text.
     */
    public void onNewActionsContactClicked(int position, String from) {
        track(event("OnNewActionsContactClicked", Analytics.Type.ACTION).param("position", position).param("from", String.valueOf(from)));
    }

    /**
     * Tagged ACTION though it reports an update, with no parameters.
     */
    public void onNewActionsContactsUpdated() {
        track(event("OnNewActionsContactsUpdated", Analytics.Type.ACTION));
    }

    /**
     * The new-actions entries share fromApp, orderActions, highlightedAction as text; both shown
     * and clicked forms are tagged ACTION.
     */
    public void onNewActionsCreateCallClicked(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateCallClicked", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Shown event tagged ACTION, with the three shared fields.
     */
    public void onNewActionsCreateCallShown(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateCallShown", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields as the call click.
     */
    public void onNewActionsCreateEmailClicked(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateEmailClicked", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields, tagged ACTION.
     */
    public void onNewActionsCreateEmailShown(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateEmailShown", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields.
     */
    public void onNewActionsCreateEventClicked(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateEventClicked", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields.
     */
    public void onNewActionsCreateEventShown(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateEventShown", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields.
     */
    public void onNewActionsCreateTaskClicked(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateTaskClicked", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields.
     */
    public void onNewActionsCreateTaskShown(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsCreateTaskShown", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * from is text, tagged ACTION.
     */
    public void onNewActionsDialogShown(String from) {
        track(event("OnNewActionsDialogShown", Analytics.Type.ACTION).param("from", String.valueOf(from)));
    }

    /**
     * Same three fields as the other new-actions entries.
     */
    public void onNewActionsDictateEmailClicked(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsDictateEmailClicked", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three fields.
     */
    public void onNewActionsDictateEmailShown(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsDictateEmailShown", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Sends only from, unlike the FromActions variant below.
     */
    public void onNewActionsEmailToMyselfClicked(String from) {
        track(event("OnNewActionsEmailToMyselfClicked", Analytics.Type.ACTION).param("from", String.valueOf(from)));
    }

    /**
     * Same three shared fields as the other new-actions entries.
     */
    public void onNewActionsEmailToMyselfClickedFromActions(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsEmailToMyselfClickedFromActions", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * Same three shared fields.
     */
    public void onNewActionsEmailToMyselfShown(String fromApp, String orderActions, String highlightedAction) {
        track(event("OnNewActionsEmailToMyselfShown", Analytics.Type.ACTION).param("fromApp", String.valueOf(fromApp)).param("orderActions", String.valueOf(orderActions)).param("highlightedAction", String.valueOf(highlightedAction)));
    }

    /**
     * suggestType is text and isLink a primitive.
     */
    public void onNewEmailClipboardSuggestApplied(String suggestType, boolean isLink) {
        track(event("OnNewEmailClipboardSuggestApplied", Analytics.Type.EVENT).param("suggestType", String.valueOf(suggestType)).param("isLink", isLink));
    }

    /**
     * Adds the primitive automatically after isLink.
     */
    public void onNewEmailClipboardSuggestDismissed(String suggestType, boolean isLink, boolean automatically) {
        track(event("OnNewEmailClipboardSuggestDismissed", Analytics.Type.EVENT).param("suggestType", String.valueOf(suggestType)).param("isLink", isLink).param("automatically", automatically));
    }

    /**
     * VIEW with suggestType and isLink.
     */
    public void onNewEmailClipboardSuggestShown(String suggestType, boolean isLink) {
        track(event("OnNewEmailClipboardSuggestShown", Analytics.Type.VIEW).param("suggestType", String.valueOf(suggestType)).param("isLink", isLink));
    }

    /**
     * metaThreadsCount is an int.
     */
    public void onNewMetaThreadsSettingsShown(int metaThreadsCount) {
        track(event("OnNewMetaThreadsSettingsShown", Analytics.Type.VIEW).param("metaThreadsCount", metaThreadsCount));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onNullWidgetClickIntent() {
        track(event("OnNullWidgetClickIntent", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onNullWidgetIntentTemplate() {
        track(event("OnNullWidgetIntentTemplate", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenAgendaView() {
        track(event("OnOpenAgendaView", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenCalendarView() {
        track(event("OnOpenCalendarView", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenDayView() {
        track(event("OnOpenDayView", Analytics.Type.VIEW));
    }

    /**
     * nextStage is text.
     */
    public void onOpenMarusiaClicked(String nextStage) {
        track(event("OnOpenMarusiaClicked", Analytics.Type.ACTION).param("nextStage", String.valueOf(nextStage)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenNewEventView() {
        track(event("OnOpenNewEventView", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenNewTaskView() {
        track(event("OnOpenNewTaskView", Analytics.Type.VIEW));
    }

    /**
     * nextStage is text.
     */
    public void onOpenPaymentsScannerClicked(String nextStage) {
        track(event("OnOpenPaymentsScannerClicked", Analytics.Type.ACTION).param("nextStage", String.valueOf(nextStage)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenSettingsView() {
        track(event("OnOpenSettingsView", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOpenTasksView() {
        track(event("OnOpenTasksView", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onOrderPlateShown() {
        track(event("OnOrderPlateShown", Analytics.Type.VIEW));
    }

    /**
     * reason is text.
     */
    public void onPaymentsScannerInstallationCancelled(String reason) {
        track(event("OnPaymentsScannerInstallationCancelled", Analytics.Type.EVENT).param("reason", String.valueOf(reason)));
    }

    /**
     * Reached from CallerIdentificationAnalyticsImpl. Here a primitive boolean goes through
     * String.valueOf, so param gets the text "true" or "false", not the boolean.
     */
    public void onCallerIdentificationSwitched(boolean enabled) {
        track(event("OnCallerIdentificationSwitched", Analytics.Type.ACTION).param("enabled", String.valueOf(enabled)));
    }

    /**
     * Receives the permission key and the action word from
     * CallerIdentificationAnalyticsImpl.permission, for example "phone_state" and "granted".
     */
    public void onCallerIdentificationPermission(String permission, String action) {
        track(event("OnCallerIdentificationPermission", Analytics.Type.EVENT).param("permission", String.valueOf(permission)).param("action", String.valueOf(action)));
    }

    /**
     * action is text, tagged EVENT.
     */
    public void onPhonePermissionRequest(String action) {
        track(event("OnPhonePermissionRequest", Analytics.Type.EVENT).param("action", String.valueOf(action)));
    }

    /**
     * Same action key as the request event, tagged RESULT.
     */
    public void onPhonePermissionResult(String action) {
        track(event("OnPhonePermissionResult", Analytics.Type.RESULT).param("action", String.valueOf(action)));
    }

    /**
     * Two ints; (10, 7) sends expectedAmount 10 and actualAmount 7.
     */
    public void onPopularContactsShowed(int expectedAmount, int actualAmount) {
        track(event("OnPopularContactsShowed", Analytics.Type.VIEW).param("expectedAmount", expectedAmount).param("actualAmount", actualAmount));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onPortalChooseAppsInSettingsShown() {
        track(event("OnPortalChooseAppsInSettingsShown", Analytics.Type.VIEW));
    }

    /**
     * activated is a primitive.
     */
    public void onPortalEnableButtonInSettingsClicked(boolean activated) {
        track(event("OnPortalEnableButtonInSettingsClicked", Analytics.Type.ACTION).param("activated", activated));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onPortalEnableButtonInSettingsShown() {
        track(event("OnPortalEnableButtonInSettingsShown", Analytics.Type.VIEW));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onPortalModeActivated() {
        track(event("OnPortalModeActivated", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onPortalModeLeft() {
        track(event("OnPortalModeLeft", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onPortalModePromoDialogShown() {
        track(event("OnPortalModePromoDialogShown", Analytics.Type.VIEW));
    }

    /**
     * appId is text.
     */
    public void onPortalNotificationPreferenceClicked(String appId) {
        track(event("OnPortalNotificationPreferenceClicked", Analytics.Type.ACTION).param("appId", String.valueOf(appId)));
    }

    /**
     * EVENT with appId text.
     */
    public void onPortalNotificationPreferenceDisabled(String appId) {
        track(event("OnPortalNotificationPreferenceDisabled", Analytics.Type.EVENT).param("appId", String.valueOf(appId)));
    }

    /**
     * EVENT with appId text.
     */
    public void onPortalNotificationPreferenceEnabled(String appId) {
        track(event("OnPortalNotificationPreferenceEnabled", Analytics.Type.EVENT).param("appId", String.valueOf(appId)));
    }

    /**
     * appId is text and isActive a primitive.
     */
    public void onPortalNotificationPreferenceShown(String appId, boolean isActive) {
        track(event("OnPortalNotificationPreferenceShown", Analytics.Type.VIEW).param("appId", String.valueOf(appId)).param("isActive", isActive));
    }

    /**
     * withPromoDialog is a primitive.
     */
    public void onPortalOptionInAccountsMenuClicked(boolean withPromoDialog) {
        track(event("OnPortalOptionInAccountsMenuClicked", Analytics.Type.ACTION).param("withPromoDialog", withPromoDialog));
    }

    /**
     * The map is added through param(Map) between buttonPath and campaign, in argument order.
     */
    public void onPortalPushButtonClicked(String appId, String buttonTitle, String buttonPath, Map<String, String> params, String campaign, String email) {
        track(event("OnPortalPushButtonClicked", Analytics.Type.ACTION).param("appId", String.valueOf(appId)).param("buttonTitle", String.valueOf(buttonTitle)).param("buttonPath", String.valueOf(buttonPath)).param(params).param("campaign", String.valueOf(campaign)).param("email", String.valueOf(email)));
    }

    /**
     * params sits between path and pushCampaign; the campaign key here is pushCampaign, not
     * campaign.
     */
    public void onPortalPushClicked(String appId, String path, Map<String, String> params, String pushCampaign, String email) {
        track(event("OnPortalPushClicked", Analytics.Type.ACTION).param("appId", String.valueOf(appId)).param("path", String.valueOf(path)).param(params).param("pushCampaign", String.valueOf(pushCampaign)).param("email", String.valueOf(email)));
    }

    /**
     * Same layout as the push click, but with the key campaign.
     */
    public void onPortalPushDismissed(String appId, String path, Map<String, String> params, String campaign, String email) {
        track(event("OnPortalPushDismissed", Analytics.Type.EVENT).param("appId", String.valueOf(appId)).param("path", String.valueOf(path)).param(params).param("campaign", String.valueOf(campaign)).param("email", String.valueOf(email)));
    }

    /**
     * Has no path: appId, then the map, then pushCampaign and email.
     */
    public void onPortalPushShowingDenied(String appId, Map<String, String> params, String pushCampaign, String email) {
        track(event("OnPortalPushShowingDenied", Analytics.Type.VIEW).param("appId", String.valueOf(appId)).param(params).param("pushCampaign", String.valueOf(pushCampaign)).param("email", String.valueOf(email)));
    }

    /**
     * Same layout as the push click, tagged VIEW.
     */
    public void onPortalPushShown(String appId, String path, Map<String, String> params, String pushCampaign, String email) {
        track(event("OnPortalPushShown", Analytics.Type.VIEW).param("appId", String.valueOf(appId)).param("path", String.valueOf(path)).param(params).param("pushCampaign", String.valueOf(pushCampaign)).param("email", String.valueOf(email)));
    }

    /**
     * url is text.
     */
    public void onPortalUrlHandled(String url) {
        track(event("OnPortalUrlHandled", Analytics.Type.EVENT).param("url", String.valueOf(url)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onPostExecuteMailListRequest() {
        track(event("OnPostExecuteMailListRequest", Analytics.Type.EVENT));
    }

    /**
     * featureName is text.
     */
    public void onPromoteDialogCancelled(String featureName) {
        track(event("OnPromoteDialogCancelled", Analytics.Type.EVENT).param("featureName", String.valueOf(featureName)));
    }

    /**
     * ACTION with featureName.
     */
    public void onPromoteDialogClickOnTarget(String featureName) {
        track(event("OnPromoteDialogClickOnTarget", Analytics.Type.ACTION).param("featureName", String.valueOf(featureName)));
    }

    /**
     * ACTION with featureName.
     */
    public void onPromoteDialogClickOutsideCircle(String featureName) {
        track(event("OnPromoteDialogClickOutsideCircle", Analytics.Type.ACTION).param("featureName", String.valueOf(featureName)));
    }

    /**
     * EVENT with featureName.
     */
    public void onPromoteDialogGone(String featureName) {
        track(event("OnPromoteDialogGone", Analytics.Type.EVENT).param("featureName", String.valueOf(featureName)));
    }

    /**
     * VIEW with featureName.
     */
    public void onPromoteDialogShown(String featureName) {
        track(event("OnPromoteDialogShown", Analytics.Type.VIEW).param("featureName", String.valueOf(featureName)));
    }

    /**
     * app is text.
     */
    public void onPullToNavigateToApp(String app) {
        track(event("OnPullToNavigateToApp", Analytics.Type.EVENT).param("app", String.valueOf(app)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onPushRegisteredAfterTokenCheck() {
        track(event("OnPushRegisteredAfterTokenCheck", Analytics.Type.EVENT));
    }

    /**
     * result is text.
     */
    public void onPushRegisteredCheckComplete(String result) {
        track(event("OnPushRegisteredCheckComplete", Analytics.Type.EVENT).param("result", String.valueOf(result)));
    }

    /**
     * option is text.
     */
    public void onQuickActionOptionSelected(String option) {
        track(event("OnQuickActionOptionSelected", Analytics.Type.ACTION).param("option", String.valueOf(option)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onQuickActionOptionsDialogClosed() {
        track(event("OnQuickActionOptionsDialogClosed", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onQuickActionOptionsDialogOpened() {
        track(event("OnQuickActionOptionsDialogOpened", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onQuickActionsTutorialShown() {
        track(event("OnQuickActionsTutorialShown", Analytics.Type.ACTION));
    }

    /**
     * errorReason is text, tagged ERROR.
     */
    public void onReattachError(String errorReason) {
        track(event("OnReattachError", Analytics.Type.ERROR).param("errorReason", String.valueOf(errorReason)));
    }

    /**
     * The receipt-view events share company, messageId, status, account, placeOfShowing; some add
     * form in front.
     */
    public void onReceiptViewCollapsed(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewCollapsed", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the five receipt fields.
     */
    public void onReceiptViewExpanded(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewExpanded", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the five receipt fields.
     */
    public void onReceiptViewFindOutMoreClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewFindOutMoreClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * ACTION with the five receipt fields.
     */
    public void onReceiptViewPayButtonClicked(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewPayButtonClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * status is split into statusBefore and statusAfter after account.
     */
    public void onReceiptViewPaymentStatusChanged(String company, String messageId, String account, String statusBefore, String statusAfter, String placeOfShowing) {
        track(event("OnReceiptViewPaymentStatusChanged", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("account", String.valueOf(account)).param("statusBefore", String.valueOf(statusBefore)).param("statusAfter", String.valueOf(statusAfter)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * Puts form before the five receipt fields.
     */
    public void onReceiptViewShowPaymentReceiptClicked(String form, String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewShowPaymentReceiptClicked", Analytics.Type.ACTION).param("form", String.valueOf(form)).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * Same six fields as the payment-receipt click.
     */
    public void onReceiptViewShowReceiptClicked(String form, String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewShowReceiptClicked", Analytics.Type.ACTION).param("form", String.valueOf(form)).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * VIEW with the five receipt fields.
     */
    public void onReceiptViewShown(String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewShown", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * form plus the five receipt fields.
     */
    public void onReceiptViewUpdatePaymentStatusClicked(String form, String company, String messageId, String status, String account, String placeOfShowing) {
        track(event("OnReceiptViewUpdatePaymentStatusClicked", Analytics.Type.ACTION).param("form", String.valueOf(form)).param("company", String.valueOf(company)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)).param("account", String.valueOf(account)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * company, provider and placeOfShowing, all text.
     */
    public void onRedesignedPaymentPlateMapClicked(String company, String provider, String placeOfShowing) {
        track(event("OnRedesignedPaymentPlateMapClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * Adds the primitives hasMap and hasDiscount after the three text fields.
     */
    public void onRedesignedPaymentPlatePayButtonClicked(String company, String provider, String placeOfShowing, boolean hasMap, boolean hasDiscount) {
        track(event("OnRedesignedPaymentPlatePayButtonClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("placeOfShowing", String.valueOf(placeOfShowing)).param("hasMap", hasMap).param("hasDiscount", hasDiscount));
    }

    /**
     * photosCount and photoIndex are ints; (4, 2) marks the third photo only if the index counts
     * from zero, which this method does not decide.
     */
    public void onRedesignedPaymentPlatePhotoClicked(String company, String provider, String placeOfShowing, int photosCount, int photoIndex) {
        track(event("OnRedesignedPaymentPlatePhotoClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("placeOfShowing", String.valueOf(placeOfShowing)).param("photosCount", photosCount).param("photoIndex", photoIndex));
    }

    /**
     * The same three text fields.
     */
    public void onRedesignedPaymentPlateRefreshStatusClicked(String company, String provider, String placeOfShowing) {
        track(event("OnRedesignedPaymentPlateRefreshStatusClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * The same three text fields.
     */
    public void onRedesignedPaymentPlateShowReceiptClicked(String company, String provider, String placeOfShowing) {
        track(event("OnRedesignedPaymentPlateShowReceiptClicked", Analytics.Type.ACTION).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("placeOfShowing", String.valueOf(placeOfShowing)));
    }

    /**
     * Nine parameters: four text fields, hasMap, three int counts, then hasDiscount.
     */
    public void onRedesignedPaymentPlateShown(String company, String provider, String status, String placeOfShowing, boolean hasMap, int chipsCount, int keyValuePairsCount, int photosCount, boolean hasDiscount) {
        track(event("OnRedesignedPaymentPlateShown", Analytics.Type.VIEW).param("company", String.valueOf(company)).param("provider", String.valueOf(provider)).param("status", String.valueOf(status)).param("placeOfShowing", String.valueOf(placeOfShowing)).param("hasMap", hasMap).param("chipsCount", chipsCount).param("keyValuePairsCount", keyValuePairsCount).param("photosCount", photosCount).param("hasDiscount", hasDiscount));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onRegisterWithVKC() {
        track(event("OnRegisterWithVKC", Analytics.Type.EVENT));
    }

    /**
     * result is text.
     */
    public void onRegisteredAfterAppUpgrade(String result) {
        track(event("OnRegisteredAfterAppUpgrade", Analytics.Type.EVENT).param("result", String.valueOf(result)));
    }

    /**
     * The search filter events each send only queryId as text.
     */
    public void onSearchFilterAll(String queryId) {
        track(event("OnSearchFilterAll", Analytics.Type.EVENT).param("queryId", String.valueOf(queryId)));
    }

    /**
     * queryId only.
     */
    public void onSearchFilterFrom(String queryId) {
        track(event("OnSearchFilterFrom", Analytics.Type.EVENT).param("queryId", String.valueOf(queryId)));
    }

    /**
     * queryId only.
     */
    public void onSearchFilterMore(String queryId) {
        track(event("OnSearchFilterMore", Analytics.Type.EVENT).param("queryId", String.valueOf(queryId)));
    }

    /**
     * queryId only.
     */
    public void onSearchFilterSubject(String queryId) {
        track(event("OnSearchFilterSubject", Analytics.Type.EVENT).param("queryId", String.valueOf(queryId)));
    }

    /**
     * queryId only.
     */
    public void onSearchFilterTo(String queryId) {
        track(event("OnSearchFilterTo", Analytics.Type.EVENT).param("queryId", String.valueOf(queryId)));
    }

    /**
     * isHighlighted arrives as a String, unlike the primitive in openSettingsAction, so it is sent
     * as written.
     */
    public void onSettingsClicked(String isHighlighted) {
        track(event("OnSettingsClicked", Analytics.Type.ACTION).param("isHighlighted", String.valueOf(isHighlighted)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onShareAppsClick() {
        track(event("OnShareAppsClick", Analytics.Type.ACTION));
    }

    /**
     * isOnlyShop is a primitive.
     */
    public void onShowOrderDetails(boolean isOnlyShop) {
        track(event("OnShowOrderDetails", Analytics.Type.VIEW).param("isOnlyShop", isOnlyShop));
    }

    /**
     * hasDetails is a primitive.
     */
    public void onShowOrderItemDetails(boolean hasDetails) {
        track(event("OnShowOrderItemDetails", Analytics.Type.VIEW).param("hasDetails", hasDetails));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void onShowPhonePermissionRequestView() {
        track(event("OnShowPhonePermissionRequestView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onShowSwipeQuickActionViewWithTutorial() {
        track(event("OnShowSwipeQuickActionViewWithTutorial", Analytics.Type.ACTION));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void onSignupPrepareError() {
        track(event("OnSignupPrepareError", Analytics.Type.ERROR));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onSkipRegistrationWithVkc() {
        track(event("OnSkipRegistrationWithVkc", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onSupportButtonClick() {
        track(event("OnSupportButtonClick", Analytics.Type.ACTION));
    }

    /**
     * days and time arrive as Strings.
     */
    public void onTaxiPlateButtonShown(String days, String time) {
        track(event("OnTaxiPlateButtonShown", Analytics.Type.VIEW).param("days", String.valueOf(days)).param("time", String.valueOf(time)));
    }

    /**
     * days and time.
     */
    public void onTaxiPlateMapOpened(String days, String time) {
        track(event("OnTaxiPlateMapOpened", Analytics.Type.VIEW).param("days", String.valueOf(days)).param("time", String.valueOf(time)));
    }

    /**
     * days and time.
     */
    public void onTaxiPlateMarketOpened(String days, String time) {
        track(event("OnTaxiPlateMarketOpened", Analytics.Type.VIEW).param("days", String.valueOf(days)).param("time", String.valueOf(time)));
    }

    /**
     * Adds city and account after days and time.
     */
    public void onTaxiPlateShown(String days, String time, String city, String account) {
        track(event("OnTaxiPlateShown", Analytics.Type.VIEW).param("days", String.valueOf(days)).param("time", String.valueOf(time)).param("city", String.valueOf(city)).param("account", String.valueOf(account)));
    }

    /**
     * EVENT with days and time.
     */
    public void onTaxiPlateTaxiRequested(String days, String time) {
        track(event("OnTaxiPlateTaxiRequested", Analytics.Type.EVENT).param("days", String.valueOf(days)).param("time", String.valueOf(time)));
    }

    /**
     * theme is text.
     */
    public void onThemeSelected(String theme) {
        track(event("OnThemeSelected", Analytics.Type.EVENT).param("theme", String.valueOf(theme)));
    }

    /**
     * count is an int and countBucket text.
     */
    public void onToMyselfMetaThreadArchiveSelectedItems(int count, String countBucket) {
        track(event("OnToMyselfMetaThreadArchiveSelectedItems", Analytics.Type.EVENT).param("count", count).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * filter is text.
     */
    public void onToMyselfMetaThreadFilterApplied(String filter) {
        track(event("OnToMyselfMetaThreadFilterApplied", Analytics.Type.EVENT).param("filter", String.valueOf(filter)));
    }

    /**
     * count is an int.
     */
    public void onToMyselfMetaThreadFlagMails(int count) {
        track(event("OnToMyselfMetaThreadFlagMails", Analytics.Type.EVENT).param("count", count));
    }

    /**
     * count is an int.
     */
    public void onToMyselfMetaThreadMarkMailsRead(int count) {
        track(event("OnToMyselfMetaThreadMarkMailsRead", Analytics.Type.EVENT).param("count", count));
    }

    /**
     * count is an int.
     */
    public void onToMyselfMetaThreadMarkMailsUnread(int count) {
        track(event("OnToMyselfMetaThreadMarkMailsUnread", Analytics.Type.EVENT).param("count", count));
    }

    /**
     * int count with countBucket text.
     */
    public void onToMyselfMetaThreadMarkNoSpamSelectedItems(int count, String countBucket) {
        track(event("OnToMyselfMetaThreadMarkNoSpamSelectedItems", Analytics.Type.EVENT).param("count", count).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * int count with countBucket text.
     */
    public void onToMyselfMetaThreadMarkSpamSelectedItems(int count, String countBucket) {
        track(event("OnToMyselfMetaThreadMarkSpamSelectedItems", Analytics.Type.EVENT).param("count", count).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * int count with countBucket text.
     */
    public void onToMyselfMetaThreadMoveSelectedItems(int count, String countBucket) {
        track(event("OnToMyselfMetaThreadMoveSelectedItems", Analytics.Type.EVENT).param("count", count).param("countBucket", String.valueOf(countBucket)));
    }

    /**
     * Adds trashType after countBucket.
     */
    public void onToMyselfMetaThreadMoveToBinSelectedItems(int count, String countBucket, String trashType) {
        track(event("OnToMyselfMetaThreadMoveToBinSelectedItems", Analytics.Type.EVENT).param("count", count).param("countBucket", String.valueOf(countBucket)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * RESULT with action text.
     */
    public void onToMyselfMetaThreadSavingPreferenceSuccess(String action) {
        track(event("OnToMyselfMetaThreadSavingPreferenceSuccess", Analytics.Type.RESULT).param("action", String.valueOf(action)));
    }

    /**
     * count is an int.
     */
    public void onToMyselfMetaThreadUnflagMails(int count) {
        track(event("OnToMyselfMetaThreadUnflagMails", Analytics.Type.EVENT).param("count", count));
    }

    /**
     * STATE with action text.
     */
    public void onToMyselfOptionStateChanged(String action) {
        track(event("OnToMyselfOptionStateChanged", Analytics.Type.STATE).param("action", String.valueOf(action)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void onTodoStarted() {
        track(event("OnTodoStarted", Analytics.Type.EVENT));
    }

    /**
     * urlType is text.
     */
    public void onTrustedUrlClicked(String urlType) {
        track(event("OnTrustedUrlClicked", Analytics.Type.ACTION).param("urlType", String.valueOf(urlType)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void onVideocallsInMenuClicked() {
        track(event("OnVideocallsInMenuClicked", Analytics.Type.ACTION));
    }

    /**
     * value1 then source, both text.
     */
    public void oneTimeCode(String value1, String source) {
        track(event("OneTimeCode", Analytics.Type.EVENT).param("value1", String.valueOf(value1)).param("source", String.valueOf(source)));
    }

    /**
     * value1 is text, tagged ACTION.
     */
    public void oneTimeCodeAction(String value1) {
        track(event("OneTimeCodeAction", Analytics.Type.ACTION).param("value1", String.valueOf(value1)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void oneTimeCodeActionClick() {
        track(event("OneTimeCodeActionClick", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void oneTimeCodeView() {
        track(event("OneTimeCodeView", Analytics.Type.VIEW));
    }

    /**
     * isHighlighted is a primitive here.
     */
    public void openSettingsAction(boolean isHighlighted) {
        track(event("OpenSettingsAction", Analytics.Type.ACTION).param("isHighlighted", isHighlighted));
    }

    /**
     * The confirm-dialog events each send one eventName text.
     */
    public void operationConfirmDialogCancel(String eventName) {
        track(event("OperationConfirmDialogCancel", Analytics.Type.EVENT).param("eventName", String.valueOf(eventName)));
    }

    /**
     * eventName only.
     */
    public void operationConfirmDialogConfirm(String eventName) {
        track(event("OperationConfirmDialogConfirm", Analytics.Type.EVENT).param("eventName", String.valueOf(eventName)));
    }

    /**
     * VIEW with eventName.
     */
    public void operationConfirmDialogShow(String eventName) {
        track(event("OperationConfirmDialogShow", Analytics.Type.VIEW).param("eventName", String.valueOf(eventName)));
    }

    /**
     * EVENT with eventName.
     */
    public void operationConfirmDialogToggleCheckBox(String eventName) {
        track(event("OperationConfirmDialogToggleCheckBox", Analytics.Type.EVENT).param("eventName", String.valueOf(eventName)));
    }

    /**
     * action is text.
     */
    public void outdateSendingConfirmationAction(String action) {
        track(event("OutdateSendingConfirmationAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void outdateSendingConfirmationView() {
        track(event("OutdateSendingConfirmationView", Analytics.Type.VIEW));
    }

    /**
     * outgoingCall is a primitive and position an int.
     */
    public void participantAddContact(boolean outgoingCall, int position) {
        track(event("ParticipantAddContact", Analytics.Type.EVENT).param("outgoingCall", outgoingCall).param("position", position));
    }

    /**
     * current then first, both text.
     */
    public void partnerBuildEvent(String current, String first) {
        track(event("PartnerBuildEvent", Analytics.Type.EVENT).param("current", String.valueOf(current)).param("first", String.valueOf(first)));
    }

    /**
     * serviceType then step, both text.
     */
    public void passAuthView(String serviceType, String step) {
        track(event("PassAuthView", Analytics.Type.VIEW).param("serviceType", String.valueOf(serviceType)).param("step", String.valueOf(step)));
    }

    /**
     * action is text.
     */
    public void permissionReqInstrAction(String action) {
        track(event("PermissionReqInstrAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void permissionsRequiredActionEnabled() {
        track(event("PermissionsRequiredActionEnabled", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void permissionsRequiredView() {
        track(event("PermissionsRequiredView", Analytics.Type.VIEW));
    }

    /**
     * action is text.
     */
    public void phoneNumberAction(String action) {
        track(event("PhoneNumberAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * errorName is text.
     */
    public void phoneNumberError(String errorName) {
        track(event("PhoneNumberError", Analytics.Type.ERROR).param("errorName", String.valueOf(errorName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void phoneNumberView() {
        track(event("PhoneNumberView", Analytics.Type.VIEW));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void pinEnterResultFailed() {
        track(event("PinEnterResultFailed", Analytics.Type.ERROR));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void pinEnterResultSuccess() {
        track(event("PinEnterResultSuccess", Analytics.Type.RESULT));
    }

    /**
     * Three ints in the order unreadCount, accountPosition, accountsCount; (4, 0, 2) sends them as
     * given.
     */
    public void portalWidgetAccountClicked(int unreadCount, int accountPosition, int accountsCount) {
        track(event("PortalWidgetAccountClicked", Analytics.Type.ACTION).param("unreadCount", unreadCount).param("accountPosition", accountPosition).param("accountsCount", accountsCount));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void portalWidgetMailToMyselfClicked() {
        track(event("PortalWidgetMailToMyselfClicked", Analytics.Type.ACTION));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void portalWidgetNetworkRequestError() {
        track(event("PortalWidgetNetworkRequestError", Analytics.Type.ERROR));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void portalWidgetNetworkRequestSuccess() {
        track(event("PortalWidgetNetworkRequestSuccess", Analytics.Type.RESULT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void portalWidgetNewEmailClicked() {
        track(event("PortalWidgetNewEmailClicked", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void portalWidgetOpenCurrencies() {
        track(event("PortalWidgetOpenCurrencies", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void portalWidgetOpenSearch() {
        track(event("PortalWidgetOpenSearch", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void portalWidgetOpenWeather() {
        track(event("PortalWidgetOpenWeather", Analytics.Type.VIEW));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void portalWidgetRemoved() {
        track(event("PortalWidgetRemoved", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void portalWidgetRetryButtonClicked() {
        track(event("PortalWidgetRetryButtonClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void portalWidgetSignInClicked() {
        track(event("PortalWidgetSignInClicked", Analytics.Type.ACTION));
    }

    /**
     * installedCount and updatedCount are ints.
     */
    public void portalWidgetUpdate(int installedCount, int updatedCount) {
        track(event("PortalWidgetUpdate", Analytics.Type.EVENT).param("installedCount", installedCount).param("updatedCount", updatedCount));
    }

    /**
     * smartReply is a primitive.
     */
    public void prefetchBodySmartReplyEvent(boolean smartReply) {
        track(event("PrefetchBodySmartReplyEvent", Analytics.Type.EVENT).param("smartReply", smartReply));
    }

    /**
     * value is text, tagged ERROR.
     */
    public void processError(String value) {
        track(event("ProcessError", Analytics.Type.ERROR).param("value", String.valueOf(value)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void processNextButtonClicked() {
        track(event("ProcessNextButtonClicked", Analytics.Type.ACTION));
    }

    /**
     * packageName and message, both text.
     */
    public void profileShareErrorInternal(String packageName, String message) {
        track(event("ProfileShareErrorInternal", Analytics.Type.ERROR).param("packageName", String.valueOf(packageName)).param("message", String.valueOf(message)));
    }

    /**
     * packageName is text.
     */
    public void profileShareErrorInvalidCertificate(String packageName) {
        track(event("ProfileShareErrorInvalidCertificate", Analytics.Type.ERROR).param("packageName", String.valueOf(packageName)));
    }

    /**
     * packageName is text.
     */
    public void profileShareErrorUnknownPackage(String packageName) {
        track(event("ProfileShareErrorUnknownPackage", Analytics.Type.ERROR).param("packageName", String.valueOf(packageName)));
    }

    /**
     * EVENT with packageName.
     */
    public void profileShareNoProfiles(String packageName) {
        track(event("ProfileShareNoProfiles", Analytics.Type.EVENT).param("packageName", String.valueOf(packageName)));
    }

    /**
     * callerPackageName is text and size an int.
     */
    public void profileShareOk(String callerPackageName, int size) {
        track(event("ProfileShareOk", Analytics.Type.EVENT).param("callerPackageName", String.valueOf(callerPackageName)).param("size", size));
    }

    /**
     * hasSmartReplies is a String while hasStageSmartReplies and isDefault are primitives; there
     * are six parameters in declaration order.
     */
    public void pushAction(String action, String hasSmartReplies, boolean hasStageSmartReplies, String pushType, String category, boolean isDefault) {
        track(event("PushAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("hasSmartReplies", String.valueOf(hasSmartReplies)).param("hasStageSmartReplies", hasStageSmartReplies).param("pushType", String.valueOf(pushType)).param("category", String.valueOf(category)).param("isDefault", isDefault));
    }

    /**
     * The QR login events each send only step as text.
     */
    public void qrWebLoginChooseAccountClosed(String step) {
        track(event("QrWebLoginChooseAccountClosed", Analytics.Type.EVENT).param("step", String.valueOf(step)));
    }

    /**
     * step only.
     */
    public void qrWebLoginChooseAccountSelected(String step) {
        track(event("QrWebLoginChooseAccountSelected", Analytics.Type.EVENT).param("step", String.valueOf(step)));
    }

    /**
     * VIEW with step.
     */
    public void qrWebLoginChooseAccountShown(String step) {
        track(event("QrWebLoginChooseAccountShown", Analytics.Type.VIEW).param("step", String.valueOf(step)));
    }

    /**
     * step only.
     */
    public void qrWebLoginConfirmCancel(String step) {
        track(event("QrWebLoginConfirmCancel", Analytics.Type.EVENT).param("step", String.valueOf(step)));
    }

    /**
     * step only.
     */
    public void qrWebLoginConfirmClosed(String step) {
        track(event("QrWebLoginConfirmClosed", Analytics.Type.EVENT).param("step", String.valueOf(step)));
    }

    /**
     * step only.
     */
    public void qrWebLoginConfirmOk(String step) {
        track(event("QrWebLoginConfirmOk", Analytics.Type.EVENT).param("step", String.valueOf(step)));
    }

    /**
     * VIEW with step.
     */
    public void qrWebLoginConfirmShown(String step) {
        track(event("QrWebLoginConfirmShown", Analytics.Type.VIEW).param("step", String.valueOf(step)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void qrWebLoginExpiredTokenError() {
        track(event("QrWebLoginExpiredTokenError", Analytics.Type.ERROR));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void qrWebLoginFeatureDisabled() {
        track(event("QrWebLoginFeatureDisabled", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void qrWebLoginNoAccountsPopupLearnMoreClicked() {
        track(event("QrWebLoginNoAccountsPopupLearnMoreClicked", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void qrWebLoginNoAccountsPopupShown() {
        track(event("QrWebLoginNoAccountsPopupShown", Analytics.Type.VIEW));
    }

    /**
     * error is text.
     */
    public void qrWebLoginRequestError(String error) {
        track(event("QrWebLoginRequestError", Analytics.Type.ERROR).param("error", String.valueOf(error)));
    }

    /**
     * RESULT with step.
     */
    public void qrWebLoginSuccess(String step) {
        track(event("QrWebLoginSuccess", Analytics.Type.RESULT).param("step", String.valueOf(step)));
    }

    /**
     * The quick-action thread events share the primitive threadsEnabled and metaThreadFolder as
     * text.
     */
    public void quickActionArchive(boolean threadsEnabled, String metaThreadFolder) {
        track(event("QuickActionArchive", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * The same pair.
     */
    public void quickActionDeleteThread(boolean threadsEnabled, String metaThreadFolder) {
        track(event("QuickActionDeleteThread", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * The same pair.
     */
    public void quickActionMarkNoSpamThread(boolean threadsEnabled, String metaThreadFolder) {
        track(event("QuickActionMarkNoSpamThread", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * The same pair.
     */
    public void quickActionMarkSpamThread(boolean threadsEnabled, String metaThreadFolder) {
        track(event("QuickActionMarkSpamThread", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * Adds nameForLogger after the pair.
     */
    public void quickActionMarkThread(boolean threadsEnabled, String metaThreadFolder, String nameForLogger) {
        track(event("QuickActionMarkThread", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("nameForLogger", String.valueOf(nameForLogger)));
    }

    /**
     * The same pair.
     */
    public void quickActionMoveThread(boolean threadsEnabled, String metaThreadFolder) {
        track(event("QuickActionMoveThread", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * Adds trashType after the pair.
     */
    public void quickActionMoveToBinThread(boolean threadsEnabled, String metaThreadFolder, String trashType) {
        track(event("QuickActionMoveToBinThread", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)).param("trashType", String.valueOf(trashType)));
    }

    /**
     * result is text.
     */
    public void rateAppResult(String result) {
        track(event("RateAppResult", Analytics.Type.RESULT).param("result", String.valueOf(result)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void rateAppView() {
        track(event("RateAppView", Analytics.Type.VIEW));
    }

    /**
     * willLogout is a primitive and status text.
     */
    public void refreshAccessTokenFailedEvent(boolean willLogout, String status) {
        track(event("RefreshAccessTokenFailedEvent", Analytics.Type.ERROR).param("willLogout", willLogout).param("status", String.valueOf(status)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void regShareEmailChooserShown() {
        track(event("RegShareEmailChooserShown", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void regShareSmsChooserShown() {
        track(event("RegShareSmsChooserShown", Analytics.Type.VIEW));
    }

    /**
     * hasWeakPass is a primitive.
     */
    public void registrationActionRegistrationNextClick(boolean hasWeakPass) {
        track(event("RegistrationActionRegistrationNextClick", Analytics.Type.ACTION).param("hasWeakPass", hasWeakPass));
    }

    /**
     * isChecked is a primitive.
     */
    public void registrationActionUserAgreement(boolean isChecked) {
        track(event("RegistrationActionUserAgreement", Analytics.Type.ACTION).param("isChecked", isChecked));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void registrationCaptchaDoneClick() {
        track(event("RegistrationCaptchaDoneClick", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationCaptchaLoadCaptcha() {
        track(event("RegistrationCaptchaLoadCaptcha", Analytics.Type.EVENT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void registrationCaptchaLoadCaptchaError() {
        track(event("RegistrationCaptchaLoadCaptchaError", Analytics.Type.ERROR));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void registrationCaptchaLoadCaptchaSuccess() {
        track(event("RegistrationCaptchaLoadCaptchaSuccess", Analytics.Type.RESULT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void registrationCaptchaRegistrationCaptchaError() {
        track(event("RegistrationCaptchaRegistrationCaptchaError", Analytics.Type.ERROR));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void registrationCaptchaRegistrationError() {
        track(event("RegistrationCaptchaRegistrationError", Analytics.Type.ERROR));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void registrationCaptchaRegistrationSuccess() {
        track(event("RegistrationCaptchaRegistrationSuccess", Analytics.Type.RESULT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationCaptchaSwitchToSmsCode() {
        track(event("RegistrationCaptchaSwitchToSmsCode", Analytics.Type.EVENT));
    }

    /**
     * from is text.
     */
    public void registrationCaptchaView(String from) {
        track(event("RegistrationCaptchaView", Analytics.Type.VIEW).param("from", String.valueOf(from)));
    }

    /**
     * flow is text; the event name keeps its spelling exactly as written.
     */
    public void registrationCaptchaViewTypeRecapthca(String flow) {
        track(event("RegistrationCaptchaViewTypeRecapthca", Analytics.Type.VIEW).param("flow", String.valueOf(flow)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationCheckCaptcha() {
        track(event("RegistrationCheckCaptcha", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationCheckCode() {
        track(event("RegistrationCheckCode", Analytics.Type.EVENT));
    }

    /**
     * error then place, both text.
     */
    public void registrationError(String error, String place) {
        track(event("RegistrationError", Analytics.Type.ERROR).param("error", String.valueOf(error)).param("place", String.valueOf(place)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationInternetRu() {
        track(event("RegistrationInternetRu", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationInternetRuFromDeeplink() {
        track(event("RegistrationInternetRuFromDeeplink", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationLoadCaptcha() {
        track(event("RegistrationLoadCaptcha", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationMycom() {
        track(event("RegistrationMycom", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void registrationOpenConfirmation() {
        track(event("RegistrationOpenConfirmation", Analytics.Type.VIEW));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationRequestCode() {
        track(event("RegistrationRequestCode", Analytics.Type.EVENT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void registrationResultError() {
        track(event("RegistrationResultError", Analytics.Type.ERROR));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void registrationResultLoadCaptchaError() {
        track(event("RegistrationResultLoadCaptchaError", Analytics.Type.ERROR));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void registrationResultLoadCaptchaSuccess() {
        track(event("RegistrationResultLoadCaptchaSuccess", Analytics.Type.RESULT));
    }

    /**
     * Shares RegistrationResultSuccess with the five-argument overload; this one sends no
     * parameters.
     */
    public void registrationResultSuccess() {
        track(event("RegistrationResultSuccess", Analytics.Type.RESULT));
    }

    /**
     * Same event name, with five text fields; isRestore and hasActiveAcc are Strings, sent as
     * written.
     */
    public void registrationResultSuccess(String restoreType, String isRestore, String hasActiveAcc, String from, String bindType) {
        track(event("RegistrationResultSuccess", Analytics.Type.RESULT).param("restoreType", String.valueOf(restoreType)).param("isRestore", String.valueOf(isRestore)).param("hasActiveAcc", String.valueOf(hasActiveAcc)).param("from", String.valueOf(from)).param("bindType", String.valueOf(bindType)));
    }

    /**
     * Ten parameters: three int counters, then seven primitive flags in declaration order.
     */
    public void registrationSignUp(int localErrorCount, int serverErrorsCount, int nextButtonClicksCount, boolean hasEmailAlreadyExistsErrors, boolean hasNameErrors, boolean hasSecondNameErrors, boolean hasGenderErrors, boolean isSuggestedEmailClicked, boolean isSuggestedEmailUsed, boolean isBirthDayChosen) {
        track(event("RegistrationSignUp", Analytics.Type.EVENT).param("localErrorCount", localErrorCount).param("serverErrorsCount", serverErrorsCount).param("nextButtonClicksCount", nextButtonClicksCount).param("hasEmailAlreadyExistsErrors", hasEmailAlreadyExistsErrors).param("hasNameErrors", hasNameErrors).param("hasSecondNameErrors", hasSecondNameErrors).param("hasGenderErrors", hasGenderErrors).param("isSuggestedEmailClicked", isSuggestedEmailClicked).param("isSuggestedEmailUsed", isSuggestedEmailUsed).param("isBirthDayChosen", isBirthDayChosen));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void registrationSwitchToQuestion() {
        track(event("RegistrationSwitchToQuestion", Analytics.Type.EVENT));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void registrationView() {
        track(event("RegistrationView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void registrationViewActionLeave() {
        track(event("RegistrationViewActionLeave", Analytics.Type.ACTION));
    }

    /**
     * from is text.
     */
    public void registrationViewActionOpen(String from) {
        track(event("RegistrationViewActionOpen", Analytics.Type.ACTION).param("from", String.valueOf(from)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void registrationViewLocalChecksPassed() {
        track(event("RegistrationViewLocalChecksPassed", Analytics.Type.VIEW));
    }

    /**
     * isChecked is a primitive, under a VIEW tag.
     */
    public void registrationViewPassword(boolean isChecked) {
        track(event("RegistrationViewPassword", Analytics.Type.VIEW).param("isChecked", isChecked));
    }

    /**
     * from is text.
     */
    public void registrationViewReturnWeakPassword(String from) {
        track(event("RegistrationViewReturnWeakPassword", Analytics.Type.VIEW).param("from", String.valueOf(from)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void reload() {
        track(event("Reload", Analytics.Type.EVENT));
    }

    /**
     * Three primitive flags: hasStageSmartReply, beenViewed, isDefault.
     */
    public void replyWithoutSmartReply(boolean hasStageSmartReply, boolean beenViewed, boolean isDefault) {
        track(event("ReplyWithoutSmartReply", Analytics.Type.EVENT).param("hasStageSmartReply", hasStageSmartReply).param("beenViewed", beenViewed).param("isDefault", isDefault));
    }

    /**
     * Shares ReportShrinkFail with the overload below, sending only result.
     */
    public void reportShrinkFail(String result) {
        track(event("ReportShrinkFail", Analytics.Type.ERROR).param("result", String.valueOf(result)));
    }

    /**
     * Same event name, adding classFailed after result.
     */
    public void reportShrinkFail(String result, String classFailed) {
        track(event("ReportShrinkFail", Analytics.Type.ERROR).param("result", String.valueOf(result)).param("classFailed", String.valueOf(classFailed)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void reportShrinkRestart() {
        track(event("ReportShrinkRestart", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void reportShrinkStart() {
        track(event("ReportShrinkStart", Analytics.Type.EVENT));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void reportShrinkSuccess() {
        track(event("ReportShrinkSuccess", Analytics.Type.RESULT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void requestDeleteAccount() {
        track(event("RequestDeleteAccount", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void requestMakeCall() {
        track(event("RequestMakeCall", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void restoreByCodeActionClick() {
        track(event("RestoreByCodeActionClick", Analytics.Type.ACTION));
    }

    /**
     * Same two primitives as editUpdateFilter, under the SaveFilter name.
     */
    public void saveFilter(boolean markAsRead, boolean applyToInbox) {
        track(event("SaveFilter", Analytics.Type.EVENT).param("markAsRead", markAsRead).param("applyToInbox", applyToInbox));
    }

    /**
     * tabName is text.
     */
    public void scheduleSendAction(String tabName) {
        track(event("ScheduleSendAction", Analytics.Type.ACTION).param("tabName", String.valueOf(tabName)));
    }

    /**
     * tabName is text.
     */
    public void scheduleSendActionCancel(String tabName) {
        track(event("ScheduleSendActionCancel", Analytics.Type.ACTION).param("tabName", String.valueOf(tabName)));
    }

    /**
     * delay arrives as a String and is sent before tabName.
     */
    public void scheduleSendActionOk(String delay, String tabName) {
        track(event("ScheduleSendActionOk", Analytics.Type.ACTION).param("delay", String.valueOf(delay)).param("tabName", String.valueOf(tabName)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void scheduleSendError() {
        track(event("ScheduleSendError", Analytics.Type.ERROR));
    }

    /**
     * delay is text, tagged RESULT.
     */
    public void scheduleSendSuccess(String delay) {
        track(event("ScheduleSendSuccess", Analytics.Type.RESULT).param("delay", String.valueOf(delay)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void searchActionToggleAdvancedSearch() {
        track(event("SearchActionToggleAdvancedSearch", Analytics.Type.ACTION));
    }

    /**
     * The String parameter named event does not hide the static event method, because Java keeps
     * method and variable names apart.
     */
    public void searchEvent(String event, String type) {
        track(event("SearchEvent", Analytics.Type.EVENT).param("event", String.valueOf(event)).param("type", String.valueOf(type)));
    }

    /**
     * from is text.
     */
    public void searchMailsFromContact(String from) {
        track(event("SearchMailsFromContact", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * from is text.
     */
    public void searchMailsFromContactWithAttachments(String from) {
        track(event("SearchMailsFromContactWithAttachments", Analytics.Type.EVENT).param("from", String.valueOf(from)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void searchRecentAction() {
        track(event("SearchRecentAction", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void searchRecentView() {
        track(event("SearchRecentView", Analytics.Type.VIEW));
    }

    /**
     * tab, date and category are text; unread, attach and folder are primitives. The same six
     * fields appear in searchUserStartSearchAction and sendUserStartSearch.
     */
    public void searchResultListClickAction(String tab, boolean unread, boolean attach, String date, boolean folder, String category) {
        track(event("SearchResultListClickAction", Analytics.Type.ACTION).param("tab", String.valueOf(tab)).param("unread", unread).param("attach", attach).param("date", String.valueOf(date)).param("folder", folder).param("category", String.valueOf(category)));
    }

    /**
     * action and fromFolder are text around the primitive isThreadsEnabled.
     */
    public void searchResultsListQuickAction(String action, boolean isThreadsEnabled, String fromFolder) {
        track(event("SearchResultsListQuickAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("isThreadsEnabled", isThreadsEnabled).param("fromFolder", String.valueOf(fromFolder)));
    }

    /**
     * Same six fields as the result-list click, tagged ACTION.
     */
    public void searchUserStartSearchAction(String tab, boolean unread, boolean attach, String date, boolean folder, String category) {
        track(event("SearchUserStartSearchAction", Analytics.Type.ACTION).param("tab", String.valueOf(tab)).param("unread", unread).param("attach", attach).param("date", String.valueOf(date)).param("folder", folder).param("category", String.valueOf(category)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void searchView() {
        track(event("SearchView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void securityAction() {
        track(event("SecurityAction", Analytics.Type.ACTION));
    }

    /**
     * error is text.
     */
    public void securityError(String error) {
        track(event("SecurityError", Analytics.Type.ERROR).param("error", String.valueOf(error)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void securityView() {
        track(event("SecurityView", Analytics.Type.VIEW));
    }

    /**
     * action is text, tagged EVENT.
     */
    public void sendAccountSecuritySelectAccount(String action) {
        track(event("SendAccountSecuritySelectAccount", Analytics.Type.EVENT).param("action", String.valueOf(action)));
    }

    /**
     * action is text, tagged VIEW.
     */
    public void sendAccountSecurityView(String action) {
        track(event("SendAccountSecurityView", Analytics.Type.VIEW).param("action", String.valueOf(action)));
    }

    /**
     * Seven parameters; only fragmentsSize is an int, and sizes like size and maxSize arrive as
     * Strings.
     */
    public void sendActivityAnalytic(String name, String size, String maxKey, String maxSize, int fragmentsSize, String maxFragment, String maxFragmentSize) {
        track(event("SendActivityAnalytic", Analytics.Type.EVENT).param("name", String.valueOf(name)).param("size", String.valueOf(size)).param("maxKey", String.valueOf(maxKey)).param("maxSize", String.valueOf(maxSize)).param("fragmentsSize", fragmentsSize).param("maxFragment", String.valueOf(maxFragment)).param("maxFragmentSize", String.valueOf(maxFragmentSize)));
    }

    /**
     * STATE with size as text.
     */
    public void sendAddressBookLocalStateAnalytics(String size) {
        track(event("SendAddressBookLocalStateAnalytics", Analytics.Type.STATE).param("size", String.valueOf(size)));
    }

    /**
     * STATE with size as text.
     */
    public void sendAddressBookSystemStateAnalytics(String size) {
        track(event("SendAddressBookSystemStateAnalytics", Analytics.Type.STATE).param("size", String.valueOf(size)));
    }

    /**
     * ruleName is text and showUpdateDialogCounter a long, a pair shared by the update events
     * below.
     */
    public void sendAnalyticAppUpdateDialogShown(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticAppUpdateDialogShown", Analytics.Type.VIEW).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void sendAnalyticAppUpdateSuccess() {
        track(event("SendAnalyticAppUpdateSuccess", Analytics.Type.RESULT));
    }

    /**
     * ruleName with the long counter.
     */
    public void sendAnalyticBackgroundReinstallApp(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticBackgroundReinstallApp", Analytics.Type.EVENT).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * ruleName with the long counter, tagged ACTION.
     */
    public void sendAnalyticClickReinstallApp(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticClickReinstallApp", Analytics.Type.ACTION).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * ruleName with the long counter.
     */
    public void sendAnalyticOnCancelAppUpdate(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticOnCancelAppUpdate", Analytics.Type.EVENT).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * ruleName with the long counter, tagged ACTION.
     */
    public void sendAnalyticOnClickAppUpdateButton(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticOnClickAppUpdateButton", Analytics.Type.ACTION).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendAnalyticOnClickByImage() {
        track(event("SendAnalyticOnClickByImage", Analytics.Type.ACTION));
    }

    /**
     * ERROR with ruleName and the long counter.
     */
    public void sendAnalyticOnInstallationAppFailure(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticOnInstallationAppFailure", Analytics.Type.ERROR).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * RESULT with ruleName and the long counter.
     */
    public void sendAnalyticOnInstallationAppSuccess(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticOnInstallationAppSuccess", Analytics.Type.RESULT).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * ruleName with the long counter.
     */
    public void sendAnalyticOnNewVersionDownloaded(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticOnNewVersionDownloaded", Analytics.Type.EVENT).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * ruleName with the long counter.
     */
    public void sendAnalyticOnNotNowAppUpdate(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticOnNotNowAppUpdate", Analytics.Type.EVENT).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendAnalyticOnShownScreen() {
        track(event("SendAnalyticOnShownScreen", Analytics.Type.VIEW));
    }

    /**
     * status is text.
     */
    public void sendAnalyticPushTokenEvent(String status) {
        track(event("SendAnalyticPushTokenEvent", Analytics.Type.EVENT).param("status", String.valueOf(status)));
    }

    /**
     * restoreType, isRestore and moreThanOne are all text.
     */
    public void sendAnalyticRestoreDeclined(String restoreType, String isRestore, String moreThanOne) {
        track(event("SendAnalyticRestoreDeclined", Analytics.Type.EVENT).param("restoreType", String.valueOf(restoreType)).param("isRestore", String.valueOf(isRestore)).param("moreThanOne", String.valueOf(moreThanOne)));
    }

    /**
     * Adds timePassed as text before the three restore fields.
     */
    public void sendAnalyticRestoreShown(String timePassed, String restoreType, String isRestore, String moreThanOne) {
        track(event("SendAnalyticRestoreShown", Analytics.Type.VIEW).param("timePassed", String.valueOf(timePassed)).param("restoreType", String.valueOf(restoreType)).param("isRestore", String.valueOf(isRestore)).param("moreThanOne", String.valueOf(moreThanOne)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendAnalyticStartAuthScreen() {
        track(event("SendAnalyticStartAuthScreen", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendAnalyticStartRegScreen() {
        track(event("SendAnalyticStartRegScreen", Analytics.Type.VIEW));
    }

    /**
     * ruleName with the long counter.
     */
    public void sendAnalyticStartReinstallApp(String ruleName, long showUpdateDialogCounter) {
        track(event("SendAnalyticStartReinstallApp", Analytics.Type.EVENT).param("ruleName", String.valueOf(ruleName)).param("showUpdateDialogCounter", showUpdateDialogCounter));
    }

    /**
     * type is text.
     */
    public void sendAnalyticTokenAbsentEvent(String type) {
        track(event("SendAnalyticTokenAbsentEvent", Analytics.Type.EVENT).param("type", String.valueOf(type)));
    }

    /**
     * The widest event: twenty parameters mixing text, an int count and primitive flags, ending
     * with the accountsFromAccountManager map added through param(Map). Some flags, such as
     * areNotificationsEnabled, arrive as Strings and are sent as written.
     */
    public void sendAppLaunchStat(String orientation, int accountsCount, String accountsDomain, boolean isThreadsEnabled, String areNotificationsEnabled, String isAdvertisingEnabled, String isMetathreadsEnabled, String isToMyselfMetaThreadEnabled, boolean isReadPhoneStatePermissionGranted, boolean isReadContactsPermissionGranted, String design, String nightTheme, boolean isPortalWidgetInstalled, boolean isContactsExportEnabled, boolean isCallerIdentificationEnabled, boolean isPortalEnabled, boolean isPINEnabled, boolean isAvatarEnabled, boolean isSnippetEnabled, Map<String, String> accountsFromAccountManager) {
        track(event("SendAppLaunchStat", Analytics.Type.EVENT).param("orientation", String.valueOf(orientation)).param("accountsCount", accountsCount).param("accountsDomain", String.valueOf(accountsDomain)).param("isThreadsEnabled", isThreadsEnabled).param("areNotificationsEnabled", String.valueOf(areNotificationsEnabled)).param("isAdvertisingEnabled", String.valueOf(isAdvertisingEnabled)).param("isMetathreadsEnabled", String.valueOf(isMetathreadsEnabled)).param("isToMyselfMetaThreadEnabled", String.valueOf(isToMyselfMetaThreadEnabled)).param("isReadPhoneStatePermissionGranted", isReadPhoneStatePermissionGranted).param("isReadContactsPermissionGranted", isReadContactsPermissionGranted).param("design", String.valueOf(design)).param("nightTheme", String.valueOf(nightTheme)).param("isPortalWidgetInstalled", isPortalWidgetInstalled).param("isContactsExportEnabled", isContactsExportEnabled).param("isCallerIdentificationEnabled", isCallerIdentificationEnabled).param("isPortalEnabled", isPortalEnabled).param("isPINEnabled", isPINEnabled).param("isAvatarEnabled", isAvatarEnabled).param("isSnippetEnabled", isSnippetEnabled).param(accountsFromAccountManager));
    }

    /**
     * firstUsage is a primitive.
     */
    public void sendAppNotificationsDisableEvent(boolean firstUsage) {
        track(event("SendAppNotificationsDisableEvent", Analytics.Type.EVENT).param("firstUsage", firstUsage));
    }

    /**
     * firstUsage is a primitive.
     */
    public void sendAppNotificationsEnableEvent(boolean firstUsage) {
        track(event("SendAppNotificationsEnableEvent", Analytics.Type.EVENT).param("firstUsage", firstUsage));
    }

    /**
     * appSize is text.
     */
    public void sendAppSize(String appSize) {
        track(event("SendAppSize", Analytics.Type.EVENT).param("appSize", String.valueOf(appSize)));
    }

    /**
     * bucketName is text.
     */
    public void sendAppStandbyBucketInfo(String bucketName) {
        track(event("SendAppStandbyBucketInfo", Analytics.Type.EVENT).param("bucketName", String.valueOf(bucketName)));
    }

    /**
     * Same bucketName parameter under a separate event name.
     */
    public void sendAppStandbyBucketInfoAfterAndroid12(String bucketName) {
        track(event("SendAppStandbyBucketInfoAfterAndroid12", Analytics.Type.EVENT).param("bucketName", String.valueOf(bucketName)));
    }

    /**
     * name is text.
     */
    public void sendAppendingQueryParamsHandledAnalytics(String name) {
        track(event("SendAppendingQueryParamsHandledAnalytics", Analytics.Type.EVENT).param("name", String.valueOf(name)));
    }

    /**
     * Four longs, an int sessionsCount, appMode as text and a primitive flag. The order is
     * startTimestamp, physicalDuration, logicalDuration, launchTimeout, sessionsCount, appMode,
     * sessionSavedByTimer.
     */
    public void sendApplicationTimeSpent(long startTimestamp, long physicalDuration, long logicalDuration, long launchTimeout, int sessionsCount, String appMode, boolean sessionSavedByTimer) {
        track(event("SendApplicationTimeSpent", Analytics.Type.EVENT).param("startTimestamp", startTimestamp).param("physicalDuration", physicalDuration).param("logicalDuration", logicalDuration).param("launchTimeout", launchTimeout).param("sessionsCount", sessionsCount).param("appMode", String.valueOf(appMode)).param("sessionSavedByTimer", sessionSavedByTimer));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendArchiveAnalytics() {
        track(event("SendArchiveAnalytics", Analytics.Type.EVENT));
    }

    /**
     * Map-only event.
     */
    public void sendAttachesCount(Map<String, String> params) {
        track(event("SendAttachesCount", Analytics.Type.EVENT).param(params));
    }

    /**
     * Eleven text counters and one int, lastCrashReasonId, at the end;
     * sendUserSessionEventAnalytics takes the same list.
     */
    public void sendBackgroundSessionEventAnalytics(String errorsCount, String appCrashes, String apiRX, String apiTX, String apiTXsend, String adSlotRX, String adSlotTX, String adLinkRX, String adLinkTX, String appTrafficRx, String appTrafficTx, int lastCrashReasonId) {
        track(event("SendBackgroundSessionEventAnalytics", Analytics.Type.EVENT).param("errorsCount", String.valueOf(errorsCount)).param("appCrashes", String.valueOf(appCrashes)).param("apiRX", String.valueOf(apiRX)).param("apiTX", String.valueOf(apiTX)).param("apiTXsend", String.valueOf(apiTXsend)).param("adSlotRX", String.valueOf(adSlotRX)).param("adSlotTX", String.valueOf(adSlotTX)).param("adLinkRX", String.valueOf(adLinkRX)).param("adLinkTX", String.valueOf(adLinkTX)).param("appTrafficRx", String.valueOf(appTrafficRx)).param("appTrafficTx", String.valueOf(appTrafficTx)).param("lastCrashReasonId", lastCrashReasonId));
    }

    /**
     * STATE tag, no parameters.
     */
    public void sendBadStateExceptionAccountManager() {
        track(event("SendBadStateExceptionAccountManager", Analytics.Type.STATE));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void sendBannerTrackingRedirectFailedAnalytics() {
        track(event("SendBannerTrackingRedirectFailedAnalytics", Analytics.Type.ERROR));
    }

    /**
     * from is text, tagged VIEW.
     */
    public void sendBonusActivityOpenedAnalytics(String from) {
        track(event("SendBonusActivityOpenedAnalytics", Analytics.Type.VIEW).param("from", String.valueOf(from)));
    }

    /**
     * partner then account.
     */
    public void sendBonusCardBackButtonClickedAnalytic(String partner, String account) {
        track(event("SendBonusCardBackButtonClickedAnalytic", Analytics.Type.ACTION).param("partner", String.valueOf(partner)).param("account", String.valueOf(account)));
    }

    /**
     * Takes account before partner and sends them in that order, reversed from the other bonus
     * card events.
     */
    public void sendBonusCardClickedAnalytic(String account, String partner) {
        track(event("SendBonusCardClickedAnalytic", Analytics.Type.ACTION).param("account", String.valueOf(account)).param("partner", String.valueOf(partner)));
    }

    /**
     * location is text.
     */
    public void sendBonusCrossClickedAnalytic(String location) {
        track(event("SendBonusCrossClickedAnalytic", Analytics.Type.ACTION).param("location", String.valueOf(location)));
    }

    /**
     * account is text and count an int.
     */
    public void sendBonusDiscountsListIsShown(String account, int count) {
        track(event("SendBonusDiscountsListIsShown", Analytics.Type.VIEW).param("account", String.valueOf(account)).param("count", count));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendBonusHasBeenPromotedInToolbarAnalytic() {
        track(event("SendBonusHasBeenPromotedInToolbarAnalytic", Analytics.Type.EVENT));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void sendBonusNoDiscountsErrorAnalytic() {
        track(event("SendBonusNoDiscountsErrorAnalytic", Analytics.Type.ERROR));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void sendBonusNoInternetErrorAnalytic() {
        track(event("SendBonusNoInternetErrorAnalytic", Analytics.Type.ERROR));
    }

    /**
     * isHighlighted is a primitive here, unlike the boxed highlighted in bonusOfflineSidebarView.
     */
    public void sendBonusOfflineOpenedAnalytic(boolean isHighlighted) {
        track(event("SendBonusOfflineOpenedAnalytic", Analytics.Type.VIEW).param("isHighlighted", isHighlighted));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendBonusPromoViewClickedAnalytic() {
        track(event("SendBonusPromoViewClickedAnalytic", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendBonusPromoViewShownAnalytic() {
        track(event("SendBonusPromoViewShownAnalytic", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendBonusRetryButtonClickedAnalytic() {
        track(event("SendBonusRetryButtonClickedAnalytic", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendBonusSeeDiscountsButtonClickedAction() {
        track(event("SendBonusSeeDiscountsButtonClickedAction", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendBonusTermOfAgreementClicked() {
        track(event("SendBonusTermOfAgreementClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendBonusWelcomeScreenOpenedAction() {
        track(event("SendBonusWelcomeScreenOpenedAction", Analytics.Type.ACTION));
    }

    /**
     * action then metaData, both text.
     */
    public void sendCalendarPushActionClicked(String action, String metaData) {
        track(event("SendCalendarPushActionClicked", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("metaData", String.valueOf(metaData)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendCalendarPushClicked() {
        track(event("SendCalendarPushClicked", Analytics.Type.ACTION));
    }

    /**
     * errorMessage is text.
     */
    public void sendCalendarPushClickedError(String errorMessage) {
        track(event("SendCalendarPushClickedError", Analytics.Type.ERROR).param("errorMessage", String.valueOf(errorMessage)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendCalendarPushShow() {
        track(event("SendCalendarPushShow", Analytics.Type.VIEW));
    }

    /**
     * Same three parameters as onFastReplyCancel under a different name.
     */
    public void sendCancelAnalytic(String type, String action, boolean isFromSnackbar) {
        track(event("SendCancelAnalytic", Analytics.Type.EVENT).param("type", String.valueOf(type)).param("action", String.valueOf(action)).param("isFromSnackbar", isFromSnackbar));
    }

    /**
     * fieldName, reason and actionTaken are text; sendParsingConfigError sends the same three.
     */
    public void sendConfigPatternSyntaxError(String fieldName, String reason, String actionTaken) {
        track(event("SendConfigPatternSyntaxError", Analytics.Type.ERROR).param("fieldName", String.valueOf(fieldName)).param("reason", String.valueOf(reason)).param("actionTaken", String.valueOf(actionTaken)));
    }

    /**
     * Map-only event.
     */
    public void sendConnectionSamplings(Map<String, String> samplings) {
        track(event("SendConnectionSamplings", Analytics.Type.EVENT).param(samplings));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendCovidClickAnalytics() {
        track(event("SendCovidClickAnalytics", Analytics.Type.ACTION));
    }

    /**
     * time and resultName are text.
     */
    public void sendDBUpdateDurationAnalytics(String time, String resultName) {
        track(event("SendDBUpdateDurationAnalytics", Analytics.Type.EVENT).param("time", String.valueOf(time)).param("resultName", String.valueOf(resultName)));
    }

    /**
     * action is text.
     */
    public void sendDarkThemeAnalytic(String action) {
        track(event("SendDarkThemeAnalytic", Analytics.Type.EVENT).param("action", String.valueOf(action)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendDeleteAnalytics() {
        track(event("SendDeleteAnalytics", Analytics.Type.EVENT));
    }

    /**
     * index is an int.
     */
    public void sendDomainClickedAnalytics(int index) {
        track(event("SendDomainClickedAnalytics", Analytics.Type.ACTION).param("index", index));
    }

    /**
     * flow is text.
     */
    public void sendDomainSuggestionFlowAnalytics(String flow) {
        track(event("SendDomainSuggestionFlowAnalytics", Analytics.Type.EVENT).param("flow", String.valueOf(flow)));
    }

    /**
     * actionName is text.
     */
    public void sendEditModeAnalyticEvent(String actionName) {
        track(event("SendEditModeAnalyticEvent", Analytics.Type.EVENT).param("actionName", String.valueOf(actionName)));
    }

    /**
     * emailForced is a primitive.
     */
    public void sendEmailToMyselfDropDownSuggestAnalytics(boolean emailForced) {
        track(event("SendEmailToMyselfDropDownSuggestAnalytics", Analytics.Type.EVENT).param("emailForced", emailForced));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendEmailToMyselfSuggestionShownAnalytics() {
        track(event("SendEmailToMyselfSuggestionShownAnalytics", Analytics.Type.VIEW));
    }

    /**
     * withEmailLine is a primitive.
     */
    public void sendEmailToMyselfSuggestionShownInAddressBookAnalytics(boolean withEmailLine) {
        track(event("SendEmailToMyselfSuggestionShownInAddressBookAnalytics", Analytics.Type.VIEW).param("withEmailLine", withEmailLine));
    }

    /**
     * account, name and messageId, all text.
     */
    public void sendEmailWithPlateHasBeenOpened(String account, String name, String messageId) {
        track(event("SendEmailWithPlateHasBeenOpened", Analytics.Type.VIEW).param("account", String.valueOf(account)).param("name", String.valueOf(name)).param("messageId", String.valueOf(messageId)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendFeedbackAnalytics() {
        track(event("SendFeedbackAnalytics", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendFinesClickAnalytics() {
        track(event("SendFinesClickAnalytics", Analytics.Type.ACTION));
    }

    /**
     * Five text fields; the sizes arrive as Strings.
     */
    public void sendFragmentAnalytic(String name, String activityName, String size, String maxKey, String maxSize) {
        track(event("SendFragmentAnalytic", Analytics.Type.EVENT).param("name", String.valueOf(name)).param("activityName", String.valueOf(activityName)).param("size", String.valueOf(size)).param("maxKey", String.valueOf(maxKey)).param("maxSize", String.valueOf(maxSize)));
    }

    /**
     * domain and folder are text.
     */
    public void sendIMAPmatchingFailureAnalytics(String domain, String folder) {
        track(event("SendIMAPmatchingFailureAnalytics", Analytics.Type.ERROR).param("domain", String.valueOf(domain)).param("folder", String.valueOf(folder)));
    }

    /**
     * packageName is text.
     */
    public void sendInstallInfoAnalytic(String packageName) {
        track(event("SendInstallInfoAnalytic", Analytics.Type.EVENT).param("packageName", String.valueOf(packageName)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendLibVerifyAnalytic() {
        track(event("SendLibVerifyAnalytic", Analytics.Type.EVENT));
    }

    /**
     * name is text.
     */
    public void sendLinkHasBeenReplacedAnalytics(String name) {
        track(event("SendLinkHasBeenReplacedAnalytics", Analytics.Type.EVENT).param("name", String.valueOf(name)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendLoginDomainSuggested() {
        track(event("SendLoginDomainSuggested", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendLoginEditStarted() {
        track(event("SendLoginEditStarted", Analytics.Type.EVENT));
    }

    /**
     * action and login are text and resultOk a primitive.
     */
    public void sendLoginSuggestFinish(String action, String login, boolean resultOk) {
        track(event("SendLoginSuggestFinish", Analytics.Type.EVENT).param("action", String.valueOf(action)).param("login", String.valueOf(login)).param("resultOk", resultOk));
    }

    /**
     * STATE tag, no parameters.
     */
    public void sendLogoutUserOnAccountManagerBadState() {
        track(event("SendLogoutUserOnAccountManagerBadState", Analytics.Type.STATE));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendMarkNoSpamAnalytics() {
        track(event("SendMarkNoSpamAnalytics", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendMarkSpamAnalytics() {
        track(event("SendMarkSpamAnalytics", Analytics.Type.EVENT));
    }

    /**
     * The parameter named event sits beside the event method without clashing, since Java resolves
     * the call as a method.
     */
    public void sendMessageListEventAnalytics(String event) {
        track(event("SendMessageListEventAnalytics", Analytics.Type.EVENT).param("event", String.valueOf(event)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendMessageListGetMoreAnalytics() {
        track(event("SendMessageListGetMoreAnalytics", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendMessageListUpdateAnalytics() {
        track(event("SendMessageListUpdateAnalytics", Analytics.Type.EVENT));
    }

    /**
     * Map-only event.
     */
    public void sendMessageSentAnalytics(Map<String, String> params) {
        track(event("SendMessageSentAnalytics", Analytics.Type.EVENT).param(params));
    }

    /**
     * trashType is text.
     */
    public void sendMoveToBinAnalytics(String trashType) {
        track(event("SendMoveToBinAnalytics", Analytics.Type.EVENT).param("trashType", String.valueOf(trashType)));
    }

    /**
     * category is text and hasAttachments a primitive.
     */
    public void sendNewMailPushReceived(String category, boolean hasAttachments) {
        track(event("SendNewMailPushReceived", Analytics.Type.EVENT).param("category", String.valueOf(category)).param("hasAttachments", hasAttachments));
    }

    /**
     * Twelve parameters, all primitive flags except soundEnabledFromApp, which is a String sent as
     * written.
     */
    public void sendNotificationSettingAnalytics(boolean enabledApp, boolean enabledSystem, boolean enabledCommon, boolean firstUsage, boolean soundEnabledFromSystem, String soundEnabledFromApp, boolean soundEnabled, boolean enabledFilterSender, boolean enabledFilterMessagesInFolders, boolean enabledFilterSocial, boolean enabledFilterNewsletter, boolean mailAppNotificationEnabled) {
        track(event("SendNotificationSettingAnalytics", Analytics.Type.EVENT).param("enabledApp", enabledApp).param("enabledSystem", enabledSystem).param("enabledCommon", enabledCommon).param("firstUsage", firstUsage).param("soundEnabledFromSystem", soundEnabledFromSystem).param("soundEnabledFromApp", String.valueOf(soundEnabledFromApp)).param("soundEnabled", soundEnabled).param("enabledFilterSender", enabledFilterSender).param("enabledFilterMessagesInFolders", enabledFilterMessagesInFolders).param("enabledFilterSocial", enabledFilterSocial).param("enabledFilterNewsletter", enabledFilterNewsletter).param("mailAppNotificationEnabled", mailAppNotificationEnabled));
    }

    /**
     * Same five parameters as the second sendPushAnalytics overload.
     */
    public void sendNotificationSwipedInfo(String hasSmartReplies, boolean hasStageSmartReplies, boolean isDefaultSmartReplies, String pushType, String category) {
        track(event("SendNotificationSwipedInfo", Analytics.Type.EVENT).param("hasSmartReplies", String.valueOf(hasSmartReplies)).param("hasStageSmartReplies", hasStageSmartReplies).param("isDefaultSmartReplies", isDefaultSmartReplies).param("pushType", String.valueOf(pushType)).param("category", String.valueOf(category)));
    }

    /**
     * Three text fields and an int retryCount.
     */
    public void sendNotifyOnPushFailedAnalytics(String tag, String notification, String errorMessage, int retryCount) {
        track(event("SendNotifyOnPushFailedAnalytics", Analytics.Type.ERROR).param("tag", String.valueOf(tag)).param("notification", String.valueOf(notification)).param("errorMessage", String.valueOf(errorMessage)).param("retryCount", retryCount));
    }

    /**
     * time is text.
     */
    public void sendOnApplicationCreated(String time) {
        track(event("SendOnApplicationCreated", Analytics.Type.EVENT).param("time", String.valueOf(time)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendOnDisclaimerClickAnalyticEvent() {
        track(event("SendOnDisclaimerClickAnalyticEvent", Analytics.Type.ACTION));
    }

    /**
     * bannersCount is an int and counter a String.
     */
    public void sendOnDrawerExpanded(int bannersCount, String counter) {
        track(event("SendOnDrawerExpanded", Analytics.Type.EVENT).param("bannersCount", bannersCount).param("counter", String.valueOf(counter)));
    }

    /**
     * Same pair as the expanded event, tagged VIEW.
     */
    public void sendOnDrawerOpened(int bannersCount, String counter) {
        track(event("SendOnDrawerOpened", Analytics.Type.VIEW).param("bannersCount", bannersCount).param("counter", String.valueOf(counter)));
    }

    /**
     * isEmailVisible and isAlwaysWithEmail are primitives.
     */
    public void sendOnEmailToMyselfClickedAnalytics(boolean isEmailVisible, boolean isAlwaysWithEmail) {
        track(event("SendOnEmailToMyselfClickedAnalytics", Analytics.Type.ACTION).param("isEmailVisible", isEmailVisible).param("isAlwaysWithEmail", isAlwaysWithEmail));
    }

    /**
     * time and activityClassName are text.
     */
    public void sendOnEnteredInAnyActivity(String time, String activityClassName) {
        track(event("SendOnEnteredInAnyActivity", Analytics.Type.EVENT).param("time", String.valueOf(time)).param("activityClassName", String.valueOf(activityClassName)));
    }

    /**
     * time and timeSec are text.
     */
    public void sendOnEnteredInLoginActivity(String time, String timeSec) {
        track(event("SendOnEnteredInLoginActivity", Analytics.Type.EVENT).param("time", String.valueOf(time)).param("timeSec", String.valueOf(timeSec)));
    }

    /**
     * time and timeSec.
     */
    public void sendOnEnteredInMailPortalActivity(String time, String timeSec) {
        track(event("SendOnEnteredInMailPortalActivity", Analytics.Type.EVENT).param("time", String.valueOf(time)).param("timeSec", String.valueOf(timeSec)));
    }

    /**
     * time and timeSec.
     */
    public void sendOnEnteredInReadActivity(String time, String timeSec) {
        track(event("SendOnEnteredInReadActivity", Analytics.Type.EVENT).param("time", String.valueOf(time)).param("timeSec", String.valueOf(timeSec)));
    }

    /**
     * time and timeSec.
     */
    public void sendOnEnteredInSlideStackActivity(String time, String timeSec) {
        track(event("SendOnEnteredInSlideStackActivity", Analytics.Type.EVENT).param("time", String.valueOf(time)).param("timeSec", String.valueOf(timeSec)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendOnStopMailPortalActivity() {
        track(event("SendOnStopMailPortalActivity", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendOnStopSlideStackActivity() {
        track(event("SendOnStopSlideStackActivity", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendOnlineBonusClickAnalytics() {
        track(event("SendOnlineBonusClickAnalytics", Analytics.Type.ACTION));
    }

    /**
     * isCloudInstalled is a boxed Boolean, so a null becomes "null", unlike the primitive in
     * cloudFixButton.
     */
    public void sendOpenAppCloudAnalytic(String viewCase, Boolean isCloudInstalled) {
        track(event("SendOpenAppCloudAnalytic", Analytics.Type.VIEW).param("viewCase", String.valueOf(viewCase)).param("isCloudInstalled", String.valueOf(isCloudInstalled)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void sendOpenDisclaimerDialogViewAnalyticEvent() {
        track(event("SendOpenDisclaimerDialogViewAnalyticEvent", Analytics.Type.VIEW));
    }

    /**
     * The data map comes first through param(Map), then error as text.
     */
    public void sendParsePushMessageError(Map<String, String> data, String error) {
        track(event("SendParsePushMessageError", Analytics.Type.ERROR).param(data).param("error", String.valueOf(error)));
    }

    /**
     * Same three text fields as sendConfigPatternSyntaxError.
     */
    public void sendParsingConfigError(String fieldName, String reason, String actionTaken) {
        track(event("SendParsingConfigError", Analytics.Type.ERROR).param("fieldName", String.valueOf(fieldName)).param("reason", String.valueOf(reason)).param("actionTaken", String.valueOf(actionTaken)));
    }

    /**
     * unpaidBillsBase and unpaidBillsDetailed are text.
     */
    public void sendPaymentCenterClickAnalytics(String unpaidBillsBase, String unpaidBillsDetailed) {
        track(event("SendPaymentCenterClickAnalytics", Analytics.Type.ACTION).param("unpaidBillsBase", String.valueOf(unpaidBillsBase)).param("unpaidBillsDetailed", String.valueOf(unpaidBillsDetailed)));
    }

    /**
     * Same pair, tagged VIEW.
     */
    public void sendPaymentCenterShownAnalytics(String unpaidBillsBase, String unpaidBillsDetailed) {
        track(event("SendPaymentCenterShownAnalytics", Analytics.Type.VIEW).param("unpaidBillsBase", String.valueOf(unpaidBillsBase)).param("unpaidBillsDetailed", String.valueOf(unpaidBillsDetailed)));
    }

    /**
     * account, skin, merchant, messageId and status, all text.
     */
    public void sendPaymentPlateAnalytics(String account, String skin, String merchant, String messageId, String status) {
        track(event("SendPaymentPlateAnalytics", Analytics.Type.EVENT).param("account", String.valueOf(account)).param("skin", String.valueOf(skin)).param("merchant", String.valueOf(merchant)).param("messageId", String.valueOf(messageId)).param("status", String.valueOf(status)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendPermissionsInstructionFakeClick() {
        track(event("SendPermissionsInstructionFakeClick", Analytics.Type.ACTION));
    }

    /**
     * value1 is an Object rendered by String.valueOf; state and enabledTagIds are text.
     */
    public void sendPortalAppNotificationsState(Object value1, String state, String enabledTagIds) {
        track(event("SendPortalAppNotificationsState", Analytics.Type.STATE).param("value1", String.valueOf(value1)).param("state", String.valueOf(state)).param("enabledTagIds", String.valueOf(enabledTagIds)));
    }

    /**
     * retryCounter arrives as a String.
     */
    public void sendPrefetchSmartReplyAnalyticsRequest(String retryCounter) {
        track(event("SendPrefetchSmartReplyAnalyticsRequest", Analytics.Type.EVENT).param("retryCounter", String.valueOf(retryCounter)));
    }

    /**
     * retryCounter then status, tagged RESULT.
     */
    public void sendPrefetchSmartReplyAnalyticsResult(String retryCounter, String status) {
        track(event("SendPrefetchSmartReplyAnalyticsResult", Analytics.Type.RESULT).param("retryCounter", String.valueOf(retryCounter)).param("status", String.valueOf(status)));
    }

    /**
     * withPromoDialog is a primitive.
     */
    public void sendPromotePortalOnClickCalendarItem(boolean withPromoDialog) {
        track(event("SendPromotePortalOnClickCalendarItem", Analytics.Type.ACTION).param("withPromoDialog", withPromoDialog));
    }

    /**
     * withPromoDialog is a primitive.
     */
    public void sendPromotePortalOnClickTodoItem(boolean withPromoDialog) {
        track(event("SendPromotePortalOnClickTodoItem", Analytics.Type.ACTION).param("withPromoDialog", withPromoDialog));
    }

    /**
     * type is text, tagged VIEW.
     */
    public void sendPromotePushOpened(String type) {
        track(event("SendPromotePushOpened", Analytics.Type.VIEW).param("type", String.valueOf(type)));
    }

    /**
     * type is text, tagged EVENT.
     */
    public void sendPromotePushReceived(String type) {
        track(event("SendPromotePushReceived", Analytics.Type.EVENT).param("type", String.valueOf(type)));
    }

    /**
     * Shares SendPushAnalytics with the overload below, sending only type.
     */
    public void sendPushAnalytics(String type) {
        track(event("SendPushAnalytics", Analytics.Type.EVENT).param("type", String.valueOf(type)));
    }

    /**
     * Same event name, with five fields instead of type, matching sendNotificationSwipedInfo.
     */
    public void sendPushAnalytics(String hasSmartReplies, boolean hasStageSmartReplies, boolean isDefaultSmartReplies, String pushType, String category) {
        track(event("SendPushAnalytics", Analytics.Type.EVENT).param("hasSmartReplies", String.valueOf(hasSmartReplies)).param("hasStageSmartReplies", hasStageSmartReplies).param("isDefaultSmartReplies", isDefaultSmartReplies).param("pushType", String.valueOf(pushType)).param("category", String.valueOf(category)));
    }

    /**
     * skin is text.
     */
    public void sendPushPayActionClickedAnalytics(String skin) {
        track(event("SendPushPayActionClickedAnalytics", Analytics.Type.ACTION).param("skin", String.valueOf(skin)));
    }

    /**
     * error is text, tagged VIEW.
     */
    public void sendPushReceivedButNotShow(String error) {
        track(event("SendPushReceivedButNotShow", Analytics.Type.VIEW).param("error", String.valueOf(error)));
    }

    /**
     * ex is an Object, so String.valueOf sends its toString text, or "null".
     */
    public void sendPushRegisterFailAnalytics(Object ex) {
        track(event("SendPushRegisterFailAnalytics", Analytics.Type.ERROR).param("ex", String.valueOf(ex)));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void sendPushRegisterSuccessAnalytics() {
        track(event("SendPushRegisterSuccessAnalytics", Analytics.Type.RESULT));
    }

    /**
     * Same Object-to-text handling as the register failure.
     */
    public void sendPushUnregisterFailAnalytics(Object ex) {
        track(event("SendPushUnregisterFailAnalytics", Analytics.Type.ERROR).param("ex", String.valueOf(ex)));
    }

    /**
     * RESULT tag, no parameters.
     */
    public void sendPushUnregisterSuccessAnalytics() {
        track(event("SendPushUnregisterSuccessAnalytics", Analytics.Type.RESULT));
    }

    /**
     * skin is text.
     */
    public void sendPushWithPayActionAnalytics(String skin) {
        track(event("SendPushWithPayActionAnalytics", Analytics.Type.ACTION).param("skin", String.valueOf(skin)));
    }

    /**
     * actionName is text.
     */
    public void sendQuickActionAnalyticEvent(String actionName) {
        track(event("SendQuickActionAnalyticEvent", Analytics.Type.ACTION).param("actionName", String.valueOf(actionName)));
    }

    /**
     * threadsEnabled is a primitive and metaThreadFolder text.
     */
    public void sendQuickActionsOpenedAnalytics(boolean threadsEnabled, String metaThreadFolder) {
        track(event("SendQuickActionsOpenedAnalytics", Analytics.Type.ACTION).param("threadsEnabled", threadsEnabled).param("metaThreadFolder", String.valueOf(metaThreadFolder)));
    }

    /**
     * durationMilliseconds arrives as a String, before requestName.
     */
    public void sendRequestDurationAnalytics(String durationMilliseconds, String requestName) {
        track(event("SendRequestDurationAnalytics", Analytics.Type.EVENT).param("durationMilliseconds", String.valueOf(durationMilliseconds)).param("requestName", String.valueOf(requestName)));
    }

    /**
     * Three restore fields as text.
     */
    public void sendRestoreAuthFlowAnalytic(String restoreType, String isRestore, String moreThanOne) {
        track(event("SendRestoreAuthFlowAnalytic", Analytics.Type.EVENT).param("restoreType", String.valueOf(restoreType)).param("isRestore", String.valueOf(isRestore)).param("moreThanOne", String.valueOf(moreThanOne)));
    }

    /**
     * Adds timeTillShow before the three restore fields.
     */
    public void sendRestoreScheduledAnalytic(String timeTillShow, String restoreType, String isRestore, String moreThanOne) {
        track(event("SendRestoreScheduledAnalytic", Analytics.Type.EVENT).param("timeTillShow", String.valueOf(timeTillShow)).param("restoreType", String.valueOf(restoreType)).param("isRestore", String.valueOf(isRestore)).param("moreThanOne", String.valueOf(moreThanOne)));
    }

    /**
     * action is text.
     */
    public void sendRightQuickAction(String action) {
        track(event("SendRightQuickAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sendRightQuickActionStart() {
        track(event("SendRightQuickActionStart", Analytics.Type.ACTION));
    }

    /**
     * pageName as text, four longs, an int sessionsCount, appMode as text and a primitive flag.
     */
    public void sendScopeTimeSpent(String pageName, long applicationStartTimestamp, long startTimestamp, long logicalDuration, long launchTimeout, int sessionsCount, String appMode, boolean sessionSavedByTimer) {
        track(event("SendScopeTimeSpent", Analytics.Type.EVENT).param("pageName", String.valueOf(pageName)).param("applicationStartTimestamp", applicationStartTimestamp).param("startTimestamp", startTimestamp).param("logicalDuration", logicalDuration).param("launchTimeout", launchTimeout).param("sessionsCount", sessionsCount).param("appMode", String.valueOf(appMode)).param("sessionSavedByTimer", sessionSavedByTimer));
    }

    /**
     * isSystemNotificationSettings arrives as a String and is sent as written.
     */
    public void sendSettingsNotificationsAnalyticEvent(String isSystemNotificationSettings) {
        track(event("SendSettingsNotificationsAnalyticEvent", Analytics.Type.EVENT).param("isSystemNotificationSettings", String.valueOf(isSystemNotificationSettings)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendSharingRequestEmail() {
        track(event("SendSharingRequestEmail", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendSharingRequestSms() {
        track(event("SendSharingRequestSms", Analytics.Type.EVENT));
    }

    /**
     * stage is a String here, unlike the primitive stage in the fast-reply events.
     */
    public void sendSmartReplyPushAnalytics(String stage, boolean isDefaultReplies) {
        track(event("SendSmartReplyPushAnalytics", Analytics.Type.EVENT).param("stage", String.valueOf(stage)).param("isDefaultReplies", isDefaultReplies));
    }

    /**
     * type is text.
     */
    public void sendStartSending(String type) {
        track(event("SendStartSending", Analytics.Type.EVENT).param("type", String.valueOf(type)));
    }

    /**
     * firstUsage is a primitive.
     */
    public void sendSystemNotificationsDisableEvent(boolean firstUsage) {
        track(event("SendSystemNotificationsDisableEvent", Analytics.Type.EVENT).param("firstUsage", firstUsage));
    }

    /**
     * firstUsage is a primitive.
     */
    public void sendSystemNotificationsEnableEvent(boolean firstUsage) {
        track(event("SendSystemNotificationsEnableEvent", Analytics.Type.EVENT).param("firstUsage", firstUsage));
    }

    /**
     * themeEnabled is a primitive.
     */
    public void sendThemeEnabled(boolean themeEnabled) {
        track(event("SendThemeEnabled", Analytics.Type.EVENT).param("themeEnabled", themeEnabled));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendThreadsGetMoreAnalytics() {
        track(event("SendThreadsGetMoreAnalytics", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendThreadsUpdateAnalytics() {
        track(event("SendThreadsUpdateAnalytics", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendUnsubscribeAnalytics() {
        track(event("SendUnsubscribeAnalytics", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void sendUserAppReport() {
        track(event("SendUserAppReport", Analytics.Type.EVENT));
    }

    /**
     * Same twelve-field layout as the background session event.
     */
    public void sendUserSessionEventAnalytics(String errorsCount, String appCrashes, String apiRX, String apiTX, String apiTXsend, String adSlotRX, String adSlotTX, String adLinkRX, String adLinkTX, String appTrafficRx, String appTrafficTx, int lastCrashReasonId) {
        track(event("SendUserSessionEventAnalytics", Analytics.Type.EVENT).param("errorsCount", String.valueOf(errorsCount)).param("appCrashes", String.valueOf(appCrashes)).param("apiRX", String.valueOf(apiRX)).param("apiTX", String.valueOf(apiTX)).param("apiTXsend", String.valueOf(apiTXsend)).param("adSlotRX", String.valueOf(adSlotRX)).param("adSlotTX", String.valueOf(adSlotTX)).param("adLinkRX", String.valueOf(adLinkRX)).param("adLinkTX", String.valueOf(adLinkTX)).param("appTrafficRx", String.valueOf(appTrafficRx)).param("appTrafficTx", String.valueOf(appTrafficTx)).param("lastCrashReasonId", lastCrashReasonId));
    }

    /**
     * Same six fields as the search start action, tagged EVENT.
     */
    public void sendUserStartSearch(String tab, boolean unread, boolean attach, String date, boolean folder, String category) {
        track(event("SendUserStartSearch", Analytics.Type.EVENT).param("tab", String.valueOf(tab)).param("unread", unread).param("attach", attach).param("date", String.valueOf(date)).param("folder", folder).param("category", String.valueOf(category)));
    }

    /**
     * The String named event does not hide the static event method called in the body.
     */
    public void sendViewedMessagesCountAnalytic(String event) {
        track(event("SendViewedMessagesCountAnalytic", Analytics.Type.VIEW).param("event", String.valueOf(event)));
    }

    /**
     * isShown is a primitive and messageCounterValue an int.
     */
    public void sendVkCounterClickedAnalytics(boolean isShown, int messageCounterValue) {
        track(event("SendVkCounterClickedAnalytics", Analytics.Type.ACTION).param("isShown", isShown).param("messageCounterValue", messageCounterValue));
    }

    /**
     * Same pair, tagged VIEW.
     */
    public void sendVkCounterShownAnalytics(boolean isShown, int messageCounterValue) {
        track(event("SendVkCounterShownAnalytics", Analytics.Type.VIEW).param("isShown", isShown).param("messageCounterValue", messageCounterValue));
    }

    /**
     * Three primitive flags: beenViewed, hasStageReply, isDefault.
     */
    public void sentWithoutSmartReplyAction(boolean beenViewed, boolean hasStageReply, boolean isDefault) {
        track(event("SentWithoutSmartReplyAction", Analytics.Type.ACTION).param("beenViewed", beenViewed).param("hasStageReply", hasStageReply).param("isDefault", isDefault));
    }

    /**
     * Stage form with beenViewed and isDefault.
     */
    public void sentWithoutSmartReplyStageAction(boolean beenViewed, boolean isDefault) {
        track(event("SentWithoutSmartReplyStageAction", Analytics.Type.ACTION).param("beenViewed", beenViewed).param("isDefault", isDefault));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void setInternetRuFromDeeplink() {
        track(event("SetInternetRuFromDeeplink", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void settingsAbout() {
        track(event("SettingsAbout", Analytics.Type.EVENT));
    }

    /**
     * action is text.
     */
    public void settingsBccAction(String action) {
        track(event("SettingsBccAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * errorClassName is text.
     */
    public void settingsFiltersError(String errorClassName) {
        track(event("SettingsFiltersError", Analytics.Type.ERROR).param("errorClassName", String.valueOf(errorClassName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void settingsFiltersView() {
        track(event("SettingsFiltersView", Analytics.Type.VIEW));
    }

    /**
     * errorClassName is text.
     */
    public void settingsFoldersError(String errorClassName) {
        track(event("SettingsFoldersError", Analytics.Type.ERROR).param("errorClassName", String.valueOf(errorClassName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void settingsFoldersView() {
        track(event("SettingsFoldersView", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void settingsHelpAction() {
        track(event("SettingsHelpAction", Analytics.Type.ACTION));
    }

    /**
     * domain and newValue are text.
     */
    public void settingsImapSentEvent(String domain, String newValue) {
        track(event("SettingsImapSentEvent", Analytics.Type.EVENT).param("domain", String.valueOf(domain)).param("newValue", String.valueOf(newValue)));
    }

    /**
     * item is text.
     */
    public void settingsItemWasChosen(String item) {
        track(event("SettingsItemWasChosen", Analytics.Type.EVENT).param("item", String.valueOf(item)));
    }

    /**
     * action is text.
     */
    public void settingsNameAvatarAction(String action) {
        track(event("SettingsNameAvatarAction", Analytics.Type.ACTION).param("action", String.valueOf(action)));
    }

    /**
     * errorDescription and domain are text.
     */
    public void settingsNameAvatarError(String errorDescription, String domain) {
        track(event("SettingsNameAvatarError", Analytics.Type.ERROR).param("errorDescription", String.valueOf(errorDescription)).param("domain", String.valueOf(domain)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void settingsNameAvatarView() {
        track(event("SettingsNameAvatarView", Analytics.Type.VIEW));
    }

    /**
     * isEnable is a primitive.
     */
    public void settingsPushEnable(boolean isEnable) {
        track(event("SettingsPushEnable", Analytics.Type.EVENT).param("isEnable", isEnable));
    }

    /**
     * params is a String here, sent under the key "params" through the named param call, not
     * through param(Map).
     */
    public void settingsPushEnableAction(String params) {
        track(event("SettingsPushEnableAction", Analytics.Type.ACTION).param("params", String.valueOf(params)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void settingsSignatureView() {
        track(event("SettingsSignatureView", Analytics.Type.VIEW));
    }

    /**
     * Three primitive flags: archive, isPinEnabled, isFingerPrintEnabled.
     */
    public void settingsView(boolean archive, boolean isPinEnabled, boolean isFingerPrintEnabled) {
        track(event("SettingsView", Analytics.Type.VIEW).param("archive", archive).param("isPinEnabled", isPinEnabled).param("isFingerPrintEnabled", isFingerPrintEnabled));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void sharingProviderAction() {
        track(event("SharingProviderAction", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void showAddContactDialog() {
        track(event("ShowAddContactDialog", Analytics.Type.VIEW));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void showAvatarSourceDialog() {
        track(event("ShowAvatarSourceDialog", Analytics.Type.VIEW));
    }

    /**
     * preferenceState is text.
     */
    public void showImagesBtnPressed(String preferenceState) {
        track(event("ShowImagesBtnPressed", Analytics.Type.ACTION).param("preferenceState", String.valueOf(preferenceState)));
    }

    /**
     * preferenceState is text, tagged VIEW.
     */
    public void showImagesBtnVisible(String preferenceState) {
        track(event("ShowImagesBtnVisible", Analytics.Type.VIEW).param("preferenceState", String.valueOf(preferenceState)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void showUnknownError() {
        track(event("ShowUnknownError", Analytics.Type.ERROR));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void signOutAction() {
        track(event("SignOutAction", Analytics.Type.ACTION));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void signOutFromPopup() {
        track(event("SignOutFromPopup", Analytics.Type.EVENT));
    }

    /**
     * domain is text.
     */
    public void smartLockActionLogin(String domain) {
        track(event("SmartLockActionLogin", Analytics.Type.ACTION).param("domain", String.valueOf(domain)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void smartLockDialogueView() {
        track(event("SmartLockDialogueView", Analytics.Type.VIEW));
    }

    /**
     * STATE tag, no parameters.
     */
    public void smartLockLimitExceededState() {
        track(event("SmartLockLimitExceededState", Analytics.Type.STATE));
    }

    /**
     * result is text.
     */
    public void smartLockResult(String result) {
        track(event("SmartLockResult", Analytics.Type.RESULT).param("result", String.valueOf(result)));
    }

    /**
     * hasStageSmartReplies and isDefault are primitives.
     */
    public void smartReplyPushAction(boolean hasStageSmartReplies, boolean isDefault) {
        track(event("SmartReplyPushAction", Analytics.Type.ACTION).param("hasStageSmartReplies", hasStageSmartReplies).param("isDefault", isDefault));
    }

    /**
     * hasStageSmartReply and isDefault are primitives.
     */
    public void smartReplyPushActionClickTypeEdit(boolean hasStageSmartReply, boolean isDefault) {
        track(event("SmartReplyPushActionClickTypeEdit", Analytics.Type.ACTION).param("hasStageSmartReply", hasStageSmartReply).param("isDefault", isDefault));
    }

    /**
     * isDefault only.
     */
    public void smartReplyPushClickStageTypeEdit(boolean isDefault) {
        track(event("SmartReplyPushClickStageTypeEdit", Analytics.Type.ACTION).param("isDefault", isDefault));
    }

    /**
     * isDefault only.
     */
    public void smartReplyPushClickTypeEdit(boolean isDefault) {
        track(event("SmartReplyPushClickTypeEdit", Analytics.Type.ACTION).param("isDefault", isDefault));
    }

    /**
     * from is text; hasStageReply and isDefault are primitives.
     */
    public void smartReplySentAction(String from, boolean hasStageReply, boolean isDefault) {
        track(event("SmartReplySentAction", Analytics.Type.ACTION).param("from", String.valueOf(from)).param("hasStageReply", hasStageReply).param("isDefault", isDefault));
    }

    /**
     * Stage form with from and isDefault.
     */
    public void smartReplySentStageAction(String from, boolean isDefault) {
        track(event("SmartReplySentStageAction", Analytics.Type.ACTION).param("from", String.valueOf(from)).param("isDefault", isDefault));
    }

    /**
     * Same three fields as smartReplySentAction.
     */
    public void smartReplySentWithEditAction(String from, boolean hasStageReply, boolean isDefault) {
        track(event("SmartReplySentWithEditAction", Analytics.Type.ACTION).param("from", String.valueOf(from)).param("hasStageReply", hasStageReply).param("isDefault", isDefault));
    }

    /**
     * Stage form with from and isDefault.
     */
    public void smartReplySentWithEditStageAction(String from, boolean isDefault) {
        track(event("SmartReplySentWithEditStageAction", Analytics.Type.ACTION).param("from", String.valueOf(from)).param("isDefault", isDefault));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void smileInsertEvent() {
        track(event("SmileInsertEvent", Analytics.Type.EVENT));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void smsLibverifyAction() {
        track(event("SmsLibverifyAction", Analytics.Type.ACTION));
    }

    /**
     * type is text.
     */
    public void socialLinksView(String type) {
        track(event("SocialLinksView", Analytics.Type.VIEW).param("type", String.valueOf(type)));
    }

    /**
     * type is text.
     */
    public void startAuthAction(String type) {
        track(event("StartAuthAction", Analytics.Type.ACTION).param("type", String.valueOf(type)));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void startCalendarAppOnBoot() {
        track(event("StartCalendarAppOnBoot", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void startCalendarAppService() {
        track(event("StartCalendarAppService", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void startExportContacts() {
        track(event("StartExportContacts", Analytics.Type.EVENT));
    }

    /**
     * EVENT tag, no parameters.
     */
    public void startedVkAuth() {
        track(event("StartedVkAuth", Analytics.Type.EVENT));
    }

    /**
     * from and packName are text.
     */
    public void stickerInsertEvent(String from, String packName) {
        track(event("StickerInsertEvent", Analytics.Type.EVENT).param("from", String.valueOf(from)).param("packName", String.valueOf(packName)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void storageAccessNotShown() {
        track(event("StorageAccessNotShown", Analytics.Type.VIEW));
    }

    /**
     * resolution is text.
     */
    public void storageAccessViewResolutionState(String resolution) {
        track(event("StorageAccessViewResolutionState", Analytics.Type.VIEW).param("resolution", String.valueOf(resolution)));
    }

    /**
     * action and place are text.
     */
    public void threadEditLogAction(String action, String place) {
        track(event("ThreadEditLogAction", Analytics.Type.ACTION).param("action", String.valueOf(action)).param("place", String.valueOf(place)));
    }

    /**
     * isLaunchFromPush is a primitive.
     */
    public void threadMessagesView(boolean isLaunchFromPush) {
        track(event("ThreadMessagesView", Analytics.Type.VIEW).param("isLaunchFromPush", isLaunchFromPush));
    }

    /**
     * STATE with the primitive state.
     */
    public void threadsCheckboxState(boolean state) {
        track(event("ThreadsCheckboxState", Analytics.Type.STATE).param("state", state));
    }

    /**
     * enableMailDarkTheme is a primitive and userDarkThemeSetting text.
     */
    public void toggleMailDarkMode(boolean enableMailDarkTheme, String userDarkThemeSetting) {
        track(event("ToggleMailDarkMode", Analytics.Type.EVENT).param("enableMailDarkTheme", enableMailDarkTheme).param("userDarkThemeSetting", String.valueOf(userDarkThemeSetting)));
    }

    /**
     * Map-only event.
     */
    public void trackInstalledAppsAnalytic(Map<String, String> params) {
        track(event("TrackInstalledAppsAnalytic", Analytics.Type.EVENT).param(params));
    }

    /**
     * intent is text; it sits with invalidMakeCallIntent and requestMakeCall.
     */
    public void tryToMakeCall(String intent) {
        track(event("TryToMakeCall", Analytics.Type.EVENT).param("intent", String.valueOf(intent)));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void unsubscribeDeletePromoAction() {
        track(event("UnsubscribeDeletePromoAction", Analytics.Type.ACTION));
    }

    /**
     * code is text, tagged RESULT.
     */
    public void unsubscribeDeletePromoResult(String code) {
        track(event("UnsubscribeDeletePromoResult", Analytics.Type.RESULT).param("code", String.valueOf(code)));
    }

    /**
     * domain is text.
     */
    public void updateCredentialsAnalytics(String domain) {
        track(event("UpdateCredentialsAnalytics", Analytics.Type.EVENT).param("domain", String.valueOf(domain)));
    }

    /**
     * Shares UserOptOutAction with the two-argument overload, sending no parameters.
     */
    public void userOptOutAction() {
        track(event("UserOptOutAction", Analytics.Type.ACTION));
    }

    /**
     * Same event name, with domain and action as text.
     */
    public void userOptOutAction(String domain, String action) {
        track(event("UserOptOutAction", Analytics.Type.ACTION).param("domain", String.valueOf(domain)).param("action", String.valueOf(action)));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void userOptOutView() {
        track(event("UserOptOutView", Analytics.Type.VIEW));
    }

    /**
     * status and errorMessage are text; a successful load with no message sends errorMessage
     * "null".
     */
    public void webViewAuthScreenLoading(String status, String errorMessage) {
        track(event("WebViewAuthScreenLoading", Analytics.Type.VIEW).param("status", String.valueOf(status)).param("errorMessage", String.valueOf(errorMessage)));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void webViewCreatingError() {
        track(event("WebViewCreatingError", Analytics.Type.ERROR));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void webViewCreatingErrorToastShowed() {
        track(event("WebViewCreatingErrorToastShowed", Analytics.Type.ERROR));
    }

    /**
     * ERROR tag, no parameters.
     */
    public void webViewInflateError() {
        track(event("WebViewInflateError", Analytics.Type.ERROR));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void webViewUpdateDialogCancelled() {
        track(event("WebViewUpdateDialogCancelled", Analytics.Type.VIEW));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void webViewUpdateDialogNegativeButtonClicked() {
        track(event("WebViewUpdateDialogNegativeButtonClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void webViewUpdateDialogNeutralButtonClicked() {
        track(event("WebViewUpdateDialogNeutralButtonClicked", Analytics.Type.ACTION));
    }

    /**
     * ACTION tag, no parameters.
     */
    public void webViewUpdateDialogPositiveButtonClicked() {
        track(event("WebViewUpdateDialogPositiveButtonClicked", Analytics.Type.ACTION));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void webViewUpdateDialogShowed() {
        track(event("WebViewUpdateDialogShowed", Analytics.Type.VIEW));
    }

    /**
     * Map-only event, tagged ERROR.
     */
    public void webviewInterfaceError(Map<String, String> params) {
        track(event("WebviewInterfaceError", Analytics.Type.ERROR).param(params));
    }

    /**
     * Map-only event, tagged VIEW.
     */
    public void webviewInterfaceLog(Map<String, String> params) {
        track(event("WebviewInterfaceLog", Analytics.Type.VIEW).param(params));
    }

    /**
     * VIEW tag, no parameters.
     */
    public void welcomeView() {
        track(event("WelcomeView", Analytics.Type.VIEW));
    }
}
