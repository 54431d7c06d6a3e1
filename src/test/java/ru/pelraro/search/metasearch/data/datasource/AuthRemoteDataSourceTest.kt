/*
 * Checks the search token request. An interceptor captures the outgoing request and answers with
 * an access token and expires_in of 3600, with no network. The data source is expected to POST to
 * the token URL built by UrlsBuilder, send the mail token as the first form field and turn seconds
 * into milliseconds: 3600 × 1000 = 3,600,000.
 */
package ru.pelraro.search.metasearch.data.datasource

import android.app.Application
import org.robolectric.RuntimeEnvironment
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.search.metasearch.data.api.SearchApi
import ru.pelraro.search.metasearch.data.api.UrlsBuilder
import ru.pelraro.search.metasearch.data.model.TokenData
import ru.pelraro.search.metasearch.util.analytics.SearchAnalyticsHandler

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthRemoteDataSourceTest {

    @Test
    fun fetchTokenPostsMailTokenAndReadsLifetimeInMillis() {
        // Filled in by the interceptor so the assertions can inspect what was actually sent.
        var sent: Request? = null
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            sent = chain.request()
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body("""{"access_token":"search-token","expires_in":3600}""".toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        // The analytics handler gets an empty callback list because analytics are not checked
        // here.
        val source = AuthRemoteDataSource(
            UrlsBuilder(RuntimeEnvironment.getApplication()),
            SearchApi(client, SearchAnalyticsHandler(emptyList(), false))
        )

        val tokenData = source.fetchToken("mail-token")

        assertEquals(TokenData("search-token", 3_600_000L), tokenData)
        assertEquals("POST", sent!!.method)
        // The URL comes from UrlsBuilder's configuration for the test application.
        assertEquals("https://metasearch.example/api/v1/token", sent!!.url.toString())
        // value(0) reads the value of the first form field, not its name.
        assertEquals("mail-token", (sent!!.body as FormBody).value(0))
    }
}
