package ru.pelraro.search.metasearch.data.datasource

import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.model.MailFiltersData
import ru.pelraro.search.metasearch.data.model.PagingData
import ru.pelraro.search.metasearch.data.model.SearchResultData
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.parser.SearchResultParser
import ru.pelraro.search.metasearch.util.analytics.AnalyticsNetworkEventName

/**
 * The search server: one request per kind of search, answered with JSON that [parser] reads; the
 * history of searched queries is kept there too. The account's auth is added to each request by
 * the client's interceptor.
 */
internal class SearchRemoteDataSource(
    private val api: SearchApi,
    private val parser: SearchResultParser,
    private val urlsBuilder: UrlsBuilder,
    authProviderSuspendWrapper: AuthProviderSuspendWrapper
) {

    /**
     * [isSpellcheckEnabled] lets the server replace a misspelt query; it is off for a query the
     * user already corrected or restored.
     */
    fun search(
        type: SearchResultType,
        requestId: String,
        query: String,
        pagingData: PagingData?,
        filters: MailFiltersData?,
        isSpellcheckEnabled: Boolean
    ): SearchResultData {
        val url = urlsBuilder.searchUrl(type, query, pagingData, filters, isSpellcheckEnabled)
        val body = api.get(url, AnalyticsNetworkEventName.fromSearchResultType(type))
        return parser.parse(body, type, requestId, query)
    }

    fun deleteHistory(query: String) {
        api.post(urlsBuilder.historyDeleteUrl(), urlsBuilder.historyDeleteBody(query))
    }
}
