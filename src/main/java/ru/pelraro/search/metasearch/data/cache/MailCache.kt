/*
 * Defines a listenable cache of mail letter lists with extra clear and invalidate operations.
 * Entries are keyed by MailCacheKey, whose equality depends only on the query and the mail
 * filters. A page or a sort order that differs therefore maps to the same entry.
 */
package ru.pelraro.search.metasearch.data.cache

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult

internal interface MailCache :
        ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey> {

    suspend fun clearCache()
    suspend fun invalidate()

    class MailCacheKey(
            val query: String,
            val pagingData: PagingData,
            val mailFiltersData: MailFiltersData?,
            val orderBy: String
    ) {

        // pagingData and orderBy are left out, so keys ("a", page 1, filters F, "date") and ("a",
        // page 2, filters F, "size") are equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The exact class check means an object of a subclass never equals a MailCacheKey.
            if (MailCacheKey::class.java != other?.javaClass) return false

            other as MailCacheKey

            if (query != other.query) return false
            if (mailFiltersData != other.mailFiltersData) return false

            return true
        }

        // Hashes the same two fields that equals compares, so equal keys land in the same hash
        // bucket.
        override fun hashCode(): Int {
            var result = query.hashCode()
            result = 31 * result + (mailFiltersData?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
                "MailCacheKey(query=$query, pagingData=$pagingData, mailFiltersData=$mailFiltersData, orderBy=$orderBy)"
    }
}
