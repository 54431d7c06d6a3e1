/*
 * Registers a MailListStateObserver to hear of mail list state changes.
 */
package ru.pelraro.ui.fragments.mailbox

interface MailListStateObservable {
    fun addObserver(observer: MailListStateObserver)
}
