/*
 * Classifies folder ids as archive, spam or trash. Each check first compares the id with one fixed
 * folder id and, only when they differ, asks FolderGrantsManager.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager

object FolderMatcher {

    /**
     * block runs only when folderId differs from defFolder, so an exact match never consults
     * FolderGrantsManager.
     */
    private fun matchesFolderOrDefault(folderId: Long, defFolder: Long, block: () -> Boolean): Boolean {
        return if (folderId == defFolder) {
            return true
        } else {
            block()
        }
    }

    /**
     * @return true для любых архивых папок
     */
    @JvmStatic
    fun isArchive(folderId: Long): Boolean {
        return matchesFolderOrDefault(folderId, 500010L) {
            FolderGrantsManager.isArchive(folderId)
        }
    }

    @JvmStatic
    fun isSpam(folderId: Long): Boolean {
        return matchesFolderOrDefault(folderId, 950L) {
            FolderGrantsManager.isSpam(folderId)
        }
    }

    @JvmStatic
    fun isTrash(folderId: Long): Boolean {
        // The trash default is read from MailBoxFolder.trashFolderId() on every call rather than
        // being fixed here.
        return matchesFolderOrDefault(folderId, MailBoxFolder.trashFolderId()) {
            FolderGrantsManager.isTrash(folderId)
        }
    }
}
