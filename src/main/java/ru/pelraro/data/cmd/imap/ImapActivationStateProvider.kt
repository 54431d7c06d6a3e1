package ru.pelraro.data.cmd.imap

/**
 * How far the IMAP account of the session has been activated: partially once its first folders
 * are usable, fully once everything is in; reset when the session changes.
 */
interface ImapActivationStateProvider {
    val isFullyActivated: Boolean
    val isPartiallyActivated: Boolean

    fun setPartiallyActivated()

    fun setFullyActivated()

    fun reset()
}
