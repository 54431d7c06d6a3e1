/*
 * Reads the phishing section into a PhishingConfig. The two flags are copied, and the plate text
 * variant is chosen from a string.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPhishingConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.PhishingConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.PhishingConfig {
        val plateEnabled = from.phishingConfig.isPlateEnabled
        // Only the exact string "fraudulent" selects FRAUDULENT. Any other value, differently
        // cased text included, gives DANGEROUS.
        val variant = if (from.phishingConfig.plateTextVariant == "fraudulent") {
            Configuration.PhishingConfig.PlateTextVariant.FRAUDULENT
        } else {
            Configuration.PhishingConfig.PlateTextVariant.DANGEROUS
        }
        val highlightEmailEnabled = from.phishingConfig.isHighlightEmailEnabled
        return Configuration.PhishingConfig(plateEnabled, variant, highlightEmailEnabled)
    }
}
