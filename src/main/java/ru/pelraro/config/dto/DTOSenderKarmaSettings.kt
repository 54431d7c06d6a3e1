/*
 * Turns the sender karma section into the app's settings. The period is widened to Long, and the
 * recognizable delete actions amount is copied unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSenderKarmaSettings : DTOMapper<DTOConfiguration.Config.SenderKarmaSettings, Configuration.SenderKarmaSettings> {

    override fun map(from: DTOConfiguration.Config.SenderKarmaSettings): Configuration.SenderKarmaSettings =
        Configuration.SenderKarmaSettings(from.period.toLong(), from.recognizableDeleteActionsAmount)
}
