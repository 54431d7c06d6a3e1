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
    CLOUD;

    /** Whether results of this kind hold letters (which the mail cache may update). */
    fun containsMailData(): Boolean = this == FULL || this == MAIL
}
