/*
 * OrmLite-mapped record of a snooze change for one message of one login, holding the new date, the
 * previous date and whether the entry is to be removed. The generated id lives outside the
 * constructor, so the data class equality, hashing and toString ignore it, and copy() gives a
 * fresh object without it.
 */
package ru.pelraro.data.entities

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable

@DatabaseTable(tableName = ChangeSnoozeSyncInfo.TABLE_NAME)
data class ChangeSnoozeSyncInfo(
    @DatabaseField(columnName = COL_NAME_LOGIN)
    var login: String = "",
    @DatabaseField(columnName = COL_NAME_MESSAGE_ID)
    var messageId: String = "",
    @DatabaseField(columnName = COL_NAME_DATE)
    var date: Long = 0L,
    @DatabaseField(columnName = COL_NAME_PREV_DATE)
    var prevDate: Long = 0L,
    @DatabaseField(columnName = COL_NAME_NEED_REMOVE)
    var needRemove: Boolean = false
) : BaseColumns, Identifier<Int>, Serializable, Copyable<ChangeSnoozeSyncInfo> {

    @DatabaseField(generatedId = true, columnName = "id")
    private var mId: Int = 0

    override fun getId(): Int = mId

    override fun setId(id: Int) {
        mId = id
    }

    /**
     * The copy's mId stays 0 until setId is called, even when the source was already stored.
     */
    override fun copy(): ChangeSnoozeSyncInfo {
        return ChangeSnoozeSyncInfo(login, messageId, date, prevDate, needRemove)
    }

    companion object {
        const val TABLE_NAME = "change_snooze_sync_info"
        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_MESSAGE_ID = "message_id"
        const val COL_NAME_DATE = "date"
        const val COL_NAME_PREV_DATE = "prev_date"
        const val COL_NAME_NEED_REMOVE = "need_remove"
    }
}
