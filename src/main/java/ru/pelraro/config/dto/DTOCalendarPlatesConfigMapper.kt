/*
 * Wraps the DTO's ICS in-mail-view enabled flag in nested CalendarPlatesConfig.ICS.InMailView and
 * ICS objects to build the domain CalendarPlatesConfig. The two private helpers only build those
 * layers from the inside out.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.CalendarPlatesConfig
import ru.pelraro.mailapp.DTOConfiguration.Config.CalendarPlatesConfig as DTOCalendarPlatesConfig
import ru.pelraro.mailapp.DTOConfiguration.Config.CalendarPlatesConfig.IcsInMailView

class DTOCalendarPlatesConfigMapper : DTOMapper<DTOCalendarPlatesConfig, CalendarPlatesConfig> {

    private fun toIcs(it: IcsInMailView) = CalendarPlatesConfig.ICS(toInMailView(it))

    private fun toInMailView(it: IcsInMailView) = CalendarPlatesConfig.ICS.InMailView(it.isEnabled)

    override fun map(from: DTOCalendarPlatesConfig) = CalendarPlatesConfig(
            toIcs(from.icsInMailView)
    )
}
