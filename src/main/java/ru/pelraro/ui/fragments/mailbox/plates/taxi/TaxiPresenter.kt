/*
 * Defines the contract between the taxi plate's presenter and its view. The presenter answers
 * whether taxi is available and reacts to show, click and app-check calls. The view renders the
 * plate and address, and opens the taxi app, the market or the details.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.logic.content.MetaTaxi

interface TaxiPresenter {

    fun isTaxiAvailable(): Boolean

    fun onShow()

    fun onPlateClicked()

    fun checkInstalledApps()

    interface TaxiView {
        fun showPlate()

        fun showAddress(address: String)

        fun openTaxiApp(address: Address, meta: MetaTaxi, config: Configuration.TaxiPlateConfig)

        fun openMarket(address: Address, meta: MetaTaxi, config: Configuration.TaxiPlateConfig)

        fun showDetails(meta: MetaTaxi)
    }
}
