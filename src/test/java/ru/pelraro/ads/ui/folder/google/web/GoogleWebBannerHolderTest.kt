/*
 * Runs GoogleWebBannerHolder against a Robolectric shadow of the Google ads BaseAdView, so no
 * request leaves the test. The shadow's loadAd posts two onAdLoaded callbacks on the main looper:
 * one at once and one a second later. The test advances the looper clock until both arrive, then
 * checks that the holder has not stacked a second ad view into its container. Listing the ads
 * package under instrumentedPackages is what lets the shadow take the place of the SDK method.
 */
package ru.pelraro.ads.ui.folder.google.web

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowViewGroup
import ru.pelraro.ads.R
import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.DismissedBy
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.AdAnalyticSender

/**
 * A Google web banner whose ad is served and then refreshed by the SDK, as a banner ad view does
 * on its own schedule.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = Application::class,
    shadows = [GoogleWebBannerHolderTest.RefreshingAdView::class],
    instrumentedPackages = ["com.google.android.gms.ads"]
)
class GoogleWebBannerHolderTest {

    /** Serves an ad for every request and refreshes it once. */
    @Implements(BaseAdView::class)
    class RefreshingAdView : ShadowViewGroup() {
        /**
         * Robolectric injects the real ad view being shadowed, which gives access to the listener
         * the holder set on it.
         */
        @RealObject
        lateinit var view: BaseAdView

        /**
         * Replaces the SDK's loadAd; the request itself is ignored.
         */
        @Implementation
        fun loadAd(request: AdRequest) {
            // The callbacks go through the main looper, so they run only when the test idles it.
            val handler = Handler(Looper.getMainLooper())
            handler.post { view.adListener.onAdLoaded() }
            // The second callback, after 1000 ms, stands for the SDK refreshing the same view.
            handler.postDelayed({ view.adListener.onAdLoaded() }, 1000)
        }
    }

    /**
     * A no-op listener: the holder needs one, but the test checks no banner actions.
     */
    private val actions = object : BannerActionListener {
        override fun onBannerShown(banner: FolderBanner) {}
        override fun onBannerClick(banner: FolderBanner) {}
        override fun onBannerDismissed(banner: FolderBanner, dismissedBy: DismissedBy) {}
        override fun onShowMoreInfoDialog(banner: FolderBanner, bannerModel: BannersAdapter.FolderBannerModel, analyticSender: AdAnalyticSender?) {}
        override fun onBannerHidden(banner: FolderBanner) {}
    }

    @Test
    fun refreshedAdStaysTheOnlyViewInItsContainer() {
        val context = RuntimeEnvironment.getApplication()
        val item = FrameLayout(context).apply { id = R.id.root }
        // The ad container is a CardView, and its siblings carry the progress ids the holder looks
        // up.
        val container = CardView(context).apply { id = R.id.ad_container }
        item.addView(container)
        item.addView(ProgressBar(context).apply { id = R.id.progress_bar })
        item.addView(TextView(context).apply { id = R.id.progress_text })
        val holder = GoogleWebBannerHolder(item, actions)
        val provider = AdProviderEntity(null, AdProviderType.GOOGLE, "slot", 0, null, null, null, null, null)
        // The banner, with one Google provider at position 2, must be set before loadAd is called.
        holder.banner = FolderBanner(listOf(provider), emptyList(), FolderBannerSettingsEntity(closedTimeout = 30), null, null, 2)
        // Counts the onAdLoaded calls that reach the test's listener.
        var loads = 0
        holder.loadAd(AdSize.BANNER, object : AdLoadingListener {
            override fun onAdLoaded(fromCache: Boolean) { loads++ }
            override fun onAdFailed(reason: String) {}
            override fun onAdImpression(type: String) {}
            override fun onAdClicked(type: String) {}
        })

        // A ten-second wall-clock bound ends the loop if a callback never comes. Each idleFor
        // moves the looper clock by 100 ms, so the delayed callback fires after about ten passes.
        val deadline = System.currentTimeMillis() + 10_000
        while (loads < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        }

        // Both loads reached the listener, yet the container still holds a single child, so the
        // refresh replaced the view rather than adding one.
        assertEquals(2, loads)
        assertEquals(1, container.childCount)
    }
}
