/*
 * Builds the category feedback settings from the plate flag, the once-per-day flag and the enabled
 * plate types.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOCategoryFeedbackMapper : DTOMapper<DTOConfiguration.Config.CategoryFeedbackConfig, Configuration.CategoryFeedbackConfig> {

    /**
     * Each enabled plate type is turned into its toString() text, keeping the list's order.
     */
    override fun map(from: DTOConfiguration.Config.CategoryFeedbackConfig): Configuration.CategoryFeedbackConfig =
        Configuration.CategoryFeedbackConfig(
            from.isPlateEnabled,
            from.isShowOnePerDay,
            from.enabledPlateTypes.map { it.toString() }
        )
}
