package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.SmartReply
import ru.pelraro.data.entities.SmartReplyInfo

/**
 * The smart replies saved for one letter of an account, as a [SmartReplyInfo] in the response's
 * obj; saved replies are never the staged set.
 */
class GetSmartRepliesDbCommand(context: Context, params: Param) :
        DatabaseCommandBase<GetSmartRepliesDbCommand.Param, SmartReply, Int>(context, SmartReply::class.java, params) {

    override fun buildResponse(dao: Dao<SmartReply, Int>): AsyncDbHandler.CommonResponse<SmartReply, Int> {
        val replies = dao.queryBuilder().where()
                .eq(SmartReply.COL_NAME_ACCOUNT, params.account).and()
                .eq(SmartReply.COL_NAME_MESSAGE_ID, params.msgId)
                .query()
        return AsyncDbHandler.CommonResponse(SmartReplyInfo(replies, false))
    }

    data class Param(val account: String, val msgId: String)
}
