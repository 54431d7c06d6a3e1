package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.util.Calendar
import ru.pelraro.analytics.MailAppAnalytics

/**
 * Sends the taxi plate's events; each carries the day of the week and the hour at which it
 * happened, the shown event also the plate's locale and the account.
 */
class TaxiAnalyticDelegate(
    private val analytics: MailAppAnalytics,
    private val account: () -> String,
    private val locale: () -> String
) {

    private fun day(): String = Calendar.getInstance().get(Calendar.DAY_OF_WEEK).toString()

    private fun hour(): String = Calendar.getInstance().get(Calendar.HOUR_OF_DAY).toString()

    fun onShow() {
        analytics.onTaxiPlateShown(day(), hour(), locale(), account())
    }

    fun onPlateShow() {
        analytics.onTaxiPlateButtonShown(day(), hour())
    }

    fun onDetailsClick() {
        analytics.onTaxiPlateMapOpened(day(), hour())
    }

    fun onAppOpen() {
        analytics.onTaxiPlateTaxiRequested(day(), hour())
    }

    fun onMarketOpen() {
        analytics.onTaxiPlateMarketOpened(day(), hour())
    }
}
