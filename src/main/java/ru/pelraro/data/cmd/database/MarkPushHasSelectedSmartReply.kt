/*
 * Sets the reply_selected flag on stored new-mail push rows that match one message id and one
 * profile, and returns how many rows were updated.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.util.push.NewMailPush

class MarkPushHasSelectedSmartReply(context: Context, params: Params) :
        DatabaseCommandBase<MarkPushHasSelectedSmartReply.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    override fun buildResponse(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        val builder = dao.updateBuilder()
        // Both conditions must match, so a message id shared by several profiles updates only the
        // row for params.login.
        builder.where().eq("message_id", params.msgId).and().eq("profile_id", params.login)
        builder.updateColumnValue("reply_selected", true)
        return AsyncDbHandler.CommonResponse(builder.update())
    }

    data class Params(val login: Any, val msgId: String)
}
