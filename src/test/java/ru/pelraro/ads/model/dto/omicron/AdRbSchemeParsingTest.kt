/*
 * Parses an rb scheme response with RawJsonFactory, EmptyStringAsNullFactory and Kotlin
 * reflection. It checks which fields stay as raw JSON text and which are read into objects.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.pelraro.ads.model.dto.AdStatisticDto
import ru.pelraro.ads.model.dto.EmptyStringAsNullFactory
import ru.pelraro.ads.model.dto.RawJsonFactory

class AdRbSchemeParsingTest {

    /**
     * There is no polymorphic factory here. The custom factories are added before
     * KotlinJsonAdapterFactory, so Moshi tries them first.
     */
    private val moshi = Moshi.Builder()
        .add(RawJsonFactory())
        .add(EmptyStringAsNullFactory())
        .add(KotlinJsonAdapterFactory())
        .build()

    @Test
    fun schemeKeepsMyTargetDataAndAdChoicesAsRawJsonAndReadsAnEmptyStubAsNone() {
        val scheme = moshi.adapter(AdRbSchemeDto::class.java).fromJson(
            """{"banners":[{"my_target":{"slot":1},"stub":"",
                 "rb_server":{"bannerID":7,"type":"native","trackingLink":null,"call-to-action":null,
                   "parallax_image":null,"adChoices":{"clickLink":"https://ads.example/c"},"statistics":null}}],
               "statistics":{"banners":[{"url":"https://ads.example/s","type":"click"}]}}"""
        )!!

        val banner = scheme.banners!!.single()
        // The my_target object is kept as compact JSON text, not parsed.
        assertEquals("""{"slot":1}""", banner.myTargetData)
        // The empty "stub" string reads as null, not as "".
        assertNull(banner.stub)
        assertEquals(7L, banner.rbExtras!!.bannerId)
        // adChoices is likewise stored as raw JSON text.
        assertEquals("""{"clickLink":"https://ads.example/c"}""", banner.rbExtras!!.adChoices)
        // "parallax" is absent from the JSON, so it reads as null.
        assertNull(scheme.parallax)
        assertEquals(listOf(AdStatisticDto("https://ads.example/s", "click")), scheme.statistics!!.banners)
    }
}
