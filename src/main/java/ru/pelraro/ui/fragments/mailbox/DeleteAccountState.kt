package ru.pelraro.ui.fragments.mailbox

/**
 * Which step of account deletion the screen shows; the waiting states carry the token the code
 * confirms, the code's length and the seconds before the next fallback is offered.
 */
sealed class DeleteAccountState {
    object DefaultState : DeleteAccountState()
    class WaitingConfirmCodeInSms(val regTokenId: String, val codeLength: Int, val waitSeconds: Int) : DeleteAccountState()
    object SmsNotReceivedState : DeleteAccountState()
    class WaitingConfirmCodeInCall(val regTokenId: String, val codeLength: Int, val waitSeconds: Int) : DeleteAccountState()
    object SuggestContactSupportState : DeleteAccountState()
}
