/*
 * Builds the dark theme settings from the server's dark theme section.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.DarkThemeUtils

/**
 * The dark theme flag fills both the first and the third argument. The default state is uppercased
 * and matched by constant name, so "dark" gives DARK; a name with no matching constant throws
 * IllegalArgumentException.
 */
class DTODarkThemeConfigMapper : DTOMapper<DTOConfiguration.Config.DarkTheme, Configuration.DarkThemeConfig> {

    /** The default state is sent as a setting's name (light, dark, auto). */
    override fun map(from: DTOConfiguration.Config.DarkTheme): Configuration.DarkThemeConfig =
        Configuration.DarkThemeConfig(
            from.isDarkThemeEnabled,
            from.isAutoEnabled,
            from.isDarkThemeEnabled,
            DarkThemeUtils.DarkThemeSetting.valueOf(from.defaultState.uppercase())
        )
}
