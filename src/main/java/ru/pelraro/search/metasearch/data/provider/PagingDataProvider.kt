/*
 * Keeps paging state for each search result type: how many results were last seen, whether more
 * may be available, and whether the count changed. reset puts a type back to its start state.
 * After each response, the update methods record that state from the returned data.
 * createPagingData turns the stored count into the next request's cursor, and canLoadMore combines
 * the two flags. A type with no stored flags is treated as both having more results and having
 * changed.
 */
package ru.pelraro.search.metasearch.data.provider

import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.model.SearchResultType.CONTACTS
import ru.pelraro.search.metasearch.data.model.SearchResultType.CLOUD
import ru.pelraro.search.metasearch.data.model.SearchResultType.FULL
import ru.pelraro.search.metasearch.data.model.SearchResultType.MAIL
import ru.pelraro.search.metasearch.data.model.SearchResultType.SITES

class PagingDataProvider {

    companion object {
        private val defaultResultTypes = hashSetOf(FULL, MAIL, SITES)
        fun getDefaultResultTypes(): HashSet<SearchResultType> = defaultResultTypes
    }

    private val resultCounts = hashMapOf<SearchResultType, Int>()
    private val moreAvailable = hashMapOf<SearchResultType, Boolean>()
    private val changedTypes = hashMapOf<SearchResultType, Boolean>()

    // Only pageable result types carry a result list; others yield null
    private fun extractResults(data: SearchResultData): List<SearchResult>? {
        return when (data.type) {
            SearchResultType.CLOUD -> data.results
            SearchResultType.MAIL -> data.results
            SearchResultType.CONTACTS -> data.results
            SearchResultType.SITES -> data.results
            else -> null
        }
    }

    fun reset(searchResultType: SearchResultType) {
        resultCounts[searchResultType] = 0
        moreAvailable[searchResultType] = true
        changedTypes[searchResultType] = true
    }

    fun createPagingData(
        searchResultType: SearchResultType,
        isPaging: Boolean
    ): PagingData? {
        return PagingData(
            cursor = if (isPaging) {
                // The cursor is the size last stored by updateResultCount, so after 10 mail
                // results the next page starts at 10.
                resultCounts[searchResultType] ?: 0
            } else {
                0
            },
            size = when (searchResultType) {
                // These are page sizes per type; any other type, such as FULL, ends the method
                // with null through the elvis return.
                MAIL -> 10
                CLOUD -> 50
                CONTACTS -> 50
                SITES -> 50
                else -> null
            } ?: return null
        )
    }

    fun canLoadMore(
        searchResultType: SearchResultType
    ): Boolean {
        return hasMore(searchResultType) || hasChanged(searchResultType)
    }

    fun hasChanged(searchResultType: SearchResultType): Boolean {
        return changedTypes[searchResultType] ?: true
    }

    fun hasMore(searchResultType: SearchResultType): Boolean {
        return moreAvailable[searchResultType] ?: true
    }

    fun updateResultCount(data: SearchResultData) {
        // A type with no result list leaves its stored count untouched.
        val size = extractResults(data)?.size ?: return
        resultCounts[data.type] = size
    }

    // A type counts as changed when its result size differs from the last recorded count
    fun updateChanged(searchResultType: SearchResultType, data: SearchResultData?) {
        val isChanged = if (data == null) {
            false
        } else {
            // This compares against the stored count, so it must run before updateResultCount
            // stores the new size; otherwise the two sizes are always equal.
            val lastResultsCount = resultCounts[searchResultType]
            val listSize = extractResults(data)?.size
            // For example, a stored count of 10 and a new list of 10 gives false, while a new list
            // of 20 gives true.
            listSize != lastResultsCount
        }

        changedTypes[searchResultType] = isChanged
    }

    fun updateMoreAvailable(data: SearchResultData) {
        val type = data.type
        // An empty list, or a type with no list, marks the type as having no more results.
        moreAvailable[type] = extractResults(data)?.isNotEmpty() ?: false
    }

    fun markNoMore(searchResultType: SearchResultType) {
        moreAvailable[searchResultType] = false
    }

    var pagingData: PagingData = PagingData(cursor = 0, size = 50)
}
