/*
 * Gets the page from LoadEntitiesInFolderFromReferencesDbAction, which reads its DAOs through a
 * provider backed by this command's getDao, and then counts the folder's references in a second
 * query on the reference DAO. That count is filtered only by account, container type and folder
 * id, so offset, limit, readableOnly and withAttachments never change it.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.action.LoadEntitiesInFolderFromReferencesDbAction
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference

/**
 * Reads one page (offset, limit) of a folder's list through its entity references; the response's
 * count is how many references the folder holds and its obj the page's items.
 */
class LoadEntitiesCountInFolderCommand(context: Context, params: Params) :
        DatabaseCommandBase<LoadEntitiesCountInFolderCommand.Params, MailEntityReference, Any>(
                context, MailEntityReference::class.java, params) {

    class Params(val account: String, val folderId: Long, val readableOnly: Boolean, val offset: Int,
                 val limit: Int, val withAttachments: Boolean)

    private val daoProvider = object : DatabaseDaoProvider {
        override fun <T> getDao(entityClass: Class<T>): Dao<T, Any> = getDao<Dao<T, Any>, T>(entityClass)
    }

    override fun buildResponse(dao: Dao<MailEntityReference, Any>): AsyncDbHandler.CommonResponse<MailEntityReference, Any> {
        val items = LoadEntitiesInFolderFromReferencesDbAction(daoProvider, context).loadEntitiesInFolder(
                params.account, params.folderId, params.offset.toLong(), params.limit.toLong(),
                params.readableOnly, params.withAttachments)
        val count = dao.queryBuilder()
                .where()
                .eq("account", params.account)
                .and()
                .eq("container_type", MailEntityContainerType.FOLDER)
                .and()
                .eq("container_id", params.folderId)
                .countOf()
        // The rows list is empty because the items travel in obj. Example: a folder with 57
        // references read with offset 40 and limit 20 still reports 57, however many items the
        // page holds; countOf's long is narrowed to Int here.
        return AsyncDbHandler.CommonResponse(emptyList(), count.toInt(), items)
    }
}
