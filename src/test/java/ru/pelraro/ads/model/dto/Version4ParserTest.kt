/*
 * Converts a hand-built AdConfigDto through toAdConfig and checks both of its outputs. One output
 * is the config with folder banners placed by position; the other is a list of reports for what
 * was dropped along the way.
 */
package ru.pelraro.ads.model.dto

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.error.AdError

class Version4ParserTest {

    /**
     * Builds a banner DTO from its providers only, leaving the second constructor argument null.
     */
    private fun banner(vararg providers: AdProviderDto) = AdBannerDto(providers.toList(), null)

    @Test
    fun folderBannersArePlacedByPositionAndDeltaWithTheirProviders() {
        // Position 3 with delta 5 places the first banner at 3 and the second at 3 + 5 = 8.
        val content = BannerContentDto(
            BannerContentSettingsDto(position = 3, delta = 5, closedTimeout = null),
            null,
            listOf(
                banner(AdProviderDto("my_target", null, placementId = "1234", timeout = 700, bid = "b1")),
                banner(AdProviderDto("no_such_network", null, placementId = "9"))
            )
        )
        // The banner's location "f" is the key of the only location entry, of type "folder". The
        // casts below expect FolderBanner results.
        val dto = AdConfigDto(
            "4", "seg",
            ConfigSettingsDto("4", null, mapOf("f" to AdLocationDto("folder", null, null))),
            listOf(AdContentDto.AdContentBanner("f", null, content))
        )

        val result = dto.toAdConfig()

        val banners = result.config.banners.map { it as FolderBanner }
        // Only position 3 remains, because the banner at 8 had no provider of a known type.
        assertEquals(listOf(3), banners.map { it.position })
        val provider = banners[0].providers.single()
        assertEquals(AdProviderType.MY_TARGET, provider.providerType)
        assertEquals("1234", provider.placementId)
        // The DTO's timeout of 700 comes back as delayTimeout, and its bid as fbBid.
        assertEquals(700L, provider.delayTimeout)
        assertEquals("b1", provider.fbBid)
        assertEquals("seg", result.config.segment)
        // The second banner (position 8) had only an unknown provider: dropped and reported.
        assertTrue(result.reports.any { it is AdError.UnsupportedProvider && it.providerName == "no_such_network" })
        assertTrue(result.reports.any { it is AdError.NoProvider && it.bannerPosition == 8 })
    }
}
