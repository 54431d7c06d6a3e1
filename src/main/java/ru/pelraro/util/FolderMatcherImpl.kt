package ru.pelraro.util

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.ContextualMailBoxFolder

/**
 * Matches the folders whose ids are fixed in the app: the system folders MailBoxFolder names (with
 * the trash the server chose for the account) and the meta-thread categories. The ids do not
 * depend on the context the callers hand over.
 */
class FolderMatcherImpl(@Suppress("UNUSED_PARAMETER") context: Context?) : FolderMatcher {

    override fun matches(folderId: Long): Boolean {
        return SYSTEM_FOLDER_IDS.contains(folderId)
                || folderId == MailBoxFolder.trashFolderId()
                || ContextualMailBoxFolder.isMetaFolder(folderId)
    }

    companion object {
        private val SYSTEM_FOLDER_IDS = setOf(
                MailBoxFolder.FOLDER_ID_INBOX,
                MailBoxFolder.FOLDER_ID_SPAM,
                MailBoxFolder.FOLDER_ID_SENT,
                MailBoxFolder.FOLDER_ID_DRAFTS,
                MailBoxFolder.FOLDER_ID_TRASH,
                MailBoxFolder.FOLDER_ID_TEMPLATES,
                MailBoxFolder.FOLDER_ID_ALL_MAIL,
                MailBoxFolder.FOLDER_ID_ARCHIVE,
                MailBoxFolder.FOLDER_ID_OUTBOX,
                MailBoxFolder.FOLDER_ID_ON_CHECK
        )
    }
}
