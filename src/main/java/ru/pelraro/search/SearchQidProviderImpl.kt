package ru.pelraro.search

import ru.pelraro.search.metasearch.data.provider.SearchQidProvider

/** Gives the search the query id of the search started outside the mail list, when there is one. */
internal class SearchQidProviderImpl : SearchQidProvider {

    override fun getQid(): String? = ExternalSearchQidHolder.retrieve()
}
