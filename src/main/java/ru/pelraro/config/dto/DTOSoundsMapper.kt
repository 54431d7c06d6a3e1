package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSoundsMapper : DTOMapper<List<String>, Set<Configuration.SoundKey>> {

    override fun map(from: List<String>): Set<Configuration.SoundKey> = mapEntity(from)

    /** Each sound is sent by its key's name; the set keeps the order sent. */
    fun mapEntity(from: List<String>): Set<Configuration.SoundKey> =
        from.mapTo(LinkedHashSet()) { Configuration.SoundKey.valueOf(it.uppercase()) }
}
