/*
 * Records an archive move of a mail or thread for a login as an ORMLite row in archive_sync_info,
 * with source and destination folder ids and the local time of the move. The database id sits
 * outside the data-class constructor, is generated by ORMLite and is exposed through the
 * Identifier getter and setter.
 */
package ru.pelraro.data.entities.sync.folders

import android.provider.BaseColumns
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable
import ru.pelraro.data.cache.Copyable
import ru.pelraro.data.entities.Identifier

@DatabaseTable(tableName = ArchiveSyncInfo.TABLE_NAME)
data class ArchiveSyncInfo(
        @DatabaseField(columnName = COL_NAME_LOGIN)
        var login: String = "",
        @DatabaseField(columnName = COL_NAME_MAIL_ID)
        var mailId: String = "",
        @DatabaseField(columnName = COL_NAME_IS_THREAD)
        var isThread: Boolean = false,
        @DatabaseField(columnName = COL_NAME_FOLDER_FROM_ID)
        var folderFrom: Long = 0L,
        @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
        var folderDestinationId: Long = 0L,
        @DatabaseField(columnName = COL_NAME_MOVE_TIME)
        var localMoveTime: Long = 0L

): BaseColumns, Identifier<Int>, Serializable, Copyable<ArchiveSyncInfo> {

    /**
     * Being outside the primary constructor, mId is left out of the generated equals, hashCode and
     * toString, so rows with the same values compare equal whatever their ids.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private var mId: Int = 0

    /**
     * Delegates to the data-class copy with every constructor value, so the new instance keeps mId
     * at 0 until it is set.
     */
    override fun copy(): ArchiveSyncInfo = copy(login, mailId, isThread, folderFrom, folderDestinationId, localMoveTime)

    override fun getId(): Int = mId

    override fun setId(id: Int) {
        mId = id
    }

    companion object {
        const val TABLE_NAME = "archive_sync_info"

        const val COL_NAME_LOGIN = "login"
        const val COL_NAME_MAIL_ID = "mail_id"
        const val COL_NAME_IS_THREAD = "is_thread"
        const val COL_NAME_FOLDER_FROM_ID = "folder_from"
        const val COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id"
        const val COL_NAME_MOVE_TIME = "move_time"
    }
}
