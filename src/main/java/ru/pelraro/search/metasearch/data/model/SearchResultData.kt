package ru.pelraro.search.metasearch.data.model

/**
 * One answer of a search request: the request it answers ([requestId], [query]), its kind, its
 * items and the query correction, whether a next page may follow and whether it came from the
 * network or from what is stored on the device.
 */
data class SearchResultData(
    val requestId: String,
    val query: String,
    val type: SearchResultType,
    val results: List<SearchResult> = emptyList(),
    val spellchecker: SearchResult.Spellchecker? = null,
    val hasNextPage: Boolean = false,
    val isOnline: Boolean = true,
) {
    val isEmpty: Boolean
        get() = results.isEmpty()
}
