/*
 * Builds the calendar and tasks settings from the server's section, adding one derived flag.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOCalendarTodoMapper : DTOMapper<DTOConfiguration.Config.CalendarTodo, Configuration.CalendarTodoConfig> {

    /**
     * The first flag is true when either part is on: calendar off and tasks on gives true, both
     * off gives false.
     */
    override fun map(from: DTOConfiguration.Config.CalendarTodo): Configuration.CalendarTodoConfig =
        Configuration.CalendarTodoConfig(
            from.isCalendarEnabled || from.isTasksEnabled,
            from.isCalendarEnabled,
            from.isTasksEnabled,
            from.calendarUrls
        )
}
