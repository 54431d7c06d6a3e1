/*
 * Adapts the calls module's analytics callbacks to MailAnalytics. Each override sends its event to
 * exactly one MailAnalytics method and adds no state of its own. Most methods pass their arguments
 * straight through. A few do more: they choose between a first-time and a repeat event from a
 * firstConnect flag, turn millisecond durations into text through a fresh CallTimeEvaluator, or
 * lowercase a response source before sending it. Nothing is shared between calls except the
 * injected analytics object, so call order and threading are left to the callers.
 */
package ru.pelraro.analytics

import java.util.Locale
import ru.pelraro.calls.CallsAnalytics
import ru.pelraro.util.CallTimeEvaluator

/**
 * Holds only the injected MailAnalytics. Every override is a one-to-one translation into a callsOn
 * method, so adding an event to CallsAnalytics means adding the matching method here and on
 * MailAnalytics.
 */
class CallsAnalyticsImpl(private val analytics: MailAnalytics) : CallsAnalytics {
    override fun onAddParticipantClicked() {
        analytics.callsOnAddParticipantClicked()
    }

    override fun onCancelCreateP2pCall() {
        analytics.callsOnCancelCreateP2pCall()
    }

    override fun onCancelP2pInvite() {
        analytics.callsOnCancelP2pInvite()
    }

    /**
     * Reports connection time and picks the event from firstConnect. For example,
     * onConnected(true, 1500) sends the formatted 1500 ms to callsOnConnected, while
     * onConnected(false, 1500) sends the same text to callsOnReconnected.
     */
    override fun onConnected(firstConnect: Boolean, time: Long) {
        // Formatting happens before the branch, so both events carry the value in the same text
        // form. A new CallTimeEvaluator is built on each call rather than kept in a field.
        val formatted = CallTimeEvaluator().formatMilis(time)
        if (firstConnect) {
            analytics.callsOnConnected(formatted)
        } else {
            analytics.callsOnReconnected(formatted)
        }
    }

    /**
     * Uses the same millisecond-to-text conversion as onConnected, so restore times and connect
     * times are reported in one form.
     */
    override fun onConnectionRestored(restoreTime: Long) {
        analytics.callsOnConnectionRestored(CallTimeEvaluator().formatMilis(restoreTime))
    }

    override fun onConversationOpened(
        roomId: String,
        cameraEnabled: Boolean,
        microphoneEnabled: Boolean
    ) {
        analytics.callsOnConversationOpened(roomId, cameraEnabled, microphoneEnabled)
    }

    /**
     * Mirrors the split in onConnected but carries no time: true goes to
     * callsOnConversationStarted and false goes to callsOnConversationRestarted.
     */
    override fun onConversationStarted(firstConnect: Boolean) {
        if (firstConnect) {
            analytics.callsOnConversationStarted()
        } else {
            analytics.callsOnConversationRestarted()
        }
    }

    override fun onCopyCallLinkClicked(roomId: String) {
        analytics.callsOnCopyCallLinkClicked(roomId)
    }

    override fun onCopyCallLinkFromConversationClicked(roomId: String) {
        analytics.callsOnCopyCallLinkFromConversationClicked(roomId)
    }

    override fun onCreateCall(
        screen: String,
        from: String,
        to: String,
        roomId: String,
        lastSeenStatus: String,
        lastSeenClient: String
    ) {
        // The six strings are forwarded in the order received. The MailAnalytics signature must
        // keep that order, because swapping two String arguments would still compile.
        analytics.callsOnCreateCall(screen, from, to, roomId, lastSeenStatus, lastSeenClient)
    }

    override fun onCreateCallFromAnotherApp(roomId: String) {
        analytics.callsOnCreateCallFromAnotherApp(roomId)
    }

    override fun onCreateCallFromEmail(roomId: String) {
        analytics.callsOnCreateCallFromEmail(roomId)
    }

    override fun onCreateChat() {
        analytics.callsOnCreateChat()
    }

    override fun onDisconnected() {
        analytics.callsOnDisconnected()
    }

    /**
     * The generic error callback is logged under the connection-error event, with the reason
     * passed unchanged.
     */
    override fun onError(reason: String) {
        analytics.callsOnConnectionError(reason)
    }

    override fun onHangupClicked(roomId: String) {
        analytics.callsOnHangupClicked(roomId)
    }

    override fun onInviteAccepted(responseSource: String) {
        // The source is lowercased with the device's default locale, so "Push" and "PUSH" are
        // logged as one value. The result follows that locale's casing rules.
        analytics.callsOnInviteAccepted(responseSource.lowercase(Locale.getDefault()))
    }

    override fun onInviteCanceled() {
        analytics.callsOnInviteCanceled()
    }

    /**
     * Lowercased the same way as in onInviteAccepted, so accepted and declined responses share one
     * spelling for each source.
     */
    override fun onInviteDeclined(responseSource: String) {
        analytics.callsOnInviteDeclined(responseSource.lowercase(Locale.getDefault()))
    }

    override fun onInviteEnqueued() {
        analytics.callsOnInviteEnqueued()
    }

    override fun onInviteRinging() {
        analytics.callsOnInviteRinging()
    }

    override fun onInviteRingingTimeout() {
        analytics.callsOnInviteRingingTimeout()
    }

