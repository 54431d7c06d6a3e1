/*
 * Drives MyTargetAdBase with a fake native ad and a real MyTargetBannerCache to check preloading.
 * Every ad is created through createMyTargetAd. The fake records itself in created and keeps its
 * load listener, so the test can finish a load by hand. A finished preload lands in the cache, and
 * the next load for the same slot takes it from there, reports fromCache as true and starts a new
 * preload.
 */
package ru.pelraro.ads.ui.folder.mytarget

import android.app.Application
import android.content.Context
import android.view.View
import com.my.target.nativeads.views.MediaAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.util.log.Logger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyTargetAdBaseTest {

    /**
     * Fake ad with a fixed title that stores whatever load listener the base class sets.
     */
    private class FakeAd(private val title: String) : MyTargetNativeAd {
        var listener: MyTargetNativeAd.LoadListener? = null
        override fun handleData(data: String) {}
        override fun getDescription(): String? = null
        override fun getTitle(): String? = title
        override fun getAgeRestrictions(): String? = null
        override fun getCallToAction(): String? = null
        override fun getImageUrl(): String? = null
        override fun getDisclaimer(): String? = null
        override fun getDomain(): String? = null
        override fun getVideoDuration(): Long? = System.currentTimeMillis()
        override fun isVideo(): Boolean = false
        override fun setExtraParam(paramName: String, value: String?) {}
        override fun setLoadListener(listener: MyTargetNativeAd.LoadListener?) { this.listener = listener }
        override fun setAdChoicesPlacement(placement: Int) {}
        override fun preloadVideo(shouldPreloadVideo: Boolean) {}
        override fun registerView(root: View, interactionViews: List<View>?, mediaAdView: MediaAdView?) {}
        override fun unregisterView() {}
    }

    /**
     * A logger that drops every message and returns itself for any tag.
     */
    private object NoLog : Logger {
        override fun debug(message: String, throwable: Throwable?) {}
        override fun warn(message: String, throwable: Throwable?) {}
        override fun info(message: String, throwable: Throwable?) {}
        override fun verbose(message: String, throwable: Throwable?) {}
        override fun error(message: String, throwable: Throwable?) {}
        override fun createLogger(tag: String): Logger = this
    }

    @Test
    fun preloadedAdIsServedFromCacheAtTheSameSlotOnce() {
        val cache = MyTargetBannerCache()
        val created = mutableListOf<FakeAd>()
        val config = AdConfiguration.MtConfig(false, true, true, 5, false, false)
        val ad = object : MyTargetAdBase(cache, config, NoLog) {
            override val adType = "banner"
            // Titles follow creation order: "ad0" for the first network ad, "ad1" for the first
            // preload and "ad2" for the next.
            override fun createMyTargetAd(placementId: Int, appContext: Context): MyTargetNativeAd =
                FakeAd("ad${created.size}").also { created += it }
        }
        val loads = mutableListOf<Boolean>()
        val listener = object : AdLoadingListener {
            // Records the fromCache flag of each load that reaches the listener.
            override fun onAdLoaded(fromCache: Boolean) { loads += fromCache }
            override fun onAdFailed(reason: String) {}
            override fun onAdImpression(type: String) {}
            override fun onAdClicked(type: String) {}
        }
        val provider = AdProviderEntity(null, AdProviderType.MY_TARGET, "1", 0, null, null, null, null, null)
        val context = RuntimeEnvironment.getApplication()

        // First load: a network ad plus a preload for the same slot, which lands in the cache.
        ad.load(1, listener, context, provider, 2, 4)
        // The network ad's own load is never finished, so it never reports to the listener.
        assertEquals(2, created.size)
        // Finishing only the preload's load is what places it in the cache.
        created[1].listener!!.onLoad(created[1])

        // Second load at slot 4 takes the preloaded ad from the cache, then preloads again.
        ad.load(1, listener, context, provider, 2, 4)
        // Only the cached load reported, with fromCache set to true.
        assertEquals(listOf(true), loads)
        // The base class now shows the title of the preloaded ad.
        assertEquals("ad1", ad.title)
        // Taking the ad removes it from the cache, so it can be served only once.
        assertFalse(cache.containsBanner(created[1]))
        // The third ad is the fresh preload started by the second load.
        assertEquals(3, created.size)
    }
}
