/*
 * Wraps the in-app review section's enabled flag in InAppReviewConfig. No other field of the
 * section is read.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOInAppConfigMapper : DTOMapper<DTOConfiguration.Config.InAppReview, Configuration.InAppReviewConfig> {

    override fun map(from: DTOConfiguration.Config.InAppReview): Configuration.InAppReviewConfig =
        Configuration.InAppReviewConfig(from.isEnabled)
}
