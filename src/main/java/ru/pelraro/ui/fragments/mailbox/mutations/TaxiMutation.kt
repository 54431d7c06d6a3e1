/*
 * Persistent mutation for the taxi plate. Its Host does not extend CurrentlyVisibleHost, so apply
 * only asks the delegate to refresh the plate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiDelegate

class TaxiMutation(override val priority: Int, private val host: Host) : Mutation {

    /**
     * Applicability is read from the delegate's isTaxiPlateVisible property.
     */
    override fun isApplicable(): Boolean = host.getTaxiDelegate().isTaxiPlateVisible

    override fun apply() {
        host.getTaxiDelegate().refreshTaxiPlate()
    }

    override fun isPersistent(): Boolean = true

    override fun remove() {
        // Removal removes the taxi view entirely.
        host.getTaxiDelegate().removeTaxiView()
    }

    interface Host {
        fun getTaxiDelegate(): TaxiDelegate
    }

}
