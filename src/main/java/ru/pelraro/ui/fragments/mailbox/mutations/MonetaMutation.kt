/*
 * Persistent mutation for the Moneta plate, applicable while the plate reports isVisible2.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate

class MonetaMutation(override val priority: Int, private val host: Host) : Mutation {

    override fun isApplicable(): Boolean = host.getMonetaPlate().isVisible2()

    override fun apply() {
        // The plate is refreshed with the host's current visibility each time this mutation wins.
        host.getMonetaPlate().updateShowing(host.isCurrentlyVisible)
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        // Removal detaches the plate.
        host.getMonetaPlate().detachPlate()
    }

    interface Host : CurrentlyVisibleHost {
        fun getMonetaPlate(): AbstractPlateDelegate
    }
}
