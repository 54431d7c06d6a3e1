package ru.pelraro.search.metasearch.data.provider

/**
 * Gives the query id of the search the host app started, sent with the search analytics; null
 * when there is none.
 */
interface SearchQidProvider {

    fun getQid(): String?
}
