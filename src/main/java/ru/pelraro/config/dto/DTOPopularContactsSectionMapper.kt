/*
 * Takes the whole configuration but reads only its popular contact section, copying the enabled
 * flag and contacts amount into PopularContactSectionConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPopularContactsSectionMapper : DTOMapper<DTOConfiguration.Config, Configuration.PopularContactSectionConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.PopularContactSectionConfig =
        Configuration.PopularContactSectionConfig(from.popularContactSection.isEnabled, from.popularContactSection.contactsAmount)
}
