package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOContactCardConfigMapper : DTOMapper<DTOConfiguration.Config.ContactCard, Configuration.ContactCardConfig> {

    /** The card's actions in the order shown: main, secondary, then the additional and the "more" ones. */
    override fun map(from: DTOConfiguration.Config.ContactCard): Configuration.ContactCardConfig {
        val actions = from.contactCardActions
        val all = listOf(actions.main, actions.secondary) + actions.additional + actions.more
        return Configuration.ContactCardConfig(all.filter { it.isNotEmpty() })
    }
}
