package ru.pelraro.search.metasearch.data.repository

import java.io.IOException
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.SearchResultCacheKey
import ru.pelraro.search.metasearch.data.datasource.SearchLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.SearchRemoteDataSource
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider

/**
 * Runs the search requests and publishes their answers on one stream. An answer is asked from the
 * server and kept on the device; the letters found are also put into the mail cache. A reload
 * caused by a change of the mail cache reads the letters from the cache instead of the server.
 * Without the server, the letters the mail cache finds (none when it finds none) answer a search of
 * mail, marked as not online.
 * A next page is appended to the rows already loaded for the same request. An answer to a query
 * that is no longer the typed one is dropped. A deleted history entry is followed by the history
 * left.
 */
internal class SearchRepository(
    private val localDataSource: SearchLocalDataSource,
    private val remoteDataSource: SearchRemoteDataSource,
    private val pagingDataProvider: PagingDataProvider,
    private val currentQueryProvider: CurrentQueryProvider
) {

    private val results = MutableSharedFlow<SearchResultData>(extraBufferCapacity = 1)
    private val cacheChangedListeners = CopyOnWriteArrayList<ListenableSearchCache.OnCacheChangedListener>()

    /** The answer shown last, to which a next page is appended. */
    @Volatile
    private var lastResult: SearchResultData? = null

    init {
        localDataSource.setOnMailCacheChangedListener(object : ListenableSearchCache.OnCacheChangedListener {
            override suspend fun onCacheChanged() {
                cacheChangedListeners.forEach { it.onCacheChanged() }
            }
        })
    }

    fun observeResults(): Flow<SearchResultData> = results

    fun addCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        cacheChangedListeners.add(listener)
    }

    fun canLoadMore(type: SearchResultType): Boolean = pagingDataProvider.canLoadMore(type)

    suspend fun load(
        type: SearchResultType,
        requestId: String,
        query: String,
        isPaging: Boolean,
        isSpellcheckEnabled: Boolean,
        isCacheUpdate: Boolean,
        filters: MailFiltersData?
    ) {
        if (!isPaging && !isCacheUpdate) pagingDataProvider.reset(type)
        val pagingData = pagingDataProvider.createPagingData(type, isPaging)
        // A kind without pages (the full search) has no next page: asked again, the same answer would repeat its rows.
        if (isPaging && pagingData == null) {
            pagingDataProvider.updateChanged(type, null)
            return
        }
        val key = SearchResultCacheKey(type, query, pagingData, filters)
        val page = if (isCacheUpdate) {
            val cached = localDataSource.getResult(key) ?: return
            withCachedMail(cached, query, pagingData, filters)
        } else {
            try {
                remoteDataSource.search(type, requestId, query, pagingData, filters, isSpellcheckEnabled).also { answer ->
                    localDataSource.saveResult(key, answer)
                    if (pagingData != null && type.containsMailData()) {
                        // The mail cache holds one entry a query and filters: the letters of every page loaded so far.
                        val held = lastResult?.takeIf { isPaging && it.type == type && it.query == query }?.results.orEmpty()
                        localDataSource.saveMail(query, pagingData, filters, (held + answer.results).filterIsInstance<SearchResult.MailLetter>())
                    }
                }
            } catch (e: IOException) {
                // A full search has no page of its own: its letters are read as the mail search's first page.
                val mailPage = pagingData ?: pagingDataProvider.createPagingData(SearchResultType.MAIL, false)
                val letters = mailPage?.takeIf { type.containsMailData() }?.let { localDataSource.getMail(query, it, filters).orEmpty() }
                    ?: throw e
                // The cached letters include those of the pages already shown; only the rest are new.
                val shownLetters = lastResult?.takeIf { isPaging && it.type == type && it.query == query }?.results.orEmpty()
                    .count { it is SearchResult.MailLetter }
                SearchResultData(requestId, query, type, letters.drop(shownLetters), isOnline = false)
            }
        }
        val previous = lastResult
        val data = if (isPaging && previous != null && previous.type == type && previous.query == query) {
            page.copy(results = previous.results + page.results)
        } else {
            page
        }
        val currentQuery = currentQueryProvider.getQuery()
        if (currentQuery != null && currentQuery.trim() != query) return
        pagingDataProvider.updateChanged(type, data)
        pagingDataProvider.updateMoreAvailable(page)
        pagingDataProvider.updateResultCount(data)
        if (!page.hasNextPage) pagingDataProvider.markNoMore(type)
        // A load cancelled while its answer came (another search of the query took its place) shows nothing.
        currentCoroutineContext().ensureActive()
        lastResult = data
        results.emit(data)
    }

    /** Takes the query out of the history on the server, then shows the history left. */
    suspend fun deleteHistory(query: String) {
        remoteDataSource.deleteHistory(query)
        load(SearchResultType.HISTORY, UUID.randomUUID().toString(), "", false, false, false, null)
    }

    /** Stops passing the mail cache's changes on (the screen that listened is gone). */
    fun release() {
        cacheChangedListeners.clear()
    }

    /** The answer with its letters replaced by what the mail cache holds now. */
    private suspend fun withCachedMail(
        cached: SearchResultData,
        query: String,
        pagingData: PagingData?,
        filters: MailFiltersData?
    ): SearchResultData {
        if (pagingData == null || !cached.type.containsMailData()) return cached
        val letters = localDataSource.getMail(query, pagingData, filters) ?: return cached
        return cached.copy(results = cached.results.filterNot { it is SearchResult.MailLetter } + letters)
    }
}
