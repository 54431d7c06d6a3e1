package ru.pelraro.portal.kit.search.offline.mapping

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Turns one offline search index row (column name to value) into the letter it found; the letter
 * is known by its "_id" column, its row shows the mail table's folder, subject, snippet, sender,
 * date and flag columns (flags stored as 1 or 0).
 */
class MailSearchDtoMapper {

    fun getId(fieldValues: Map<String, String>): String? = fieldValues[ID_FIELD]

    @Throws(FieldMappingException::class)
    fun map(fieldValues: Map<String, String>, folderCache: FolderCache): SearchResult.MailLetter {
        val id = getId(fieldValues) ?: throw FieldMappingException("No $ID_FIELD in ${fieldValues.keys}")
        val folderId = fieldValues[MailMessage.COL_NAME_FOLDER_ID]?.toLongOrNull() ?: 0
        return SearchResult.MailLetter(
            id = id,
            folderId = folderId,
            isInSpam = ContextualMailBoxFolder.isSpam(folderId),
            subject = fieldValues[MailMessage.COL_NAME_THEME].orEmpty(),
            snippet = fieldValues[MailMessage.COL_NAME_SNIPPET].orEmpty(),
            from = fieldValues[MailMessage.COL_NAME_FROM_FULL].orEmpty(),
            date = fieldValues[MailMessage.COL_NAME_DATE_SERV]?.toLongOrNull() ?: 0,
            isUnread = fieldValues[MailMessage.COL_NAME_IS_NEW] == "1",
            isFlagged = fieldValues[MailMessage.COL_NAME_IS_FLAGGED] == "1"
        )
    }

    private companion object {
        const val ID_FIELD = "_id"
    }
}
