package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTODkimMapper : DTOMapper<String, Configuration.DKIMWarning> {

    override fun map(from: String): Configuration.DKIMWarning = mapEntity(from)

    /** The warning is sent by name ("none", "fail_only", "not_pass"). */
    fun mapEntity(from: String): Configuration.DKIMWarning = Configuration.DKIMWarning.valueOf(from.uppercase())
}
