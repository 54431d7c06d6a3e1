package ru.pelraro.portal.kit.search.offline.mapping

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log

/**
 * The active account's folders, read from the mail cache on each call.
 */
class FolderCache(
    private val dataManager: CommonDataManager,
    private val logger: Log
) {

    fun getFolders(): List<MailBoxFolder> {
        val login = dataManager.activeLogin
        val folders = dataManager.mailCache.folders.all.filter { it.accountName == login }
        logger.d("Folders of the active account: ${folders.size}")
        return folders
    }
}
