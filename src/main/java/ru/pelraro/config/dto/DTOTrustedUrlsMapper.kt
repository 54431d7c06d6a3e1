package ru.pelraro.config.dto

import java.util.regex.Pattern

class DTOTrustedUrlsMapper : DTOMapper<Map<String, String>, Map<String, Pattern>> {

    override fun map(from: Map<String, String>): Map<String, Pattern> = mapEntity(from)

    /** Each trusted url is sent as a regular expression under its name. */
    fun mapEntity(from: Map<String, String>): Map<String, Pattern> =
        from.mapValuesTo(LinkedHashMap()) { Pattern.compile(it.value) }
}
