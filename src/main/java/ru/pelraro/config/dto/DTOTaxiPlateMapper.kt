/*
 * Copies each taxi entry's package name, deep link and locales into a plate setting, in input
 * order, and returns a mutable list.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTaxiPlateMapper : DTOMapper<List<DTOConfiguration.Config.TaxiV2>, MutableList<Configuration.TaxiPlateConfig>> {

    override fun map(from: List<DTOConfiguration.Config.TaxiV2>): MutableList<Configuration.TaxiPlateConfig> =
        from.mapTo(ArrayList()) { Configuration.TaxiPlateConfig(it.packageName, it.deepLink, it.locales) }
}
