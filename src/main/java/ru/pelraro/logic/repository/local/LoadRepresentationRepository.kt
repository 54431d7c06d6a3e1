/*
 * Builds a ThreadModel for one thread as seen in one folder, in two asynchronous stages. Access is
 * checked synchronously first and throws AccessibilityException before anything loads. The data
 * manager then loads the thread's representations, which are applied to a mutable Builder. After
 * that, a ThreadOrderItemsCommand keyed by the thread's generated id loads the order items on the
 * main thread before onLoaded receives the built model. The same Builder instance carries state
 * through both stages, and getItemsCount is a separate path served by the cache strategy.
 */
package ru.pelraro.logic.repository.local

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.order.ThreadOrderItemsCommand
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.data.entities.OrderItemImpl
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.SimpleCallback
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.access.LoadAccessChecker
import ru.pelraro.logic.repository.strategy.cache.MessagesInThreadCacheLoadStrategy
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logLevel = Level.D, logTag = "LoadRepresentationRepository")
class LoadRepresentationRepository(
        private val context: Context,
        private val dataManager: CommonDataManager,
        private val accessChecker: LoadAccessChecker<String>
) {

    /**
     * Used only for counting messages in a thread, not for building ThreadModel.
     */
    private val messagesInThreadStrategy = MessagesInThreadCacheLoadStrategy(dataManager)

    @Throws(AccessibilityException::class)
    fun loadThreadRepresentations(
            accessHolder: AccessCallBackHolder,
            folderId: Long,
            threadId: String,
            onLoaded: (ThreadModel) -> Unit) {

        val profile = dataManager.mailboxContext.profile
        accessChecker.checkAccess(accessHolder, profile)
        val account = profile.login
        // The folder id must be set before representations are applied, because
        // applyRepresentations picks the representation whose folderId matches it.
        val builder = Builder(account, threadId)
                .setFolderId(folderId)

        dataManager.loadThreadRepresentations(
                account,
                threadId,
                LoadThreadRepresentationsCallback(builder, onLoaded))
    }

    private fun loadOrderItems(builder: Builder, generatedId: Int, onLoaded: (ThreadModel) -> Unit) {
        val appContext = dataManager.applicationContext
        // The command runs through the RequestArbiter located from the application context.
        val loader = ThreadOrderItemsCommand(appContext,
                ThreadOrderItemsCommand.Params(builder.getAccount(), generatedId))
                .execute(Locator.from(appContext).locate<RequestArbiter>(RequestArbiter::class.java))
        // The observer is bound to the main thread, so onLoaded always runs there.
        loader.observe(Schedulers.mainThread(),
                SuccessObserverWrapper<AsyncDbHandler.CommonResponse<OrderItemImpl, Int>?> {
                    // A null response or list throws here, and onLoaded is then not called.
                    builder.setOrderItems(it?.list!!)
                    // Order items must be set before build, because build copies whatever the
                    // Builder holds at that moment.
                    val threadModel = builder.build()
                    onLoaded(threadModel)
                })
    }

    /**
     * Access is checked before the cache strategy is asked for the count, and the check throws
     * AccessibilityException when access is denied.
     */
    @Throws(AccessibilityException::class)
    fun getItemsCount(accessHolder: AccessCallBackHolder, threadId: String): Int {
        val profile = dataManager.mailboxContext.profile
        accessChecker.checkAccess(accessHolder, profile)
        return messagesInThreadStrategy.getItemsCount(accessHolder, threadId)
    }

    /**
     * Declared inner so the listener can reach loadOrderItems on the enclosing repository.
     */
    private inner class LoadThreadRepresentationsCallback(
            private val builder: Builder,
            private val onLoaded: (ThreadModel) -> Unit) : SimpleCallback<DataManager.LoadThreadRepresentationsListener>() {

        override fun createListener(): DataManager.LoadThreadRepresentationsListener {
            return object : DataManager.LoadThreadRepresentationsListener {

                override fun onRepresentationsLoaded(representations: List<MailThreadRepresentation>) {
                    // This shadows the outer builder. It is null when no representation of the
                    // thread lies in the requested folder, and in that case the chain stops
                    // without calling onLoaded.
                    val builder = builder.applyRepresentations(representations)
                    if (builder != null) {
                        loadOrderItems(builder, builder.getGeneratedId(), onLoaded)
                    }
                }

                override fun onError() {
                    // The failure is only logged, so onLoaded is never called for this request.
                    LOG.e("Load thread representations was failed")
                }
            }
        }
    }


    /**
     * Holds the fields of a ThreadModel. They keep their defaults until applyRepresentations fills
     * them and setOrderItems adds the order list.
     */
    class Builder(private val account: String, private var threadId: String) {
        private var generatedId: Int = 0
        private var folderId: Long = 0
        private var flagged: Boolean = false
        private var unread: Boolean = false
        private var deliveryDate: Long = 0
        private var orderUrl: String? = null
        private var orderShopUrl: String? = null
        private var paymentsMeta: String? = null
        private var eventIcsMeta: String? = null
        private var lastMessageId: String? = null
        private var hasSmartReply = false
        private var transactionCategory: MailItemTransactionCategory? = null
        private var subject: String = ""
        private var orderItems: List<OrderItemImpl> = emptyList()
        private var goToActionMeta = ""

        fun setFolderId(folder: Long): Builder {
            this.folderId = folder
            return this
        }

        /**
         * Keeps only representations of this thread. The flagged value is true if any of them, in
         * any folder, is flagged. All other fields come from the one in the requested folder. For
         * example, a thread unflagged in the requested folder but flagged in another yields
         * flagged true, while unread still reflects the requested folder.
         */
        fun applyRepresentations(representations: List<MailThreadRepresentation>): Builder? {
            val threadRepresentations = representations
                    .filter { it.mailThread.id == threadId }

            val flags = threadRepresentations.any { it.isFlagged }
            val representationFolder = threadRepresentations.find { it.folderId == this.folderId }
                    ?: return null

            orderUrl = representationFolder.mailThread.orderUrl
            orderShopUrl = representationFolder.mailThread.orderShopUrl
            deliveryDate = representationFolder.mailThread.deliveryDate
            // The generated id later keys the order items query in loadOrderItems.
            generatedId = representationFolder.mailThread.generatedId.toInt()
            subject = representationFolder.subject
            unread = representationFolder.isUnread
            flagged = flags
            paymentsMeta = representationFolder.mailPaymentsMeta
            eventIcsMeta = representationFolder.eventICSMeta

            val representations = representationFolder.mailThread.mailThreadRepresentations
            // Takes the greatest lastMessageId among the thread's representations outside trash
            // and two fixed folder ids, compared as strings. If every representation is excluded,
            // the requested folder's own lastMessageId is used.
            lastMessageId =
                    representations.filter { it.folderId !in setOf(
                            MailBoxFolder.trashFolderId(),
                            950L,
                            500001L
                    )}
                    .map { it.lastMessageId }
                    .maxOrNull() ?: representationFolder.lastMessageId

            hasSmartReply = representationFolder.mailThread.hasSmartReply()
            transactionCategory = representationFolder.transactionCategory
            goToActionMeta = representationFolder.goToActionMeta
            return this
        }

        /**
         * Unlike setFolderId, this returns nothing and cannot be chained.
         */
        fun setOrderItems(orderItems: List<OrderItemImpl>) {
            this.orderItems = orderItems
        }

        fun build(): ThreadModel {
            return ThreadModel(
                    account,
                    threadId,
                    subject,
                    folderId,
                    flagged,
                    unread,
                    deliveryDate,
                    orderUrl,
                    orderShopUrl,
                    orderItems,
                    paymentsMeta,
                    eventIcsMeta,
                    lastMessageId,
                    hasSmartReply,
                    transactionCategory,
                    goToActionMeta
            )
        }

        fun getGeneratedId(): Int {
            return generatedId
        }

        fun getAccount(): String {
            return account
        }
    }

    companion object {
        /**
         * Used by the representations callback to log load failures.
         */
        private val LOG = Log.getLog(LoadRepresentationRepository::class.java)
    }
}
