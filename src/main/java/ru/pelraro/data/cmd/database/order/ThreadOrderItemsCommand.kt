/*
 * Loads the order items tied to one mail thread of one account and wraps the resulting list in a
 * response.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.OrderItemImpl

class ThreadOrderItemsCommand(context: Context, params: Params) :
    DatabaseCommandBase<ThreadOrderItemsCommand.Params, OrderItemImpl, Int>(context, OrderItemImpl::class.java, params) {

    override fun buildResponse(dao: Dao<OrderItemImpl, Int>): AsyncDbHandler.CommonResponse<OrderItemImpl, Int> {
        // Both filters must match, so items of the same thread under another account are left out.
        val orders = dao.queryBuilder().where().eq("mail_thread", params.threadId)
            .and().eq("account", params.account).query()

        // A null query result becomes an empty list, so the response always carries a list.
        return AsyncDbHandler.CommonResponse(orders ?: emptyList())
    }

    data class Params(val account: String, val threadId: Int)
}
