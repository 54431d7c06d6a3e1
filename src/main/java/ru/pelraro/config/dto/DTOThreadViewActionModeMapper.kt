package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOThreadViewActionModeMapper : DTOMapper<String, Configuration.ThreadViewActionMode> {

    /** The mode names what the thread's tool bar shows: "flag", "function" or both ("flag_function"). */
    override fun map(from: String): Configuration.ThreadViewActionMode =
        Configuration.ThreadViewActionMode(from.contains("flag"), from.contains("function"))
}
