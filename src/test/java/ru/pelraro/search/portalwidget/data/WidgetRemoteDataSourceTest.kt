/*
 * Feeds a fixed currency answer to WidgetRemoteDataSource through an OkHttp interceptor and checks
 * how fetchCurrencyRates maps it. The JSON lists EUR before USD, yet the expected CurrencyRates
 * holds USD first, so the rates are placed by currencyType and not by position. The increment
 * strings map as "minus" to true and "plus" to false.
 */
package ru.pelraro.search.portalwidget.data

import android.app.Application
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetRemoteDataSourceTest {

    @Test
    fun currencyAnswerIsSplitIntoUsdAndEur() {
        val json = """{"data":{"currency":[
            {"link":"https://rates.example/eur","rate":99.0,"currencyType":"EUR","incrementNum":0.5,"increment":"plus"},
            {"link":"https://rates.example/usd","rate":91.5,"currencyType":"USD","incrementNum":0.25,"increment":"minus"}]}}"""
        // The interceptor builds the response itself and never calls chain.proceed. No network is
        // used, and any URL that WidgetApi builds gets the same 200 JSON body.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK")
                .body(json.toResponseBody("application/json".toMediaType()))
                .build()
        }.build()
        // The scheme and host only shape the request URL, which the interceptor ignores.
        val api = WidgetApi(client, object : WidgetApi.UrlProvider {
            override val scheme = "https"
            override val host = "portal-widget.example"
        })

        val rates = WidgetRemoteDataSource(api).fetchCurrencyRates()

        assertEquals(
            CurrencyRates(
                CurrencyRate("https://rates.example/usd", 91.5, "USD", 0.25, true),
                CurrencyRate("https://rates.example/eur", 99.0, "EUR", 0.5, false)
            ),
            rates
        )
    }
}
