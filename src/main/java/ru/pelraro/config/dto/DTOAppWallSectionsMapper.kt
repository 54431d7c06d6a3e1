/*
 * Builds one app wall section from each entry's name, slot and resource id, keeping the entries'
 * order; an empty list gives an empty list.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAppWallSectionsMapper : DTOMapper<List<DTOConfiguration.Config.AppWallSectionInfo>, List<Configuration.AppWallSection>> {

    override fun map(from: List<DTOConfiguration.Config.AppWallSectionInfo>): List<Configuration.AppWallSection> =
        from.map { Configuration.AppWallSection(it.name, it.slot, it.resId) }
}
