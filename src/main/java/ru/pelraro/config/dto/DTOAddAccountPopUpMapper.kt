/*
 * Builds the sign-out section settings from the server's section by copying its add-account button
 * flag and its pop-up impression count.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAddAccountPopUpMapper : DTOMapper<DTOConfiguration.Config.SignOutSection, Configuration.SignOutSectionConfig> {

    override fun map(from: DTOConfiguration.Config.SignOutSection): Configuration.SignOutSectionConfig =
        Configuration.SignOutSectionConfig(from.isAddAccountButtonEnabled, from.numberOfExitOrAddAccountPopUpImpressions)
}
