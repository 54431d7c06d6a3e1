/*
 * Loads a page of mail list items from a local cache and reports them to a listener together with
 * a MailItemListState. loadEntities asks the cache strategy for items and, on the main thread,
 * hands non-null results to an accessor from the factory. The accessor runs checkAccessAndLoad,
 * which checks folder access, gets the item count from the cache strategy and passes everything to
 * notifyLoadResult. Virtual folders and searches take an extra asynchronous
 * HasUnreadMessagesCommand step to fill the unread flag. The only shared state is hasUnreadFuture,
 * and runLoadOnRepository lets callers with erased types enter directly at the access-check stage.
 */
package ru.pelraro.logic.repository.local

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.HasUnreadMessagesCommand
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailItemListState
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.AccessorFactory
import ru.pelraro.logic.repository.LoadEntitiesListener
import ru.pelraro.logic.repository.strategy.access.FolderLoadAccessChecker
import ru.pelraro.logic.repository.strategy.cache.CacheLoadStrategy
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.Locator

class RawOriginLocalRepository<E : MailListItem<*>, in I>(
    private val dataManager: DataManager,
    private val accessorFactory: AccessorFactory,
    private val cacheStrategy: CacheLoadStrategy<I, E>
) : MailEntityLocalRepository<I, List<E>> {

    /**
     * Holds only the latest unread query, and the previous one is cancelled before a new one is
     * stored.
     */
    private var hasUnreadFuture: ObservableFuture<Boolean>? = null

    @Throws(AccessibilityException::class)
    override fun loadEntities(
        accessHolder: AccessCallBackHolder,
        containerId: I,
        isMetaThreadAllowed: Boolean,
        itemCount: Int,
        listener: LoadEntitiesListener
    ) {
        cacheStrategy
            .loadItems(accessHolder, containerId, itemCount)
            .observe(Schedulers.mainThread(), object : SuccessObserver<List<E>>() {
                public override fun onDone(cachedItems: List<E>?) {
                    // When the cache yields null, nothing further runs and the listener is never
                    // notified.
                    if (cachedItems != null) {
                        loadFromAccessor(accessHolder, cachedItems, containerId, listener)
                    }
                }
            })
    }

    private fun loadFromAccessor(
        accessCallbacks: AccessCallBackHolder,
        cachedItems: List<E>,
        requestedContainerId: I,
        listener: LoadEntitiesListener
    ) {
        accessorFactory
            .getAccessor<E>(accessCallbacks)
            .accessAsync { holder -> checkAccessAndLoad(holder, requestedContainerId, cachedItems, listener) }
    }

    @Throws(AccessibilityException::class)
    private fun notifyLoadResult(
        requestedContainerId: I,
        cacheItems: List<E>,
        countOnServerByAccessor: Long,
        constOffsetCount: Long,
        listener: LoadEntitiesListener
    ) {
        // -1 means the count on the server is unknown
        val isLoadedAll = countOnServerByAccessor <= constOffsetCount && countOnServerByAccessor != -1L
        val hasMore = !isLoadedAll
        if (!isVirtualContainer(requestedContainerId)) {
            val hasMoreOrNotEmpty = hasMoreOrNotEmpty(hasMore, cacheItems)
            // For non-virtual containers, the unread argument is always false, with no unread
            // query made.
            val state = MailItemListState(cacheItems.isNotEmpty(), hasMoreOrNotEmpty, false, hasMore, cacheItems.isNotEmpty())
            listener.onEntitiesLoaded(countOnServerByAccessor, cacheItems, state)
        } else {
            notifyWithUnreadState(cacheItems, countOnServerByAccessor, hasMore, listener)
        }
    }

    /**
     * A container is virtual when it is a Long id that ContextualMailBoxFolder marks as virtual,
     * or a MailboxSearch. Keys of any other type count as non-virtual.
     */
    private fun isVirtualContainer(requestedContainerId: I?) =
        requestedContainerId is Long && ContextualMailBoxFolder.isVirtual(requestedContainerId)
            || requestedContainerId is MailboxSearch

    /**
     * An empty cache still yields true when the server has more, including when the server count
     * is unknown.
     */
    private fun hasMoreOrNotEmpty(hasMoreMessagesOnServer: Boolean, holder: List<E>) =
        hasMoreMessagesOnServer || holder.isNotEmpty()

    private fun notifyWithUnreadState(
        cacheItems: List<E>,
        countOnServerByAccessor: Long,
        hasMore: Boolean,
        listener: LoadEntitiesListener
    ) {
        hasUnreadFuture?.cancel()
        hasUnreadFuture = HasUnreadMessagesCommand<E>(cacheItems)
            .execute(Locator.locate(dataManager.applicationContext, RequestArbiter::class.java))
            .observe(
                Schedulers.mainThread(),
                object : SuccessObserver<Boolean>() {
                    public override fun onDone(hasUnread: Boolean?) {
                        val moreOrNotEmpty = hasMoreOrNotEmpty(hasMore, cacheItems)
                        val isFirstPage = cacheItems.isNotEmpty()
                        // A null answer from the unread command throws here, and the listener is
                        // not called.
                        val bool = hasUnread!!
                        val hasMore = hasMore
                        val hasMail = cacheItems.isNotEmpty()
                        val state = MailItemListState(isFirstPage, moreOrNotEmpty, bool, hasMore, hasMail)
                        listener.onEntitiesLoaded(countOnServerByAccessor, cacheItems, state)
                    }
                })
    }

    /**
     * The cached item count is the offset compared against the server count in notifyLoadResult.
     */
    private fun countItems(cacheItems: List<E>) = cacheItems.size.toLong()

    @Throws(AccessibilityException::class)
    private fun checkAccessAndLoad(
        accessCallbacks: AccessCallBackHolder,
        containerId: I,
        cachedItems: List<E>,
        listener: LoadEntitiesListener
    ) {
        // A new checker is made on each call, and it throws AccessibilityException before any
        // count is taken.
        FolderLoadAccessChecker<String>(dataManager.applicationContext, dataManager).checkAccess(accessCallbacks, dataManager.mailboxContext.profile)
        val countOnServer = cacheStrategy.getItemsCount(accessCallbacks, containerId).toLong()
        val constCount = countItems(cachedItems)
        notifyLoadResult(containerId, cachedItems, countOnServer, constCount, listener)
    }

    companion object {
        @JvmStatic
        @Throws(AccessibilityException::class)
        @Suppress("UNCHECKED_CAST")
        fun runLoadOnRepository(repository: RawOriginLocalRepository<*, *>, key: Any?, entities: List<*>,
                                listener: LoadEntitiesListener, holder: AccessCallBackHolder) =
            (repository as RawOriginLocalRepository<MailListItem<*>, Any?>)
                .checkAccessAndLoad(holder, key, entities as List<MailListItem<*>>, listener)
    }
}
