package ru.pelraro.data.cmd.database

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.PreparedQuery
import com.j256.ormlite.stmt.QueryBuilder
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.logic.content.DbMergerDelegate
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.sql.SQLException

/**
 * Merges the threads of one folder of an account. A thread stands in a folder through its
 * representation there: a thread gone from the folder loses that representation and the folder's
 * letters of it, and the thread row goes once no folder holds it. Order data is merged by the
 * [TransactionMetaDataMerger].
 */
@LogConfig(logLevel = Level.D, logTag = "MergeThreadsDelegate")
class MergeThreadsDelegate(
        dao: Dao<MailThread, Int>,
        private val representationDao: Dao<MailThreadRepresentation, *>,
        private val messageDao: Dao<MailMessage, *>,
        private val account: String,
        private val folderId: Long,
        needDeleteTop: Boolean,
        needDeleteBottom: Boolean,
        private val transactionMetaDataMerger: TransactionMetaDataMerger
) : DbMergerDelegate<String, MailThread, Int>(dao) {

    /**
     * Merges a thread's order (transaction) data, which only full thread data carries.
     */
    interface TransactionMetaDataMerger {
        fun copyOrderMeta(from: MailThread, to: MailThread)
        fun saveOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread)
    }

    private val mapper = MailThreadMapper(transactionMetaDataMerger)
    private val representationMapper = MailThreadRepresentationMapper()

    override fun getRange(): ContentMerger.Range = ContentMerger.Range.ENTITY

    /**
     * Every thread of the account with a representation in the folder; the chunk's bounds are
     * applied by filterMerged.
     */
    override fun createQuery(builder: QueryBuilder<MailThread, Int>, first: MailThread?, last: MailThread?,
                             items: List<MailThread>): PreparedQuery<MailThread> {
        val inFolder = representationDao.queryBuilder()
                .selectColumns(MailThreadRepresentation.COL_NAME_MAIL_THREAD)
        inFolder.where().eq(MailThreadRepresentation.COL_NAME_FOLDER_ID, folderId)
        builder.where().eq(MailThread.COL_NAME_ACCOUNT, account).and().`in`("id", inFolder)
        return builder.prepare()
    }

    override fun mapFrom(from: MailThread, to: MailThread) {
        mapper.mergeThread(from, to)
    }

    override fun insertItem(item: MailThread, index: Int) {
        super.insertItem(item, index)
        saveRepresentations(item, item)
        transactionMetaDataMerger.saveOrderItems(item.orderItems, item)
    }

    override fun updateItem(item: MailThread, dbItem: MailThread, index: Int) {
        val stored = dbItem.mailThreadRepresentations?.toList() ?: emptyList()
        super.updateItem(item, dbItem, index)
        saveRepresentations(item, dbItem, stored)
        // An empty order list leaves the stored order items, as copyOrderMeta does.
        if (item.orderItems.isNotEmpty()) {
            transactionMetaDataMerger.saveOrderItems(item.orderItems, dbItem)
        }
    }

    /**
     * Writes the fresh thread's representations onto the stored thread: one per folder, updated
     * where the folder already had one.
     */
    private fun saveRepresentations(item: MailThread, dbItem: MailThread,
                                    stored: List<MailThreadRepresentation> = emptyList()) {
        try {
            for (representation in item.mailThreadRepresentations ?: emptyList()) {
                val old = stored.firstOrNull { it.folderId == representation.folderId }
                if (old != null) {
                    representationMapper.mergeRepresentation(representation, old)
                    old.mailThread = dbItem
                    representationDao.update(old)
                } else {
                    representation.mailThread = dbItem
                    representationDao.create(representation)
                }
            }
        } catch (e: SQLException) {
            throw IllegalStateException("Can't save representations of thread " + item.id, e)
        }
    }

    override fun removeElement(element: MailThread, index: Int) {
        try {
            val representations = representationDao.queryBuilder().where()
                    .eq(MailThreadRepresentation.COL_NAME_MAIL_THREAD, element.generatedId).query()
            val inFolder = representations.filter { it.folderId == folderId }
            representationDao.delete(inFolder)
            val messages = messageDao.deleteBuilder()
            messages.where().eq(MailMessage.COL_NAME_MAIL_THREAD, element.id).and()
                    .eq(MailMessage.COL_NAME_FOLDER_ID, folderId).and().eq(MailThread.COL_NAME_ACCOUNT, account)
            messages.delete()
            if (representations.size > inFolder.size) {
                removedCount++
                return
            }
        } catch (e: SQLException) {
            log.e("Unable to remove thread " + element.id + " from folder " + folderId, e)
            return
        }
        super.removeElement(element, index)
    }

    override fun removeTopTail(top: MailThread?): Int = removeAll(top, -1)

    override fun removeBottomTail(bottom: MailThread?): Int = removeAll(bottom, 1)

    /**
     * Removes the folder's threads on one side of the bound (all of them with no bound).
     */
    private fun removeAll(bound: MailThread?, side: Int): Int {
        val threads = try {
            getDao().query(createQuery(getDao().queryBuilder(), bound, bound, emptyList()))
        } catch (e: SQLException) {
            log.e("Unable to load the folder's threads", e)
            return 0
        }
        val toRemove = threads.filter { bound == null || Integer.signum(comparator.compare(it, bound)) == side }
        toRemove.forEach { removeElement(it, 0) }
        return toRemove.size
    }

    companion object {
        private val log = Log.getLog(MergeThreadsDelegate::class.java)
    }
}
