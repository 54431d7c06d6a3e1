/*
 * Parses a whole version 4 ad config with a Moshi instance. Moshi consults factories in the order
 * they were added, so the polymorphic content adapter and the raw-JSON and empty-string factories
 * take precedence over Kotlin reflection. The single test walks from the top-level fields through
 * the settings locations down to one banner's provider name.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Test

class AdConfigDtoParsingTest {

    // As AdModule builds it: the content's "type" picks the subtype.
    private val moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(AdContentDto::class.java, "type")
                .withSubtype(AdContentDto.AdContentBanner::class.java, "banners")
                .withSubtype(AdContentDto.AdContentInterstitial::class.java, "interstitial")
        )
        .add(RawJsonFactory())
        .add(EmptyStringAsNullFactory())
        .add(KotlinJsonAdapterFactory())
        .build()

    @Test
    fun configReadsLocationsAndTheBannersOfEachLocation() {
        // Version and logging arrive as strings, "filters" is an explicit null, and the "adSource"
        // array is expected to become the banner's providers.
        val config = moshi.adapter(AdConfigDto::class.java).fromJson(
            """{"version":"4","segment":"base",
                "settings":{"version":"4.1","logging":"true","locations":{"list":{"type":"folder","includeFolders":[0]}}},
                "ads":[{"type":"banners","location":"list","filters":null,
                        "content":{"settings":{"position":3,"delta":5},"banners":[{"adSource":[{"name":"rb"}]}]}}]}"""
        )!!

        assertEquals("base", config.segment)
        // includeFolders holds Long values, so the JSON 0 reads back as 0L.
        assertEquals(listOf(0L), config.settings.locations.getValue("list").includeFolders)
        // The "banners" type tag selected AdContentBanner. single() also fails unless exactly one
        // ad was read.
        val banner = config.ads.single() as AdContentDto.AdContentBanner
        assertEquals("list", banner.location)
        assertEquals(3L, banner.content.settings!!.position)
        assertEquals("rb", banner.content.banners.single().providers.single().name)
    }
}
