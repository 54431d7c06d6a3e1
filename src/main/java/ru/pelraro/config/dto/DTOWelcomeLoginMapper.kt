/*
 * Copies the welcome screen's two switches, and picks its icon type by name after upper-casing it.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.auth.welcome.IconType

class DTOWelcomeLoginMapper : DTOMapper<DTOConfiguration.Config.WelcomeLoginScreen, Configuration.WelcomeLoginScreen> {

    /**
     * valueOf throws IllegalArgumentException for a name that matches no IconType.
     */
    override fun map(from: DTOConfiguration.Config.WelcomeLoginScreen): Configuration.WelcomeLoginScreen =
        Configuration.WelcomeLoginScreen(
            from.isEnabled,
            from.isEnabledWithCheckWasLogin,
            IconType.valueOf(from.iconType.uppercase())
        )
}
