/*
 * Copies the permission view design's two button flags into PermissionViewConfig, close first and
 * then skip. The constructor expects them in these positions.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPermissionViewDesignMapper : DTOMapper<DTOConfiguration.Config.PermissionViewDesign, Configuration.PermissionViewConfig> {

    override fun map(from: DTOConfiguration.Config.PermissionViewDesign): Configuration.PermissionViewConfig =
        Configuration.PermissionViewConfig(from.isWithCloseButton, from.isWithSkipButton)
}
