/*
 * Row holder for a Google video native ad. Its views are looked up once at construction, and the
 * load callbacks switch between a progress indicator and the NativeAdView. Unlike the multiformat
 * holder, finishing a load shows the ad view directly, so showAd is not needed for it to appear.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.my.mail.R
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener

class GoogleVideoBannerHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?
) : BannersAdapterOld.BaseBannerHolder(itemView, clickListener, lifecycleController), GoogleNativeBannerHolder {

    /**
     * Read through adView and filled by the content provider, which registers the headline, CTA
     * and media views as assets.
     */
    val nativeAdView: NativeAdView = itemView.findViewById(R.id.google_native_ad)
    val mediaView: MediaView = itemView.findViewById(R.id.ad_media_view)
    val headlineView: TextView = itemView.findViewById(R.id.ad_headline)
    val ctaView: TextView = itemView.findViewById(R.id.ad_cta)

    private val progressBar2: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText2: TextView = itemView.findViewById(R.id.progress_text)

    override fun showAd() {
        nativeAdView.visibility = View.VISIBLE
    }

    /**
     * Only these seven asset slots are cleared; mediaView stays registered.
     */
    override fun clearAdViews() {
        nativeAdView.apply {
            imageView = null
            headlineView = null
            bodyView = null
            callToActionView = null
            iconView = null
            storeView = null
            starRatingView = null
        }
    }

    /**
     * The base onLoadStarted is not called, so only these three views change.
     */
    override fun onLoadStarted() {
        progressBar2.visibility = View.VISIBLE
        progressText2.visibility = View.VISIBLE
        nativeAdView.visibility = View.GONE
    }

    override val adView: ViewGroup
        get() = nativeAdView

    override fun onLoadFinished() {
        progressBar2.visibility = View.GONE
        progressText2.visibility = View.GONE
        nativeAdView.visibility = View.VISIBLE
    }
}
