package ru.pelraro.search.metasearch.data.provider

/**
 * The query typed on the search screen right now, shared by the screen and the repository; null
 * while the screen has not set one.
 */
class CurrentQueryProvider {

    @Volatile
    private var query: String? = null

    fun setQuery(query: String?) {
        this.query = query
    }

    fun getQuery(): String? = query
}
