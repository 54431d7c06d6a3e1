/*
 * Copies the big bundle save section's enable flag and size threshold into the configuration's big
 * bundle save settings.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOBigBundleConfigMapper : DTOMapper<DTOConfiguration.Config.BigBundleSaveConfig, Configuration.BigBundleSaveConfig> {

    override fun map(from: DTOConfiguration.Config.BigBundleSaveConfig): Configuration.BigBundleSaveConfig =
        Configuration.BigBundleSaveConfig(from.isEnabled, from.bundleSizeThreshold)
}
