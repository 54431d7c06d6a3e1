package ru.pelraro.search.metasearch.data.cache

import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResultType

/**
 * What one answer kept in the runtime cache was asked with: its kind, query, page and mail filters.
 */
data class SearchResultCacheKey(
    val type: SearchResultType,
    val query: String,
    val pagingData: PagingData?,
    val mailFiltersData: MailFiltersData?
)
