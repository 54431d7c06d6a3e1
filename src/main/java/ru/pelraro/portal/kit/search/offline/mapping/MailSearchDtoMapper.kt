package ru.pelraro.portal.kit.search.offline.mapping

import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Turns one offline search index row (column name to value) into the letter it found; the letter
 * is known by its "_id" column.
 */
class MailSearchDtoMapper {

    fun getId(fieldValues: Map<String, String>): String? = fieldValues[ID_FIELD]

    @Throws(FieldMappingException::class)
    fun map(fieldValues: Map<String, String>, folderCache: FolderCache): SearchResult.MailLetter {
        val id = getId(fieldValues) ?: throw FieldMappingException("No $ID_FIELD in ${fieldValues.keys}")
        return SearchResult.MailLetter(id)
    }

    private companion object {
        const val ID_FIELD = "_id"
    }
}
