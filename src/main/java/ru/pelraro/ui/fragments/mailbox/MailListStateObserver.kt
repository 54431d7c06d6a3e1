package ru.pelraro.ui.fragments.mailbox

/**
 * Told each time the mail list takes a new state.
 */
interface MailListStateObserver {
    fun onMailListStateChanged(state: MailListStateManager.State)
}
