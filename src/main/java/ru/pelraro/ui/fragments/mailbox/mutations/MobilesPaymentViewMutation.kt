package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

/**
 * Persistent mutation for the mobile payment plate. It is applicable while the plate reports
 * isVisible2, each apply refreshes the plate with the host's current visibility, and removal
 * detaches the plate.
 */
class MobilesPaymentViewMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.getMobilesPaymentPlate().isVisible2()

    override fun apply() {
        host.getMobilesPaymentPlate().updateShowing(host.isCurrentlyVisible)
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        host.getMobilesPaymentPlate().detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        fun getMobilesPaymentPlate(): AbstractPlateDelegate
    }
}
