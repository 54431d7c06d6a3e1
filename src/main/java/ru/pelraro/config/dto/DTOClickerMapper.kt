/*
 * Copies the clicker section's enable flag, API url and link url into the clicker settings; map
 * hands the work to mapEntity.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOClickerMapper : DTOMapper<DTOConfiguration.Config.ClickerConfig, Configuration.ClickerSettings> {

    override fun map(from: DTOConfiguration.Config.ClickerConfig): Configuration.ClickerSettings = mapEntity(from)

    fun mapEntity(from: DTOConfiguration.Config.ClickerConfig): Configuration.ClickerSettings =
        Configuration.ClickerSettings(from.isEnabled, from.apiUrl, from.linkUrl)
}
