/*
 * Round-trips an AdConfig through the ad Room database created by AdModule under Robolectric. One
 * source instance saves and a second, fresh instance loads over the same database. The first test
 * checks that the banner kinds keep their order, fields, extras and statistics. The second reads
 * the raw AdBannerEntity row to check that the filter and exclude strings land in separate
 * columns.
 */
package ru.pelraro.ads.model.source.local

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.di.AdModule
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.data.FolderBannerFilter
import ru.pelraro.ads.model.data.InMessageBanner
import ru.pelraro.ads.model.data.InMessageBannerFilter
import ru.pelraro.ads.model.data.InterstitialBanner
import ru.pelraro.ads.model.entity.AdExtras
import ru.pelraro.ads.model.entity.AdParallaxExtras
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdRbExtras
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity.ActionType
import ru.pelraro.ads.model.entity.ExtrasType
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import ru.pelraro.ads.model.entity.InMessageBannerEntity
import ru.pelraro.ads.model.entity.InterstitialEntity
import ru.pelraro.util.log.EmptyLogger

/**
 * The ad config saved into the ad database (Room, as AdModule builds it) is read back by a source
 * with an empty cache: every banner kind with its providers, extras and statistics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdLocalSourceTest {

    /**
     * Only getBannerCount and isEnabled return values. Every other member throws, so the test
     * fails if saving or loading ever calls them.
     */
    private val configuration = object : AdConfiguration {
        override fun getBannerCount() = 0
        override fun isEnabled() = true
        override fun getDesignConfig() = error("unused")
        override fun getTrackingConfig() = error("unused")
        override fun getSegment() = error("unused")
        override fun getRetryCount() = error("unused")
        override fun getMtConfig() = error("unused")
    }

    /**
     * Every provider shares the slot "slot" and the other fixed arguments; only the type and the
     * extras vary.
     */
    private fun provider(type: AdProviderType, extras: AdExtras?) =
        AdProviderEntity(extras, type, "slot", 500, null, null, null, null, null)

    @Test
    fun savedConfigIsReadBackFromTheDatabase() = runBlocking {
        val module = AdModule()
        // Each test creates its own database from the Robolectric application.
        val database = module.createAdDatabase(RuntimeEnvironment.getApplication())
        // This provider has parallax extras with banner id 77 and no rb extras, the mirror image
        // of the native provider below.
        val parallax = provider(AdProviderType.RB_SERVER_PARALLAX, AdExtras(77, null, ExtrasType.PARALLAX, null,
            AdParallaxExtras("https://ads.example/p.png", 300, 600, places = 3), null))
        // This is a provider-level click statistic, which the assertions expect among the folder
        // banner's click statistics. The banner-level shown statistic, passed to FolderBanner
        // below, must come back separately.
        parallax.statistics = listOf(AdStatisticEntity("https://ads.example/click", ActionType.CLICK, null, null))
        // This provider has native rb extras with banner id 78 and no parallax extras.
        val native = provider(AdProviderType.RB_SERVER, AdExtras(78, "https://ads.example/t", ExtrasType.NATIVE, null, null,
            AdRbExtras(imageUrl = "https://ads.example/n.png", callToAction = "Open", externId = "e78")))
        // The config values are segment "main", 60 as ttlSeconds, preload on and timestamp 1000.
        // It holds one banner of each kind, in the order the destructuring below relies on.
        val config = AdConfig("main", 60, true, null, 1000, listOf(
            FolderBanner(listOf(parallax), listOf(AdStatisticEntity("https://ads.example/shown", ActionType.SHOWNONSCROLL, null, null)),
                FolderBannerSettingsEntity(closedTimeout = 30), FolderBannerFilter.createFilter("1,2", null), null, 4),
            InMessageBanner(listOf(native), emptyList(), InMessageBannerFilter.fromWhitelistString("a@b.example", 2, null),
                InMessageBannerEntity.Location.MSG_TOP),
            InterstitialBanner(listOf(provider(AdProviderType.GOOGLE, null)), emptyList(), 5000, InterstitialEntity.Location.SPLASH)
        ))
        // Saving and loading go through different source instances, so the loaded values can only
        // come from the database.
        module.createAdLocalSource(database, configuration, EmptyLogger()).saveConfig(config)

        val loaded = module.createAdLocalSource(database, configuration, EmptyLogger()).loadConfig()!!

        assertEquals(listOf("main", 60, true, 1000L), listOf(loaded.segment, loaded.ttlSeconds, loaded.preloadEnabled, loaded.timestamp))
        // The destructuring assumes that banners load back in the order they were saved.
        val (folder, inMessage, interstitial) = loaded.banners
        folder as FolderBanner
        // Position 4, closedTimeout 30 (read back as Long) and the filter string "1,2" all survive
        // the round trip.
        assertEquals(listOf(4, 30L, "1,2"), listOf(folder.position, folder.settings.closedTimeout, folder.filter!!.getFilterString()))
        // Each kind of extras returns only in its own slot: parallax data here and null rb extras.
        assertEquals(parallax.extras!!.parallaxExtras, folder.currentProvider.extras!!.parallaxExtras)
        assertNull(folder.currentProvider.extras!!.rbExtras)
        assertEquals(listOf("https://ads.example/click"), folder.clickStatistics.map { it.statisticUrl })
        assertEquals(listOf("https://ads.example/shown"), folder.shownNonScrollStatistics.map { it.statisticUrl })
        inMessage as InMessageBanner
        assertEquals(InMessageBannerEntity.Location.MSG_TOP, inMessage.location)
        assertEquals(native.extras!!.rbExtras, inMessage.firstProvider.extras!!.rbExtras)
        assertNull(inMessage.firstProvider.extras!!.parallaxExtras)
        // The banner ids 77 and 78 come back as Long.
        assertEquals(listOf(77L, 78L), listOf(folder.currentProvider.extras!!.bannerId, inMessage.firstProvider.extras!!.bannerId))
        interstitial as InterstitialBanner
        assertEquals(listOf(5000L, InterstitialEntity.Location.SPLASH), listOf(interstitial.timeout, interstitial.location))
        // A provider saved without extras loads with null extras.
        assertNull(interstitial.providers.single().extras)
    }

    @Test
    fun savedFolderBannerKeepsTheFoldersItIsKeptOutOf() = runBlocking {
        val module = AdModule()
        val database = module.createAdDatabase(RuntimeEnvironment.getApplication())
        // Filter "1,2" with exclude "950" at position 6, the value the SQL query below uses to
        // find the row.
        val config = AdConfig("main", 60, true, null, 1000, listOf(
            FolderBanner(listOf(provider(AdProviderType.RB_SERVER, null)), emptyList(),
                FolderBannerSettingsEntity(closedTimeout = 30), FolderBannerFilter.createFilter("1,2", "950"), null, 6)
        ))
        module.createAdLocalSource(database, configuration, EmptyLogger()).saveConfig(config)

        // Room's open helper reads the table directly, bypassing loadConfig, to check how the
        // columns are stored. use closes the cursor.
        database.openHelper.readableDatabase.query("SELECT filter, exclude FROM AdBannerEntity WHERE position = 6").use { cursor ->
            assertTrue(cursor.moveToFirst())
            assertEquals(listOf("1,2", "950"), listOf(cursor.getString(0), cursor.getString(1)))
        }
    }
}
