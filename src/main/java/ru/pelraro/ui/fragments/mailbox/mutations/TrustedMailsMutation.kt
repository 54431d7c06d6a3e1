package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate

/**
 * Exclusive mutation for the trusted mail info. It is applicable when the delegate's
 * shouldShowTrustedInfo returns true, it shows the info on apply, and it hides the info on
 * removal.
 */
class TrustedMailsMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean = host.getTrustedMailDelegate().shouldShowTrustedInfo()

    override fun apply() {
        host.getTrustedMailDelegate().showInfo()
    }

    /**
     * When this mutation is the highest-priority applicable one, a persistent mutation may also be
     * applied alongside it.
     */
    override fun isExclusive(): Boolean = true

    override fun remove() {
        host.getTrustedMailDelegate().hideInfo()
    }

    interface Host : CurrentlyVisibleHost {

        fun getTrustedMailDelegate(): TrustedMailViewDelegate

    }

}
