/*
 * Exclusive mutation for the push promo plate. It is applicable when the delegate says the plate
 * should show, and removal hides it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate

class PushPromoViewMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.getPushPromoDelegate().shouldShowPlate()

    override fun apply() {
        // Apply only binds the plate's buttons.
        host.getPushPromoDelegate().bindButtons()
    }

    /**
     * Exclusivity lets applyBestPendingMutation also apply the best applicable persistent
     * mutation.
     */
    override fun isExclusive(): Boolean = true

    override fun remove() {
        host.getPushPromoDelegate().hidePlate()
    }

    interface Host : CurrentlyVisibleHost {

        fun getPushPromoDelegate(): PushPromoViewDelegate
    }
}
