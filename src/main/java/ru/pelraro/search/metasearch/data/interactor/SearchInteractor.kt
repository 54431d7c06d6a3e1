/*
 * Puts a thin layer over SearchRepository. Each public load method fixes the result type and the
 * paging, handled and cache flags. All of them then go through the private load, which passes them
 * on with the request's id and query. A load returns nothing itself, so its answer is seen only on
 * the repository's result flow.
 */
package ru.pelraro.search.metasearch.data.interactor

import kotlinx.coroutines.flow.Flow
import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.repository.SearchRepository
import ru.pelraro.search.metasearch.ui.search.SearchViewModel.QueryRequest

/**
 * The search screen's requests, one per kind of search. Each load publishes its answer on
 * [observeResults]; [notHandledRequest] false means the query was already corrected or restored
 * once, so the server must not correct it again.
 */
internal class SearchInteractor(private val searchRepository: SearchRepository) {

    /**
     * This is the only place load answers appear; the load calls return Unit.
     */
    fun observeResults(): Flow<SearchResultData> = searchRepository.observeResults()

    fun addCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        searchRepository.addCacheChangedListener(listener)
    }

    fun canLoadMore(type: SearchResultType): Boolean = searchRepository.canLoadMore(type)

    /**
     * History is always a single page and always loaded with notHandledRequest false, so the
     * server never corrects it.
     */
    suspend fun loadHistory(request: QueryRequest) =
        load(SearchResultType.HISTORY, request, isPaging = false, notHandledRequest = false)

    /**
     * Suggests are the reverse: never paged, and always sent as not handled yet.
     */
    suspend fun loadSuggests(request: QueryRequest) =
        load(SearchResultType.SUGGESTS, request, isPaging = false, notHandledRequest = true)

    /**
     * Contacts and cloud files are never paged; the caller decides whether the query was already
     * handled.
     */
    suspend fun loadContacts(request: QueryRequest, notHandledRequest: Boolean) =
        load(SearchResultType.CONTACTS, request, isPaging = false, notHandledRequest = notHandledRequest)

    suspend fun loadCloudFiles(request: QueryRequest, notHandledRequest: Boolean) =
        load(SearchResultType.CLOUD, request, isPaging = false, notHandledRequest = notHandledRequest)

    suspend fun loadSites(request: QueryRequest, notHandledRequest: Boolean, isPaging: Boolean) =
        load(SearchResultType.SITES, request, isPaging, notHandledRequest)

    /**
     * Here isPaging comes before notHandledRequest, while loadSites and loadAll take them the
     * other way round. Naming the arguments at call sites keeps the two Booleans apart.
     */
    suspend fun loadMail(
        request: QueryRequest,
        isPaging: Boolean,
        notHandledRequest: Boolean,
        isCacheUpdate: Boolean,
        filters: MailFiltersData
    ) = load(SearchResultType.MAIL, request, isPaging, notHandledRequest, isCacheUpdate, filters)

    suspend fun loadAll(
        request: QueryRequest,
        notHandledRequest: Boolean,
        isPaging: Boolean,
        isCacheUpdate: Boolean,
        filters: MailFiltersData
    ) = load(SearchResultType.FULL, request, isPaging, notHandledRequest, isCacheUpdate, filters)

    suspend fun deleteHistory(query: String) {
        searchRepository.deleteHistory(query)
    }

    fun release() {
        searchRepository.release()
    }

    /**
     * Only mail and the full search pass isCacheUpdate and filters; every other kind gets the
     * defaults false and null.
     */
    private suspend fun load(
        type: SearchResultType,
        request: QueryRequest,
        isPaging: Boolean,
        notHandledRequest: Boolean,
        isCacheUpdate: Boolean = false,
        filters: MailFiltersData? = null
    ) {
        // The QueryRequest is reduced to its requestId and query here.
        searchRepository.load(type, request.requestId, request.query, isPaging, notHandledRequest, isCacheUpdate, filters)
    }
}
