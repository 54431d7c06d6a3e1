package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

/**
 * Persistent mutation for the fines plate, gated on the plate's own isVisible2 check.
 */
class FinesViewMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.getFinesPlate().isVisible2()

    override fun apply() {
        // Refreshes the plate using the host's current visibility rather than forcing it shown.
        host.getFinesPlate().updateShowing(host.isCurrentlyVisible)
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        // Removal detaches the plate instead of only hiding it.
        host.getFinesPlate().detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        fun getFinesPlate(): AbstractPlateDelegate
    }
}
