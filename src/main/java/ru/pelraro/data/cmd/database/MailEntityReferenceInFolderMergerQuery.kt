/*
 * Gives a reference merger the sort direction fixed at construction. On each call of buildWhere it
 * returns a new where clause built from a fresh query builder. The folder id goes in as its
 * decimal string, so folder 5 matches container_id "5".
 */
package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.Where
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityReference

/**
 * The references of one folder of an account.
 */
class MailEntityReferenceInFolderMergerQuery(
    private val account: String,
    private val folderId: Long,
    private val sortAscending: Boolean
) : ReferenceMergerQuery {

    override fun isSortAscending(): Boolean = sortAscending

    override fun buildWhere(dao: Dao<MailEntityReference, String>): Where<MailEntityReference, String> =
        dao.queryBuilder().where()
            .eq("account", account)
            .and()
            .eq("container_type", MailEntityContainerType.FOLDER)
            .and()
            .eq("container_id", folderId.toString())
}
