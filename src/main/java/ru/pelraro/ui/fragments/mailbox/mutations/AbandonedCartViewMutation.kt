/*
 * Persistent mutation for the abandoned-cart plate: it applies only while the plate reports
 * isVisible2, refreshes the plate with the host's current visibility, and detaches the plate on
 * removal.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class AbandonedCartViewMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.getCartPlate().isVisible2()

    override fun apply() {
        // The plate receives the host's visibility flag on every apply.
        host.getCartPlate().updateShowing(host.isCurrentlyVisible)
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        host.getCartPlate().detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        fun getCartPlate(): AbstractPlateDelegate
    }
}
