/*
 * Fetches the change-snooze sync record whose id equals the given message id.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.ChangeSnoozeSyncInfo

class SelectChangeSnoozeSyncInfoCommand(context: Context, messageId: Int?) :
        DatabaseCommandBase<Int?, ChangeSnoozeSyncInfo, Int>(context, ChangeSnoozeSyncInfo::class.java, messageId) {

    override fun buildResponse(dao: Dao<ChangeSnoozeSyncInfo, Int>): AsyncDbHandler.CommonResponse<ChangeSnoozeSyncInfo, Int> {
        val info = dao.queryBuilder().where().eq("id", params).queryForFirst()
        // The count is 1 when a record was found and 0 otherwise, so callers can test the count
        // instead of checking the item for null.
        return AsyncDbHandler.CommonResponse(info, if (info != null) 1 else 0)
    }
}
