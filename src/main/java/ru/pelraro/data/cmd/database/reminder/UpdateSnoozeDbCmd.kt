/*
 * Sets a new snooze date on one message of an account and, when that message belongs to a thread,
 * has SnoozeDateUpdater recompute the thread's snooze date from the message and thread DAOs. The
 * response carries the message's previous snooze date, or -1 when no message matched, so callers
 * can restore the old value.
 */
package ru.pelraro.data.cmd.database.reminder

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

class UpdateSnoozeDbCmd(context: Context, params: Params) :
        DatabaseCommandBase<UpdateSnoozeDbCmd.Params, MailMessage, String>(context, MailMessage::class.java, params) {
    private fun updateThreadSnooze(threadId: String): Int {
        // A new SnoozeDateUpdater is built on each call; buildResponse ignores the row count it
        // returns.
        return SnoozeDateUpdater(
            params.accountName,
            getDao(MailMessage::class.java),
            getDao(MailThread::class.java)
        ).updateThreadSnoozeDate(threadId)
    }

    override fun buildResponse(dao: Dao<MailMessage, String>): AsyncDbHandler.CommonResponse<MailMessage, String> {
        val message = dao.queryBuilder().where().eq("_id", params.messageId).and().eq("account", params.accountName).queryForFirst()
        val snoozeDate = message?.let {
            // The old value is read before it is overwritten, because it becomes the response
            // value.
            val prevSnoozeDate = it.snoozeDate
            it.snoozeDate = params.snoozeDate
            dao.update(it)
            // A null or blank thread id skips the thread update, so only the message row changes.
            it.mailThreadId?.takeIf(String::isNotBlank)?.let {
                updateThreadSnooze(it)
            }
            prevSnoozeDate
        } ?: -1L
        return AsyncDbHandler.CommonResponse(snoozeDate)
    }

    data class Params(val accountName: String, val messageId: String, val snoozeDate: Long)
}
