/*
 * Reads ad choices JSON with a plain Moshi adapter for AdChoicesExtras. One test checks a full
 * object with its actions. The other checks that incomplete input throws rather than yielding an
 * object.
 */
package ru.pelraro.ads.model.data

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class AdChoicesExtrasParsingTest {

    private val adapter = Moshi.Builder().build().adapter(AdChoicesExtras::class.java)

    @Test
    fun adChoicesOfABannerAreReadWithTheirActions() {
        // The unknown "extra" key is ignored. An option with no "url" gets null there.
        val extras = adapter.fromJson(
            """{"iconLink":"https://ads.example/i.png","clickLink":"https://ads.example/c","extra":1,
               "options":[{"name":"Hide","shouldCloseAd":true},{"name":"About","url":"https://ads.example/a","shouldCloseAd":false}]}"""
        )

        assertEquals(
            AdChoicesExtras("https://ads.example/i.png", "https://ads.example/c", listOf(
                AdChoicesAction("Hide", null, null, true),
                AdChoicesAction("About", null, "https://ads.example/a", false)
            )),
            extras
        )
    }

    @Test(expected = JsonDataException::class)
    fun adChoicesWithoutAClickLinkAreRejected() {
        // Neither link is present, so the adapter must throw JsonDataException rather than build
        // an object with missing links.
        adapter.fromJson("""{"options":[]}""")
    }
}
