package ru.pelraro.search.offlinecache

import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offlinesearch.CategoryCondition
import ru.pelraro.search.offlinesearch.NumericCondition
import ru.pelraro.search.offlinesearch.Response

/**
 * What the offline mail cache asks of the mail side: the index conditions of the user's filters,
 * the letters of found documents, keeping the letters an online search found, and bringing the
 * indexed mail up to date.
 */
internal interface MailOfflineCacheDelegate {

    suspend fun clearCache()

    suspend fun saveLetters(key: MailCache.MailCacheKey, letters: List<SearchResult.MailLetter>)

    fun getConditions(filters: MailFiltersData): QueryConditions

    fun toLetters(docs: List<Response.Document>): List<SearchResult.MailLetter>

    class QueryConditions(
        val numericConditions: List<NumericCondition>,
        val categoryConditions: List<CategoryCondition>
    )
}
