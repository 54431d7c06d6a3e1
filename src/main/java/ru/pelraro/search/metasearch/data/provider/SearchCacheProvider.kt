package ru.pelraro.search.metasearch.data.provider

import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.SearchResult

/**
 * Gives the search the host app's store of letters found before (the offline search cache).
 */
internal interface SearchCacheProvider {

    fun provideCache(): ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey>
}
