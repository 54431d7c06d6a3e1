package ru.pelraro.search.metasearch.data.datasource

import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.cache.SearchResultCacheKey
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData

/**
 * What the search keeps on the device: the answers of this screen's requests (runtime cache) and
 * the letters found, in the mail cache the host app may give (its offline index), sorted by
 * [orderBy]. Letters are kept only when the screen searches mail.
 */
internal class SearchLocalDataSource(
    private val capabilitiesManager: CapabilitiesManager,
    private val runtimeCache: RuntimeCache<SearchResultData, SearchResultCacheKey>,
    private val mailCache: ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey>,
    private val orderBy: String
) {

    suspend fun getResult(key: SearchResultCacheKey): SearchResultData? = runtimeCache.get(key)

    suspend fun saveResult(key: SearchResultCacheKey, data: SearchResultData) {
        runtimeCache.save(key, data)
    }

    suspend fun getMail(query: String, pagingData: PagingData, filters: MailFiltersData?): List<SearchResult.MailLetter>? {
        if (!capabilitiesManager.isMailEnabled()) return null
        return mailCache.get(MailCache.MailCacheKey(query, pagingData, filters, orderBy))
    }

    suspend fun saveMail(
        query: String,
        pagingData: PagingData,
        filters: MailFiltersData?,
        letters: List<SearchResult.MailLetter>
    ) {
        if (!capabilitiesManager.isMailEnabled()) return
        mailCache.save(MailCache.MailCacheKey(query, pagingData, filters, orderBy), letters)
    }

    fun setOnMailCacheChangedListener(listener: ListenableSearchCache.OnCacheChangedListener) {
        mailCache.setOnCacheChangedListener(listener)
    }
}
