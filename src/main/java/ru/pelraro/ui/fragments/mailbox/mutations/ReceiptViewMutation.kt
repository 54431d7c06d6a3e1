/*
 * Persistent mutation for the receipt plate. It is applicable while the plate reports isVisible2,
 * each apply refreshes the plate with the host's current visibility, and removal detaches the
 * plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class ReceiptViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean = host.getReceiptPlate().isVisible2()

    override fun apply() {
        host.getReceiptPlate().updateShowing(host.isCurrentlyVisible)
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        host.getReceiptPlate().detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        fun getReceiptPlate(): AbstractPlateDelegate
    }

}
