package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONotificationSettingsMapper : DTOMapper<List<String>, List<Configuration.ManufacturerItem>> {

    /** The manufacturers whose devices get the back-ported notification settings. */
    override fun map(from: List<String>): List<Configuration.ManufacturerItem> = from.map { Configuration.ManufacturerItem(it) }
}
