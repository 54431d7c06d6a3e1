/*
 * Serves mail search results from an offline index: get builds a Request from the key's query,
 * filters, page and order, runs it through MSInterop with retries under a timeout, and has the
 * delegate turn the matching docs into letters. save and invalidate keep OfflineCache's query
 * cache alongside the delegate's storage. Change events are debounced in this class's own scope
 * and passed to a single listener until cancel unregisters them and cancels the scope.
 */
package ru.pelraro.search.offlinecache

import kotlin.coroutines.CoroutineContext
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import ru.pelraro.search.common.log.Log
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offlinesearch.EventCallback
import ru.pelraro.search.offlinesearch.MSInterop
import ru.pelraro.search.offlinesearch.Request
import ru.pelraro.search.offlinesearch.Response

internal class MailOfflineCache(
    private val delegate: MailOfflineCacheDelegate
) : MailCache, CoroutineScope {

    companion object {
        private const val TAG = "MailOfflineCache"

        private const val SEARCH_TIMEOUT = 5000L

        private const val DEBOUNCE_DELAY = 10L

        private const val RETRY_DELAY = 50L
    }

    private var searchJob: Job? = null
    private var cacheChangedListener: ListenableSearchCache.OnCacheChangedListener? = null

    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default

    // Debounces change events from the offline index before notifying the listener
    private val eventCallback: EventCallback = EventCallback {
        // Each new event cancels the pending notification and schedules another, so a burst
        // notifies once: events at 0 ms and 5 ms give a single onCacheChanged near 15 ms.
        searchJob?.cancel()
        searchJob = launch {
            delay(DEBOUNCE_DELAY)
            cacheChangedListener?.onCacheChanged()
        }
    }

    /**
     * Retries after each failure with no attempt limit; get bounds the total time through
     * SEARCH_TIMEOUT, because delay is cancellable and stops the loop when the timeout fires.
     */
    private suspend fun searchWithRetry(request: Request): Response {
        return try {
            MSInterop.query(request)
        } catch (t: Throwable) {
            Log.e(TAG, "Error performing offline search, retrying after delay", t)
            delay(RETRY_DELAY)
            searchWithRetry(request)
        }
    }

    override suspend fun clearCache() {
        delegate.clearCache()
    }

    override fun setOnCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        cacheChangedListener = listener
        // Repeated calls keep the callback registered only once.
        MSInterop.callbacks.remove(eventCallback)
        MSInterop.callbacks.add(eventCallback)
    }

    override fun cancel() {
        cacheChangedListener = null
        MSInterop.callbacks.remove(eventCallback)
        // Cancelling the scope's job also stops a pending debounce job.
        coroutineContext.cancel()
    }

    override suspend fun invalidate() {
        // Clears only the shared query cache; letters stored through the delegate stay.
        OfflineCache.queryCache.clear()
    }

    override suspend fun save(key: MailCache.MailCacheKey, letters: List<SearchResult.MailLetter>) {
        // The query cache is keyed by the query text alone, so keys that differ only in filters or
        // paging share one entry.
        OfflineCache.queryCache.put(key.query, letters)
        delegate.saveLetters(key, letters)
    }

    override suspend fun get(key: MailCache.MailCacheKey): List<SearchResult.MailLetter>? {
        val queryFilters = key.mailFiltersData?.let { delegate.getConditions(it) }
        // The limit spans from the first result to the end of the requested page: cursor 20 and
        // size 10 request 30 documents.
        val count = key.pagingData.cursor + key.pagingData.size
        
        val request = Request(
            query = key.query,
            limit = count,
            numericFilters = queryFilters?.numericConditions?.toTypedArray() ?: arrayOf(),
            categoryFilters = queryFilters?.categoryConditions?.toTypedArray() ?: arrayOf(),
            orderByFields = key.orderBy
        )

        // Throws TimeoutCancellationException if the search, retries included, runs past 5
        // seconds.
        val response = withTimeout(SEARCH_TIMEOUT) {
            var searchResult: Response
            measureTimeMillis {
                searchResult = searchWithRetry(request)
            }.let { searchTimeMillis ->
                Log.i(TAG, "Searching took $searchTimeMillis millis")
            }
            searchResult
        }
        // Returns null when the index finds nothing; docs of other entities are dropped, so
        // toLetters may still receive an empty list.
        return response
            .docs
            .takeIf { it.isNotEmpty() }
            ?.filter { doc ->
                doc.entity == OfflineCache.entityName
            }
            ?.let { docs -> delegate.toLetters(docs) }
    }
}
