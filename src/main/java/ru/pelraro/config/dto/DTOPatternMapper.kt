package ru.pelraro.config.dto

import java.util.regex.Pattern

class DTOPatternMapper : DTOMapper<String, Pattern> {

    override fun map(from: String): Pattern = mapEntity(from)

    /** The value is sent as a regular expression; one that was not sent ("") matches only the empty text. */
    fun mapEntity(from: String): Pattern = Pattern.compile(from)
}
