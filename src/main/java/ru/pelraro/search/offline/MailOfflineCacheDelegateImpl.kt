package ru.pelraro.search.offline

import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.search.metasearch.data.cache.MailCache
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.offline.configurator.MailController
import ru.pelraro.search.offline.configurator.MailMessageMapper
import ru.pelraro.search.offline.data.NumericFilter
import ru.pelraro.search.offline.data.StringFilter
import ru.pelraro.search.offlinecache.MailOfflineCacheDelegate
import ru.pelraro.search.offlinesearch.Response

/**
 * The offline mail cache's mail side over the app's mapper and controller. Clearing the cache
 * pushes the local changes to the server, so that the indexed mail agrees with it; the letters an
 * online search found are stored. A failure of either is logged, never thrown at the search.
 */
internal class MailOfflineCacheDelegateImpl(
    private val messageMapper: MailMessageMapper,
    private val messageController: MailController,
    private val logger: Logger
) : MailOfflineCacheDelegate {

    override suspend fun clearCache() {
        try {
            messageController.syncLocalChanges()
        } catch (e: Exception) {
            logger.error("Local changes were not synced", e)
        }
    }

    override suspend fun saveLetters(key: MailCache.MailCacheKey, letters: List<SearchResult.MailLetter>) {
        try {
            messageController.saveMailMessages(letters)
        } catch (e: Exception) {
            logger.error("Letters found for ${key.query.length} chars were not saved", e)
        }
    }

    override fun getConditions(filters: MailFiltersData): MailOfflineCacheDelegate.QueryConditions {
        val mapped = messageMapper.mapFilters(filters)
        return MailOfflineCacheDelegate.QueryConditions(
            mapped.filterIsInstance<NumericFilter>().map { it.toCondition() },
            mapped.filterIsInstance<StringFilter>().map { it.toCategoryCondition() }
        )
    }

    override fun toLetters(docs: List<Response.Document>): List<SearchResult.MailLetter> =
        docs.mapNotNull { messageMapper.toMailLetter(it.fields) }
}
