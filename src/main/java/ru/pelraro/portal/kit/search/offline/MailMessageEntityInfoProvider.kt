package ru.pelraro.portal.kit.search.offline

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.search.offline.data.EntityInfo
import ru.pelraro.search.offlinesearch.DBConfigCreator

/**
 * The offline search's description of the letters: the mail message table, keyed by its row id,
 * returning the letter's server id ("_id"), the account, date and flag columns the filters test
 * and the folder, subject, snippet and sender columns that the found letter's row shows, and
 * searching the text in the subject, sender,
 * recipients and snippet index columns.
 */
class MailMessageEntityInfoProvider {

    fun createEntityInfo(): EntityInfo = EntityInfo(
        entityName = MailMessage.TABLE_NAME,
        idField = ROW_ID,
        fields = listOf(
            DBConfigCreator.FieldInfo(SERVER_ID),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_ACCOUNT),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_DATE_SERV),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_IS_NEW),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_IS_FLAGGED),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_HAS_ATTACH),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_FOLDER_ID),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_THEME),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_SNIPPET),
            DBConfigCreator.FieldInfo(MailMessage.COL_NAME_FROM_FULL),
            textField(MailMessage.COL_NAME_THEME_INDEX),
            textField(MailMessage.COL_NAME_FROM_FULL_INDEX),
            textField(MailMessage.COL_NAME_TO_FULL_INDEX),
            textField(MailMessage.COL_NAME_SNIPPET_INDEX)
        )
    )

    private fun textField(name: String) = DBConfigCreator.FieldInfo(
        name = name,
        shouldReturnValue = false,
        shouldUseFts = true
    )

    private companion object {
        private const val ROW_ID = "id"
        private const val SERVER_ID = "_id"
    }
}
