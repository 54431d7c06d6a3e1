package ru.pelraro.search

import ru.pelraro.search.metasearch.data.cache.ListenableSearchCache
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.provider.SearchCacheProvider
import ru.pelraro.search.offlinecache.MailOfflineCache

/** Gives the search the offline index of the mailbox as its store of found letters. */
internal class SearchCacheProviderImpl(private val cache: MailOfflineCache) : SearchCacheProvider {

    override fun provideCache(): ListenableSearchCache<List<SearchResult.MailLetter>, MailCache.MailCacheKey> = cache
}
