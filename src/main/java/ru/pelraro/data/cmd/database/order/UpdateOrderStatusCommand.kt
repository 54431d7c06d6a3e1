/*
 * Writes the order status and extended status carried by an OrderPush onto one MailMessage row,
 * chosen by profile id and message id, and returns the number of updated rows as the response.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.util.push.OrderPush

class UpdateOrderStatusCommand(context: Context, orderPush: OrderPush)
    : DatabaseCommandBase<OrderPush, MailMessage, Int>(context, MailMessage::class.java, orderPush) {

    override fun buildResponse(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        val updateBuilder = dao.updateBuilder()
        // Matching on both account and _id limits the write to that profile's message; when no row
        // matches, nothing changes and the count is 0.
        updateBuilder.where().eq("account", params.profileId).and().eq("_id", params.msgId)
        updateBuilder.updateColumnValue("order_status", params.newOrderStatus)
        updateBuilder.updateColumnValue("order_extend_status", params.newExtendStatus)
        val count = updateBuilder.update()

        return AsyncDbHandler.CommonResponse(count)
    }

}
