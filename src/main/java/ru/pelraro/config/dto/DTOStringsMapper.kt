package ru.pelraro.config.dto

import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration

class DTOStringsMapper : DTOMapper<List<DTOConfiguration.Config.Resources.Strings>, Collection<StringResEntry>> {

    override fun map(from: List<DTOConfiguration.Config.Resources.Strings>): Collection<StringResEntry> = mapEntity(from)

    /** Each group holds texts by key for one orientation, in the default language. */
    fun mapEntity(from: List<DTOConfiguration.Config.Resources.Strings>): Collection<StringResEntry> =
        from.flatMap { group ->
            group.texts.map { (key, value) -> StringResEntry(key, value, null, null, group.orientation) }
        }
}
