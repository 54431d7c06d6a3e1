package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.glasha.utils.FolderGrantsManager
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class MessagesInThreadCacheLoadStrategy(private val dataManager: CommonDataManager) : CacheLoadStrategy<String, MailListItem<*>> {
    /**
     * Returns -1 when the thread is not found, or, for a known folder, when the thread has no
     * representation in that folder.
     */
    override fun getItemsCount(accessHolder: AccessCallBackHolder, containerId: String): Int {
        val mailThread = dataManager.getMailThread(accessHolder, containerId)
        val folderId = dataManager.mailboxContext.folderId
        val knownFolder = FolderGrantsManager.isKnownFolder(folderId)
        return if (knownFolder) {
            val representation = mailThread?.getRepresentationByFolder(folderId)
            representation?.messagesCount ?: -1
        } else mailThread?.actualMessagesCount ?: -1
    }

    override fun loadItems(accessHolder: AccessCallBackHolder, containerId: String, limit: Int): ObservableFuture<List<MailListItem<*>>> {
        val login = dataManager.mailboxContext.profile.login
        val folderId = dataManager.mailboxContext.folderId
        // A known folder restricts the result to messages in that folder; otherwise the thread is
        // read across folders, with trash and the listed excluded folder ids removed.
        val list = if (FolderGrantsManager.isKnownFolder(folderId)) {
            loadFromIndex(folderId, login, containerId, limit)
        } else {
            dataManager.mailCache.mailHeadersCache
                    .select(IndexQuery.Builder()
                            .eq(CacheIndexField.THREAD_ID, containerId)
                            .eq(CacheIndexField.ACCOUNT_NAME, login)
                            .notEq(CacheIndexField.FOLDER_ID, MailBoxFolder.trashFolderId())
                            .notEq(CacheIndexField.FOLDER_ID, 950L)
                            .notEq(CacheIndexField.FOLDER_ID, 500001L)
                            .notEq(CacheIndexField.FOLDER_ID, 500006L)
                            .limit(limit)
                            .build())
        }
        // The cache is read synchronously, so the future is already complete when returned.
        return AlreadyDoneObservableFuture(list)
    }

    private fun loadFromIndex(folderId: Long, login: String, containerId: String, limit: Int): List<MailListItem<*>> {
        // Opening a thread from trash or spam yields no messages at all, rather than only that
        // folder's copies.
        return if (isTrashOrSpamFolder(folderId)) emptyList()
        else dataManager.mailCache.mailHeadersCache.select(IndexQuery.Builder()
                .eq(CacheIndexField.THREAD_ID, containerId)
                .eq(CacheIndexField.ACCOUNT_NAME, login)
                .eq(CacheIndexField.FOLDER_ID, folderId)
                .limit(limit)
                .build())
    }

    /**
     * A folder counts as trash or spam when it equals the folder id returned by
     * FolderGrantsManager, which falls back to the given defaults.
     */
    private fun isTrashOrSpamFolder(folderId: Long): Boolean {
        return folderId == FolderGrantsManager
                .getTrashFolderIdOrDefault(folderId, MailBoxFolder.trashFolderId()) || folderId == FolderGrantsManager
                .getSpamFolderIdOrDefault(folderId, 950L)
    }
}
