package ru.pelraro.search.metasearch.data.model

/**
 * The kinds of search request, one per vertical of the search screen plus the history and the
 * suggests shown while typing.
 */
enum class SearchResultType {
    HISTORY,
    SUGGESTS,
    FULL,
    CONTACTS,
    MAIL,
    SITES,
    CLOUD
}
