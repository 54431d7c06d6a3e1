/*
 * Hosts a Google AdView inside a card in a folder banner row, with a progress bar and text shown
 * while loading. The AdView is created lazily on the first loadAd call and sized from the
 * requested AdSize. Its listener hides the progress views and inserts the ad into the card. It
 * also forwards load, click, failure and impression events to the supplied AdLoadingListener.
 */
package ru.pelraro.ads.ui.folder.google.web

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.utils.SystemUtils

internal class GoogleWebBannerHolder(
    itemView: View,
    bannerActionListener: BannerActionListener,
    height: Int = 50
) : FolderBannerHolder(itemView, bannerActionListener) {

    private val adContainer: CardView = itemView.findViewById(R.id.ad_container)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)
    private var adView: AdView? = null

    init {
        // The minimum height is applied in every case except a small screen with height 112, where
        // the row keeps its layout height; with the default of 50 it becomes 50 dp in pixels.
        if (!SystemUtils.isSmallScreen(context) || height != 112) {
            itemView.minimumHeight = height.dpToPx(context)
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    fun loadAd(adSize: AdSize, listener: AdLoadingListener) {
        // Only the first call creates and loads an AdView; later calls return here, whatever the
        // outcome of the first load.
        if (adView != null) {
            return
        }

        adView = AdView(adContainer.context).apply {
            // Sizes other than BANNER and MEDIUM_RECTANGLE fall back to BANNER here
            val sizeToUse: AdSize = if (SystemUtils.isSmallScreen(this@GoogleWebBannerHolder.context)
                && adSize != AdSize.BANNER && adSize != AdSize.MEDIUM_RECTANGLE
            ) {
                AdSize.BANNER
            } else {
                adSize
            }
            setAdSize(sizeToUse)
            adUnitId = banner.currentProvider.placementId
            adListener = object : AdListener() {

                override fun onAdLoaded() {
                    showContent()
                    // The load callback can fire again for the same AdView, and adding a view that
                    // already has a parent throws, so the view is attached to the card only once.
                    if (this@apply.parent == null) {
                        adContainer.addView(this@apply)
                    }
                    listener.onAdLoaded()
                }

                override fun onAdClicked() {
                    listener.onAdClicked("web_banner")
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    listener.onAdFailed(loadAdError.toString())
                }

                override fun onAdImpression() {
                    listener.onAdImpression("web_banner")
                }

            }
        }

        val adRequest: AdRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)
    }

    override fun showContent() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    companion object

}
