/*
 * Declares the analytics callbacks of the calls screens. Each event is a separate method call that
 * carries only its own values. The interface keeps no state and sets no order of calls. Events
 * about one room take its roomId, answers to an invitation take the source of the answer, and
 * failures and refusals take a reason string.
 */
package ru.pelraro.calls

/**
 * What the calls screens report for analytics: one callback per user action or call event
 * (durations in milliseconds). The app forwards each to its analytics (CallsAnalyticsImpl).
 */
interface CallsAnalytics {
    fun onAddParticipantClicked()

    fun onCancelCreateP2pCall()

    fun onCancelP2pInvite()

    /**
     * time is a duration in milliseconds; firstConnect lets the same callback report the first
     * connection and later ones.
     */
    fun onConnected(firstConnect: Boolean, time: Long)

    fun onConnectionRestored(restoreTime: Long)

    fun onConversationOpened(roomId: String, cameraEnabled: Boolean, microphoneEnabled: Boolean)

    fun onConversationStarted(firstConnect: Boolean)

    fun onCopyCallLinkClicked(roomId: String)

    fun onCopyCallLinkFromConversationClicked(roomId: String)

    /**
     * All six values are non-null strings: the screen, both parties, the room, and the callee's
     * last-seen status and client. A caller with nothing to report still has to pass a string.
     */
    fun onCreateCall(screen: String, from: String, to: String, roomId: String, lastSeenStatus: String, lastSeenClient: String)

    fun onCreateCallFromAnotherApp(roomId: String)

    fun onCreateCallFromEmail(roomId: String)

    fun onCreateChat()

    fun onDisconnected()

    fun onError(reason: String)

    fun onHangupClicked(roomId: String)

    /**
     * responseSource has the same form as in onInviteDeclined, so accepts and declines can be
     * compared by source.
     */
    fun onInviteAccepted(responseSource: String)

    fun onInviteCanceled()

    fun onInviteDeclined(responseSource: String)

    fun onInviteEnqueued()

    fun onInviteRinging()

    fun onInviteRingingTimeout()

    fun onJoined(firstConnect: Boolean, hasJoinLink: Boolean)

    fun onNotifiedChatCreated()

    fun onOpenChat()

    fun onP2pForeignInviteAdded()

    fun onP2pForeignInviteRemoved()

    fun onP2pInviteAccepted()

    fun onP2pInviteCancelDone()

    fun onP2pInviteCancelError()

    fun onP2pInviteCanceled()

    fun onP2pInviteChangedSignal()

    fun onP2pInviteChangedSignalSent()

    fun onP2pInviteDeclined()

    fun onP2pInviteFailed()

    /**
     * This is the only p2p invite callback that carries a value, the reason of the refusal.
     */
    fun onP2pInviteForbidden(reason: String)

    fun onP2pInviteReceived()

    fun onP2pInviteSent()

    fun onP2pInviteTimeout()

    fun onParticipantClicked()

    fun onParticipantsScrolled()

    fun onProximityChanged(isNear: Boolean)

    fun onRetryP2pFromErrorPlateClicked()

    fun onReturnToCallFromAnotherApp()

    fun onReturnToCallFromEmail()

    fun onReturnToCallFromNotification()

    fun onRoomCreated(roomId: String)

    fun onRoomCreationFailed()

    fun onScheduleCallClicked()

    fun onSendLinkByEmailClicked(roomId: String)

    fun onShareClicked(roomId: String)

    fun onShowCreateP2pCallError()

    fun onShowCreateP2pDialog()

    fun onShowNotP2pAnsweredPlate()

    fun onShowNotP2pAnsweredScreen()

    fun onStartCallClicked()

    fun onStartCallWithVideoClicked()

    fun onStartP2pCall()

    fun onStartWithoutVideoClicked()

    fun onSwitchAudioDeviceClicked(roomId: String)

    /**
     * enable is the new state, so one callback reports both turning the sound on and turning it
     * off; onSwitchVideoStateClicked works the same way.
     */
    fun onSwitchAudioStateClicked(roomId: String, enable: Boolean)

    fun onSwitchCameraClicked(roomId: String)

    fun onSwitchVideoStateClicked(roomId: String, enable: Boolean)

    fun onTakeInviteFromQueue()
}
