/*
 * OrmLite-mapped record of one unsubscribe action, holding the login, the message id and the
 * sender.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = KarmaUnsubscribeInfo.TABLE_NAME)
data class KarmaUnsubscribeInfo(
    @DatabaseField(columnName = COL_NAME_ACCOUNT)
    var login: String = "",
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = "",
    @DatabaseField(columnName = COL_NAME_SENDER)
    var sender: String = ""
) : BaseColumns, Identifier<Int>, Serializable, Copyable<KarmaUnsubscribeInfo> {

    @DatabaseField(generatedId = true, columnName = "id")
    private var mId: Int = 0

    override fun getId(): Int = mId

    override fun setId(id: Int) {
        mId = id
    }

    /**
     * Builds only from the three constructor fields, so the copy's mId stays 0, and data class
     * equality still treats it as equal to the source.
     */
    override fun copy(): KarmaUnsubscribeInfo {
        return KarmaUnsubscribeInfo(login, messageId, sender)
    }

    companion object {
        const val TABLE_NAME = "karma_unsubscribe_info"
        /**
         * This is the column for the login property, so the stored column is named account while
         * the Kotlin property is login.
         */
        const val COL_NAME_ACCOUNT = "account"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_SENDER = "sender"
    }
}
