/*
 * Runs on the DATABASE executor. It reads items from offset 0 up to the limit through
 * LoadEntitiesInFolderFromReferencesDbAction, looks up the folder by account and id, and derives
 * the total count and the list state from the two.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.DatabaseDaoProvider
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.data.dao.GlobalContentDaoProvider
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Reads the first page of a folder's list through its entity references (meta threads left out
 * when only readable items are wanted), with the folder's count on the server (threads when the
 * list holds threads, messages otherwise) and the list's state.
 */
class LoadFolderContentFromReferencesCommand(
        private val context: Context,
        account: String,
        folderId: Long,
        readableOnly: Boolean,
        limit: Int,
        withAttachments: Boolean
) : Command<LoadFolderContentFromReferencesCommand.Params, LoadFolderContentFromReferencesCommand.Result>(
        Params(account, folderId, readableOnly, limit, withAttachments)) {

    data class Params(val account: String, val folderId: Long, val readableOnly: Boolean, val limit: Int,
                      val withAttachments: Boolean)

    class Result(val items: List<MailListItem<*>>, val totalCount: Long, val state: MailItemListState)

    /**
     * Adapts GlobalContentDaoProvider to the DAO provider the action needs; the !! throws when no
     * DAO is returned.
     */
    private val daoProvider = object : DatabaseDaoProvider {
        override fun <T> getDao(entityClass: Class<T>): Dao<T, Any> =
                GlobalContentDaoProvider.getDao<T, Any>(context, entityClass)!!
    }

    override fun onExecute(selector: ExecutorSelector): Result {
        val items = LoadEntitiesInFolderFromReferencesDbAction(daoProvider, context).loadEntitiesInFolder(
                params.account, params.folderId, 0, params.limit.toLong(), params.readableOnly, params.withAttachments)
        val folder = daoProvider.getDao(MailBoxFolder::class.java).queryBuilder()
                .where()
                .eq(MailBoxFolder.COL_NAME_ACCOUNT, params.account)
                .and()
                .eq(MailBoxFolder.COL_NAME_ID, params.folderId)
                .queryForFirst()
        // A missing folder gives -1. The thread count is taken when any loaded item is a thread
        // representation, so an empty list falls to the message count.
        val totalCount = when {
            folder == null -> -1L
            items.any { it is MailThreadRepresentation } -> folder.threadsCount.toLong()
            else -> folder.messagesCount.toLong()
        }
        // -1 means the count on the server is unknown, so more may follow
        val hasMore = totalCount == -1L || totalCount > items.size
        // With no items and a known total of 0 every flag is false; with no items and a missing
        // folder only the two flags fed by hasMore are true.
        val state = MailItemListState(items.isNotEmpty(), hasMore || items.isNotEmpty(), false, hasMore, items.isNotEmpty())
        return Result(items, totalCount, state)
    }

    override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor {
        return selector.getExecutor("DATABASE")
    }
}
