/*
 * Loads every MailThreadRepresentation of one thread, found by account and thread id, in one query
 * that nests a MailThread id lookup inside the representation lookup.
 */
package ru.pelraro.logic.repository.strategy.cache

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import java.sql.SQLException

class LoadThreadRepresentationsCmd(context: Context, params: Params) : DatabaseCommandBase<LoadThreadRepresentationsCmd.Params, MailThreadRepresentation, Int>(context, MailThreadRepresentation::class.java, params) {
    @Throws(SQLException::class)
    override fun buildResponse(dao: Dao<MailThreadRepresentation, Int>): AsyncDbHandler.CommonResponse<MailThreadRepresentation, Int> {
        // The subquery selects the id column of MailThread rows whose account and _id match the
        // params. With no matching thread, the outer query returns no rows.
        val threadQueryBuilder = getDao(MailThread::class.java).queryBuilder()
        threadQueryBuilder.selectColumns("id")
                .where()
                .eq("account", params.account)
                .and()
                .eq("_id", params.threadId)
        val all = dao.queryBuilder()
                .where()
                .`in`("mail_thread", threadQueryBuilder)
                .query()
        // The count is the list's size, so an unmatched thread gives an empty list and 0.
        return AsyncDbHandler.CommonResponse(all, all.size)
    }

    data class Params(val account: String, val threadId: String)
}
