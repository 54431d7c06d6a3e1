/*
 * Runs the search repository with real data sources, caches and providers. An OkHttp interceptor
 * stands in for the server and answers by the offset query parameter. A collector started before
 * the loads records the first two emitted result lists. A first load asks from offset 0, and a
 * paging load is expected to ask from the number of letters already held. The first test expects
 * the second page to be appended. The second makes the paging request fail with an IOException and
 * expects the letters shown not to repeat.
 */
package ru.pelraro.search.metasearch.data.repository

import android.app.Application
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.auth.MetasearchAuthProvider
import ru.pelraro.search.metasearch.data.cache.ListenableRuntimeCache
import ru.pelraro.search.metasearch.data.cache.RuntimeCache
import ru.pelraro.search.metasearch.data.capability.CapabilitiesManager
import ru.pelraro.search.metasearch.data.capability.Capability
import ru.pelraro.search.metasearch.data.datasource.SearchLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.SearchRemoteDataSource
import ru.pelraro.search.metasearch.data.model.SearchResult
import ru.pelraro.search.metasearch.data.model.SearchResultType
import ru.pelraro.search.metasearch.data.parser.SearchResultParser
import ru.pelraro.search.metasearch.data.provider.CurrentQueryProvider
import ru.pelraro.search.metasearch.data.provider.PagingDataProvider
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchRepositoryTest {

    @Test
    fun nextPageAsksFromTheLettersHeldAndIsAppended() = runBlocking {
        // Offsets in request order, with null for a request that had no offset parameter.
        val offsets = ArrayList<String?>()
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val offset = chain.request().url.queryParameter("offset")
            offsets.add(offset)
            // Offset 0 gives two letters with has_next true, so paging is allowed; any other
            // offset gives the last letter with has_next false.
            val json = if (offset == "0") {
                """{"mail":[{"id":"1"},{"id":"2"}],"has_next":true}"""
            } else {
                """{"mail":[{"id":"3"}],"has_next":false}"""
            }
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(json.toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        val analytics = SearchAnalyticsHandler(emptyList(), false)
        val urlsBuilder = UrlsBuilder(RuntimeEnvironment.getApplication())
        // The same mail-only capability set is shared by the local source and the parser.
        val capabilities = CapabilitiesManager(setOf(Capability.MAIL))
        // getAuthData does nothing and never calls back.
        val authProvider = object : MetasearchAuthProvider {
            override fun getAuthData(clientId: String, callback: MetasearchAuthProvider.Callback) = Unit
        }
        // Fresh caches and providers in each test, so no state carries over between them.
        val repository = SearchRepository(
            SearchLocalDataSource(capabilities, RuntimeCache(), ListenableRuntimeCache(), ""),
            SearchRemoteDataSource(
                SearchApi(client, analytics),
                SearchResultParser(urlsBuilder, capabilities),
                urlsBuilder,
                AuthProviderSuspendWrapper(authProvider, "client", analytics)
            ),
            PagingDataProvider(),
            CurrentQueryProvider()
        )
        // UNDISPATCHED runs the collector at once up to its first suspension, so it is subscribed
        // before load emits; take(2) ends collection after two emissions, which lets await return.
        val shown = async(start = CoroutineStart.UNDISPATCHED) { repository.observeResults().take(2).toList() }

        // The two calls differ only in the fourth argument: false starts from offset 0, true
        // continues from the letters held.
        repository.load(SearchResultType.MAIL, "r1", "query", false, true, false, null)
        repository.load(SearchResultType.MAIL, "r1", "query", true, true, false, null)

        // Two letters are held after the first page, so the second request asks from offset 2.
        assertEquals(listOf("0", "2"), offsets)
        // The second emission holds all three letters in order: the new page is appended rather
        // than replacing the first.
        assertEquals(
            listOf("1", "2", "3"),
            shown.await()[1].results.map { (it as SearchResult.MailLetter).id }
        )
    }

    @Test
    fun offlineNextPageDoesNotRepeatTheLettersShown() = runBlocking {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url.queryParameter("offset") != "0") throw java.io.IOException("offline")
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body("""{"mail":[{"id":"1"},{"id":"2"}],"has_next":true}""".toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        val analytics = SearchAnalyticsHandler(emptyList(), false)
        val urlsBuilder = UrlsBuilder(RuntimeEnvironment.getApplication())
        val capabilities = CapabilitiesManager(setOf(Capability.MAIL))
        val authProvider = object : MetasearchAuthProvider {
            override fun getAuthData(clientId: String, callback: MetasearchAuthProvider.Callback) = Unit
        }
        val repository = SearchRepository(
            SearchLocalDataSource(capabilities, RuntimeCache(), ListenableRuntimeCache(), ""),
            SearchRemoteDataSource(SearchApi(client, analytics), SearchResultParser(urlsBuilder, capabilities),
                urlsBuilder, AuthProviderSuspendWrapper(authProvider, "client", analytics)),
            PagingDataProvider(),
            CurrentQueryProvider()
        )
        // As above, the collector subscribes before the first load so it sees both emissions.
        val shown = async(start = CoroutineStart.UNDISPATCHED) { repository.observeResults().take(2).toList() }

        repository.load(SearchResultType.MAIL, "r1", "query", false, true, false, null)
        repository.load(SearchResultType.MAIL, "r1", "query", true, true, false, null)

        // After the failed page the second emission still holds letters 1 and 2, each only once.
        assertEquals(listOf("1", "2"), shown.await()[1].results.map { (it as SearchResult.MailLetter).id })
    }
}