    /**
     * Uses the same first-versus-repeat split as onConnected: true reports callsOnJoin and false
     * reports callsOnRejoin, and both carry whether a join link was present.
     */
    override fun onJoined(firstConnect: Boolean, hasJoinLink: Boolean) {
        if (firstConnect) {
            analytics.callsOnJoin(hasJoinLink)
        } else {
            analytics.callsOnRejoin(hasJoinLink)
        }
    }

    override fun onNotifiedChatCreated() {
        analytics.callsOnNotifiedChatCreated()
    }

    override fun onOpenChat() {
        analytics.callsOnOpenChat()
    }

    override fun onP2pForeignInviteAdded() {
        analytics.callsOnP2pForeignInviteAdded()
    }

    override fun onP2pForeignInviteRemoved() {
        analytics.callsOnP2pForeignInviteRemoved()
    }

    override fun onP2pInviteAccepted() {
        analytics.callsOnP2pInviteAccepted()
    }

    override fun onP2pInviteCancelDone() {
        analytics.callsOnP2pInviteCancelDone()
    }

    override fun onP2pInviteCancelError() {
        analytics.callsOnP2pInviteCancelError()
    }

    override fun onP2pInviteCanceled() {
        analytics.callsOnP2pInviteCanceled()
    }

    override fun onP2pInviteChangedSignal() {
        analytics.callsOnP2pInviteChangedSignal()
    }

    override fun onP2pInviteChangedSignalSent() {
        analytics.callsOnP2pInviteChangedSignalSent()
    }

    override fun onP2pInviteDeclined() {
        analytics.callsOnP2pInviteDeclined()
    }

    override fun onP2pInviteFailed() {
        analytics.callsOnP2pInviteFailed()
    }

    /**
     * Unlike the other p2p invite events, the forbidden case carries a reason string, which is
     * passed through unchanged.
     */
    override fun onP2pInviteForbidden(reason: String) {
        analytics.callsOnP2pInviteForbidden(reason)
    }

    override fun onP2pInviteReceived() {
        analytics.callsOnP2pInviteReceived()
    }

    override fun onP2pInviteSent() {
        analytics.callsOnP2pInviteSent()
    }

    override fun onP2pInviteTimeout() {
        analytics.callsOnP2pInviteTimeout()
    }

    override fun onParticipantClicked() {
        analytics.callsOnParticipantClicked()
    }

    override fun onParticipantsScrolled() {
        analytics.callsOnParticipantsScrolled()
    }

    /**
     * Forwards the sensor state as given. Every call is reported, and repeated values are not
     * filtered here.
     */
    override fun onProximityChanged(isNear: Boolean) {
        analytics.callsOnProximityChanged(isNear)
    }

    override fun onRetryP2pFromErrorPlateClicked() {
        analytics.callsOnRetryP2pFromErrorPlateClicked()
    }

    override fun onReturnToCallFromAnotherApp() {
        analytics.callsOnReturnToCallFromAnotherApp()
    }

    override fun onReturnToCallFromEmail() {
        analytics.callsOnReturnToCallFromEmail()
    }

    override fun onReturnToCallFromNotification() {
        analytics.callsOnReturnToCallFromNotification()
    }

    override fun onRoomCreated(roomId: String) {
        analytics.callsOnRoomCreated(roomId)
    }

    override fun onRoomCreationFailed() {
        analytics.callsOnRoomCreationFailed()
    }

    override fun onScheduleCallClicked() {
        analytics.callsOnScheduleCallClicked()
    }

    override fun onSendLinkByEmailClicked(roomId: String) {
        analytics.callsOnSendLinkByEmailClicked(roomId)
    }

    override fun onShareClicked(roomId: String) {
        analytics.callsOnShareClicked(roomId)
    }

    override fun onShowCreateP2pCallError() {
        analytics.callsOnShowCreateP2pCallError()
    }

    override fun onShowCreateP2pDialog() {
        analytics.callsOnShowCreateP2pDialog()
    }

    override fun onShowNotP2pAnsweredPlate() {
        analytics.callsOnShowNotP2pAnsweredPlate()
    }

    override fun onShowNotP2pAnsweredScreen() {
        analytics.callsOnShowNotP2pAnsweredScreen()
    }

    override fun onStartCallClicked() {
        analytics.callsOnStartCallClicked()
    }

    override fun onStartCallWithVideoClicked() {
        analytics.callsOnStartCallWithVideoClicked()
    }

    override fun onStartP2pCall() {
        analytics.callsOnStartP2pCall()
    }

    override fun onStartWithoutVideoClicked() {
        analytics.callsOnStartWithoutVideoClicked()
    }

    override fun onSwitchAudioDeviceClicked(roomId: String) {
        analytics.callsOnSwitchAudioDeviceClicked(roomId)
    }

    /**
     * The room id and the enable flag are forwarded as given. onSwitchVideoStateClicked below
     * follows the same shape.
     */
    override fun onSwitchAudioStateClicked(roomId: String, enable: Boolean) {
        analytics.callsOnSwitchAudioStateClicked(roomId, enable)
    }

    override fun onSwitchCameraClicked(roomId: String) {
        analytics.callsOnSwitchCameraClicked(roomId)
    }

    override fun onSwitchVideoStateClicked(roomId: String, enable: Boolean) {
        analytics.callsOnSwitchVideoStateClicked(roomId, enable)
    }

    /**
     * Takes no arguments, so the event name alone is what gets recorded.
     */
    override fun onTakeInviteFromQueue() {
        analytics.callsOnTakeInviteFromQueue()
    }
}
