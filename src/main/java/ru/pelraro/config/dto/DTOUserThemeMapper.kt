/*
 * Builds the user-theme setting from the remote config, keeping only whether user themes are
 * enabled.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOUserThemeMapper : DTOMapper<DTOConfiguration.Config.UserThemes, Configuration.UserThemeData> {

    override fun map(from: DTOConfiguration.Config.UserThemes): Configuration.UserThemeData =
        Configuration.UserThemeData(from.isEnabled)
}
