/*
 * For one profile's push records whose message id is in msgIds, sets the new request time and
 * increments the executed-request counter. It writes each record back and returns the sum of the
 * per-record update counts.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.util.push.NewMailPush
import java.sql.SQLException

class UpdateNewMailPushCounterAndTimeCommand(context: Context, params: Params) : DatabaseCommandBase<UpdateNewMailPushCounterAndTimeCommand.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    @Throws(SQLException::class)
    override fun buildResponse(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> = AsyncDbHandler.CommonResponse(with(params) {
        dao.queryBuilder().where()
                .eq("profile_id", login)
                .and()
                .`in`("message_id", msgIds)
                .query()
                .map {
                    it.apply {
                        lastRequestedTime = newTime
                        // For example, a counter of 2 becomes 3, and lastRequestedTime is
                        // overwritten rather than compared.
                        requestExecutedCount = requestExecutedCount + 1
                    }.let(dao::update)
                }.sum()
    })

    data class Params(val login: String, val msgIds: Iterable<String>, val newTime: Long)
}
