/*
 * Copies the two-step auth switch, and whether the domain chooser is skipped, into the app's
 * two-step auth setting.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTwoStepConfigMapper : DTOMapper<DTOConfiguration.Config.AuthFlow.TwoStepAuth, Configuration.TwoStepAuth> {

    override fun map(from: DTOConfiguration.Config.AuthFlow.TwoStepAuth): Configuration.TwoStepAuth =
        Configuration.TwoStepAuth(from.isEnabled, from.isSkipDomainChooser)
}
