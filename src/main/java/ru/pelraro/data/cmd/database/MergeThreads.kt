/*
 * Merges a chunk of mail threads for a folder into the database through MergeThreadsDelegate and
 * reports only whether anything was merged. createDelegate gives the delegate the thread,
 * representation and message DAOs and the tail-deletion flags. It also passes a merger for order
 * metadata: the DAO-backed one when params.isFullThreadData is set, and a no-op one otherwise.
 * Params.getItems hands out new thread objects with copied representations and order items.
 * Failures while saving order items are logged and caught, so they do not abort the thread merge.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThread
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.logic.content.ContentMerger
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.sql.SQLException

@LogConfig(logLevel = Level.D, logTag = "MergeThreads")
class MergeThreads(context: Context, params: Params) : MergeChunkToDb<MergeThreads.Params, MailThread, Int>(context, MailThread::class.java, params) {
    override fun createDelegate(dao: Dao<MailThread, Int>): ContentMerger.ContentMergerDelegate<String, MailThread> {
        val representationDao = getDao(MailThreadRepresentation::class.java)
        val messageDao = getDao(MailMessage::class.java)
        val orderDao: Dao<OrderItemImpl, Any> = getDao(OrderItemImpl::class.java)
        return MergeThreadsDelegate(
                dao,
                representationDao,
                messageDao,
                params.account,
                params.folderId,
                params.isDeleteTopTail,
                params.isDeleteBottomTail,
                if (params.isFullThreadData) {
                    TransactionMetaDataMergerImpl(orderDao)
                } else {
                    EmptyMerger()
                }
        )
    }

    override fun buildResponse(dao: Dao<MailThread, Int>): AsyncDbHandler.CommonResponse<MailThread, Int> {
        // The base response object is cast to Boolean, so the base merge must put a Boolean there;
        // any other type throws ClassCastException.
        val merged = super.buildResponse(dao).obj as Boolean
        return AsyncDbHandler.CommonResponse(Result(merged))
    }

    class Result(val merged: Boolean) : MergeResult<Any> {
        override fun getEvents(): List<MergeEvent<Any>> = emptyList()
        override fun isMerged(): Boolean = merged
    }

    class Params(
            items: List<MailThread>,
            val folderId: Long,
            account: String,
            deleteTopTail: Boolean,
            deleteBottomTail: Boolean,
            val isFullThreadData: Boolean
    ) : MergeChunkToDb.Params<MailThread>(
            items,
            account,
            deleteTopTail,
            deleteBottomTail,
            null,
            null) {

        // Returns copies of the threads together with their representations and order items
        override fun getItems(): MutableList<MailThread> {
            // Each call builds new objects. Representations are copied into a HashSet, and order
            // items are copied through createCopy.
            return super.getItems().map { mailThread ->
                MailThread().apply {
                    mapFrom(mailThread, this)
                    mailThreadRepresentations = mailThread.mailThreadRepresentations.map {
                        MailThreadRepresentation(it)
                    }.toHashSet()
                    setOrderItems(mailThread.orderItems.map {
                        it.createCopy()
                    })
                }
            }.toMutableList()
        }

        /**
         * Equality adds only folderId to the base check; isFullThreadData is not compared, so two
         * Params that differ only in it are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Params) return false
            if (!super.equals(other)) return false
            if (folderId != other.folderId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = super.hashCode()
            result = 31 * result + folderId.hashCode()
            return result
        }
    }

    class EmptyMerger : MergeThreadsDelegate.TransactionMetaDataMerger {

        override fun copyOrderMeta(from: MailThread, to: MailThread) {
        }

        override fun saveOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread) {
        }

    }

    class TransactionMetaDataMergerImpl(private val orderItemDao: Dao<OrderItemImpl, Any>) : MergeThreadsDelegate.TransactionMetaDataMerger {
        override fun copyOrderMeta(from: MailThread, to: MailThread) {
            // Order data is copied only when the source thread has items; otherwise the target
            // keeps its order items and URLs as they are.
            if (from.orderItems.isNotEmpty()) {
                to.setOrderItems(from.orderItems)
                to.orderUrl = from.orderUrl
                to.orderShopUrl = from.orderShopUrl
            }
        }

        override fun saveOrderItems(items: Collection<OrderItemImpl>, oldThread: MailThread) {
            try {
                val builder = orderItemDao.deleteBuilder()
                // Old items are removed by thread id before the new ones are created, so the
                // stored items end up equal to items rather than adding to them.
                builder.where().eq("mail_thread", oldThread.getGeneratedId())
                builder.delete()
                for (item in items) {
                    // Each item is pointed at the stored thread so that its mail_thread key uses
                    // that thread's id.
                    item.mailThread = oldThread
                    orderItemDao.create(item)
                }
            } catch (ex: SQLException) {
                log.e("Failed to merge order items", ex)
            }
        }

    }

    companion object {

        private val log = Log.getLog(MergeThreads::class.java)
    }
}
