package ru.pelraro.search.metasearch.ui.search

import ru.pelraro.search.metasearch.data.model.SearchResultType

/**
 * The rows the search list shows and how to show them: the "nothing found" placeholder, whether
 * a next page may follow ([noMoreData] is true when none does), the kind of result, and
 * whether the list goes back to its top (a new search).
 */
data class SearchViewState(
    val data: List<SearchResultUi>,
    val showNoDataPlaceholder: Boolean,
    val noMoreData: Boolean,
    val searchResultType: SearchResultType,
    val focusCurrentItem: Boolean
) {

    fun items(): List<SearchResultUi> = data

    fun isNewSearch(): Boolean = focusCurrentItem

    fun isNotFound(): Boolean = showNoDataPlaceholder

    /** A next page is loading while its row ends the list. */
    fun isLoading(): Boolean = data.lastOrNull() == SearchResultUi.PagingLoading
}
