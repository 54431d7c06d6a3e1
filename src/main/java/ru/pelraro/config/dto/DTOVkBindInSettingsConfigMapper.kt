/*
 * Copies the switch for VK binding in settings, and its bind-email request timeout, into the app
 * setting.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOVkBindInSettingsConfigMapper : DTOMapper<DTOConfiguration.Config.VkBindInSettings, Configuration.VkBindInSettingsConfig> {

    override fun map(from: DTOConfiguration.Config.VkBindInSettings): Configuration.VkBindInSettingsConfig =
        Configuration.VkBindInSettingsConfig(from.isEnabled, from.bindEmailRequestTimeout)
}
