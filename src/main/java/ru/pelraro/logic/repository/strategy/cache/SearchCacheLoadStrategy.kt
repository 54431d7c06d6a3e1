package ru.pelraro.logic.repository.strategy.cache

import android.text.TextUtils
import ru.pelraro.data.cache.CacheIndexField
import ru.pelraro.data.cache.IndexField
import ru.pelraro.data.cache.IndexQuery
import ru.pelraro.data.cache.Query
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.IndexMailboxSearchVisitor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.AlreadyDoneObservableFuture
import ru.pelraro.mailbox.cmd.ObservableFuture

class SearchCacheLoadStrategy(private val dataManager: CommonDataManager) : CacheLoadStrategy<MailboxSearch, MailListItem<*>> {
    @Throws(AccessibilityException::class)
    override fun loadItems(accessHolder: AccessCallBackHolder, containerId: MailboxSearch, limit: Int): ObservableFuture<List<MailListItem<*>>> {
        val login = dataManager.mailboxContext.profile.login
        val visitor = IndexMailboxSearchVisitor(login)
        val indexQuery = containerId.acceptVisitor(visitor)
        val builder = indexQuery.queryBuilder
        // Exclusions are added before the limit is applied, so restricted folders never use up
        // slots of the limit.
        addAccessRestrictedFolders(accessHolder, builder)
        val query = builder.limit(limit).build()
        val list = if (isQueryNonTrivial(query)) {
            dataManager.mailCache.mailHeadersCache.select(query)
        } else emptyList<MailListItem<*>>()
        return AlreadyDoneObservableFuture(list)
    }

    /**
     * A query holding no more than the single base equality and at most one exclusion is treated
     * as having no search terms, and returns nothing instead of scanning the whole cache.
     */
    private fun isQueryNonTrivial(query: Query<IndexField<*, *>>): Boolean {
        return query.params.size > 1 || query.orParams.isNotEmpty() || query.orNotParams.isNotEmpty() || query.notParams.size > 1
    }

    private fun addAccessRestrictedFolders(accessHolder: AccessCallBackHolder, builder: IndexQuery.Builder) {
        val context = dataManager.mailboxContext
        val allFolders = dataManager.foldersManager.getAllFolders(accessHolder)
        for (folder in allFolders) {
            val folderLogin = context.getFolderLogin(folder.id)
            if (folder.isAccessRestricted) {
                // A restricted folder is excluded unless it has a folder login with an empty
                // resolved password.
                val noNeedPassWord = folderLogin == null || !TextUtils.isEmpty(folderLogin.resolvedPassword)
                if (noNeedPassWord) {
                    builder.notEq(CacheIndexField.FOLDER_ID, folder.id)
                }
            }
        }
    }

    /**
     * Example: serverItemsCount 0 with 25 loaded gives 35, so the list still expects more items;
     * an uninitialized search gives -1.
     */
    override fun getItemsCount(accessHolder: AccessCallBackHolder, containerId: MailboxSearch): Int =
            if (containerId.serverItemsCount == 0 && containerId.loadedItemsCount > 0) {
                // no server count yet: report more than what is loaded
                containerId.loadedItemsCount + 10
            } else if (!containerId.isInitialized) {
                -1
            } else {
                containerId.serverItemsCount
            }
}
