/*
 * Maps a suggested reply text, tied to an account and a message id, onto the smart_reply table
 * through ORMLite. The isDefault flag marks default replies, and the row is Serializable so it can
 * be passed as one object.
 */
package ru.pelraro.data.entities

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = SmartReply.TABLE_NAME)
data class SmartReply(
    @field:DatabaseField(columnName = COL_NAME_ACCOUNT)
    var account: String = "",
    @field:DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = "",
    @field:DatabaseField(columnName = COL_NAME_SMART_REPLY_CONTENT)
    var smartReplyContent: String = "",
    @field:DatabaseField(columnName = COL_IS_DEFAULT)
    var isDefault: Boolean = false,
) : RawId<Int>, Serializable {

    /**
     * Assigned by the database on insert and 0 until then; RawId exposes it through getGeneratedId
     * and setGeneratedId. Declared outside the constructor, so the data class equals, hashCode and
     * copy ignore it.
     */
    @field:DatabaseField(columnName = "_id", generatedId = true)
    var id: Int = 0

    override fun getGeneratedId(): Int = id

    override fun setGeneratedId(id: Int) {
        this.id = id
    }

    companion object {
        const val TABLE_NAME = "smart_reply"
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_SMART_REPLY_CONTENT = "smart_reply_content"
        const val COL_IS_DEFAULT = "is_default"
    }
}
