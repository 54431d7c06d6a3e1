/*
 * Builds the VK setting from the remote config, keeping only whether the widget is shown.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOVkConfigMapper : DTOMapper<DTOConfiguration.Config.Vk, Configuration.VkConfig> {

    override fun map(from: DTOConfiguration.Config.Vk): Configuration.VkConfig = Configuration.VkConfig(from.isShowWidget)
}
