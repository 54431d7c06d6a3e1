package ru.pelraro.data.cmd.imap

/**
 * How far the IMAP account of the session has been activated: partially once its first folders
 * are usable, fully once everything is in; reset when the session changes.
 */
interface ImapActivationStateProvider {
    val isFullyActivated: Boolean
    val isPartiallyActivated: Boolean

    /**
     * True while an activation has started (partially activated) but is not yet complete: a
     * failed load may come from the unfinished activation and is asked again.
     */
    val isNeedRequestImapActivation: Boolean

    /**
     * True between partial and full activation.
     */
    fun isActivationInProgress(): Boolean

    fun setPartiallyActivated()

    fun setFullyActivated()

    fun reset()
}
