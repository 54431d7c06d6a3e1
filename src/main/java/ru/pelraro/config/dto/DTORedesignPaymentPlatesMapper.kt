package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTORedesignPaymentPlatesMapper :
    DTOMapper<DTOConfiguration.Config.RedesignPaymentPlates, Configuration.RedesignPaymentPlatesConfig> {

    /** The redesign is on where it is enabled; it is off everywhere when no place is listed. */
    override fun map(from: DTOConfiguration.Config.RedesignPaymentPlates): Configuration.RedesignPaymentPlatesConfig {
        val locations = from.enabled.mapNotNullTo(LinkedHashSet()) { name -> Configuration.PlateLocation.values().firstOrNull { it.name == name.uppercase() } }
        return Configuration.RedesignPaymentPlatesConfig(
            locations.isNotEmpty(),
            from.isMapEnabled,
            from.mapUrl,
            from.mapZoom,
            locations
        )
    }
}
