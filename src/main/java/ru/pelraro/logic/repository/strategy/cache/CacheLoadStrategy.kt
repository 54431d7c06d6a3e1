package ru.pelraro.logic.repository.strategy.cache

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Reads the cached items of a container keyed by I (up to limit of them) and the count of items
 * the container holds on the server as the cache knows it (-1 when unknown).
 */
interface CacheLoadStrategy<I, E> {

    @Throws(AccessibilityException::class)
    fun loadItems(accessHolder: AccessCallBackHolder, containerId: I, limit: Int): ObservableFuture<List<E>>

    fun getItemsCount(accessHolder: AccessCallBackHolder, containerId: I): Int
}
