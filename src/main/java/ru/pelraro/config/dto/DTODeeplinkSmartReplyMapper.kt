/*
 * Turns the server's smart reply deeplinks into the configuration's smart replies, one per entry,
 * in order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTODeeplinkSmartReplyMapper :
    DTOMapper<List<DTOConfiguration.Config.DeeplinkSmartReply>, MutableList<Configuration.DeeplinkSmartReply>> {

    override fun map(from: List<DTOConfiguration.Config.DeeplinkSmartReply>): MutableList<Configuration.DeeplinkSmartReply> =
        from.mapTo(ArrayList()) {
            Configuration.DeeplinkSmartReply(Configuration.DeeplinkSmartReply.Condition(it.conditions.fromRegex), it.text, it.name, it.deeplink)
        }
}
