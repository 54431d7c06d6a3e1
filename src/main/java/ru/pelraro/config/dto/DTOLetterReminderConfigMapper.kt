/*
 * Converts the important-letter reminder section into ReminderConfiguration. Only the minimum time
 * changes unit; the other values pass through as sent.
 */
package ru.pelraro.config.dto

import java.util.concurrent.TimeUnit
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOLetterReminderConfigMapper :
    DTOMapper<DTOConfiguration.Config.ImportantLetterReminder, Configuration.ReminderConfiguration> {

    /**
     * minTimeInMinutes is widened to Long before the conversion, so 30 becomes 1_800_000 ms. The
     * morning, afternoon, evening, diff and offset values are handed over unchanged.
     */
    override fun map(from: DTOConfiguration.Config.ImportantLetterReminder): Configuration.ReminderConfiguration =
        Configuration.ReminderConfiguration(
            from.isEnabled,
            TimeUnit.MINUTES.toMillis(from.minTimeInMinutes.toLong()),
            from.morning,
            from.afternoon,
            from.evening,
            from.diffInMinutes,
            from.defaultCustomOffset
        )
}
