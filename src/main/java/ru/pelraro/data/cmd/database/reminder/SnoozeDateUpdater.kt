package ru.pelraro.data.cmd.database.reminder

import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread

/**
 * Keeps a thread's snooze date in step with its letters: the thread is snoozed until the latest
 * snooze date among the account's letters of the thread (0 when none is snoozed).
 */
class SnoozeDateUpdater(
    private val account: String,
    private val messageDao: Dao<MailMessage, *>,
    private val threadDao: Dao<MailThread, *>
) {

    /** Returns the number of thread rows updated. */
    fun updateThreadSnoozeDate(threadId: String): Int {
        val snoozeDate = messageDao.queryBuilder().where()
            .eq(MailMessage.COL_NAME_ACCOUNT, account)
            .and().eq(MailMessage.COL_NAME_MAIL_THREAD, threadId)
            .query()
            .maxOfOrNull { it.snoozeDate } ?: 0L
        val update = threadDao.updateBuilder()
        update.updateColumnValue(MailThread.COL_NAME_SNOOZE_DATE, snoozeDate)
        update.where().eq(MailThread.COL_NAME_ACCOUNT, account).and().eq("id", threadId)
        return update.update()
    }
}
