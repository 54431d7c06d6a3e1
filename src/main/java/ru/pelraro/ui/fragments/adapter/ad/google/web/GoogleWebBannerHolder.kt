/*
 * Creates a Google AdView once per holder, sizes it, sets its unit id from the banner's placement
 * id and starts a request. The AdView's callbacks go to the binder's loading listener. Impressions
 * and clicks are passed on as show and click, and a failed load as no-ad with the error text. A
 * successful load hides the progress views, puts the AdView into the card container and reports
 * loaded. The holder keeps the AdView across binds.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.my.mail.R
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.utils.SystemUtils

open class GoogleWebBannerHolder(itemView: ViewGroup,
                                          clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
                                          lifecycleController: BannerLifecycleController?)
    : BannersAdapterOld.BannerHolder(itemView, clickListener, lifecycleController) {

    protected val adContainer: CardView = itemView.findViewById(R.id.ad_container)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)
    private var adView: AdView? = null


    fun loadAd(adSize: AdSize, listener: GoogleWebBannerBinder.AdLoadingListener) {
        // Once an AdView exists, later calls make no new request and attach no new listener; the
        // listener from the first call keeps receiving callbacks.
        if (adView != null) {
            return
        }
        adView = AdView(itemView.context)

        // Only BANNER and MEDIUM_RECTANGLE are kept here, other sizes fall back to BANNER
        if(SystemUtils.isTablet(context)&&(adSize!= AdSize.BANNER)&&(adSize!= AdSize.MEDIUM_RECTANGLE)) {
            adView?.setAdSize(AdSize.BANNER)
        }else{
            adView?.setAdSize(adSize)
        }

        val placementId = banner.currentProvider?.placementId
        // With no placement id the AdView is still created and sized, but it gets no listener or
        // request, and the guard above stops any later attempt.
        if(placementId == null) {
            listener.onAdNoAd("empty placementId")
            return
        }
        adView?.adUnitId = placementId
        adView?.adListener = object : AdListener() {

            override fun onAdImpression() {
                listener.onAdShow("web_banner")
            }

            override fun onAdClicked() {
                listener.onAdClick("web_banner")
            }

            override fun onAdLoaded() {
                hideProgress()
                // The parent check keeps the view from being added twice if onAdLoaded fires
                // again, since adding a view that already has a parent throws.
                if (adView!!.parent == null) {
                    adContainer.addView(adView!!)
                }
                listener.onAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener.onAdNoAd(loadAdError.toString())
            }
        }

        val adRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    /**
     * Called only after a successful load; on failure the progress views stay visible.
     */
    open fun hideProgress() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    companion object
}
