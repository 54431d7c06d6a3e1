/*
 * Holds a two-stage activation state in two volatile flags. setPartiallyActivated,
 * setFullyActivated and reset each write both flags, and the getters combine them, so activation
 * is in progress (and a request is needed) only after partial activation and before full
 * activation.
 */
package ru.pelraro.data.cmd.imap

class ImapActivationStateProviderImpl : ImapActivationStateProvider {
    @Volatile
    private var partiallyActivated: Boolean = false

    @Volatile
    private var fullyActivated: Boolean = false

    override val isFullyActivated: Boolean
        get() = partiallyActivated && fullyActivated

    override val isPartiallyActivated: Boolean
        get() = partiallyActivated

    override val isNeedRequestImapActivation: Boolean
        get() = isActivationInProgress()

    override fun isActivationInProgress(): Boolean = partiallyActivated && !fullyActivated

    override fun setPartiallyActivated() {
        partiallyActivated = true
        fullyActivated = false
    }

    override fun setFullyActivated() {
        partiallyActivated = true
        fullyActivated = true
    }

    override fun reset() {
        partiallyActivated = false
        fullyActivated = false
    }
}
