/*
 * Shows a myTarget web banner inside a folder list row. loadAd creates a MyTargetView for the
 * banner's placement and starts loading. Its listener switches the row from the progress views to
 * the ad and adds the view to the row. It also forwards load, failure, impression and click events
 * to the AdLoadingListener.
 */
package ru.pelraro.ads.ui.folder.mytarget.web

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.my.target.ads.MyTargetView
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.utils.SystemUtils

internal class MyTargetBannerWebHolder(
    itemView: View,
    actionListener: BannerActionListener
) : FolderBannerHolder(itemView, actionListener) {
    private val progressBar: ProgressBar
    private val progressText: TextView

    private var myTargetView: MyTargetView? = null

    init {
        progressBar = itemView.findViewById(R.id.progress_bar)
        progressText = itemView.findViewById(R.id.progress_text)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    override fun showContent() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    /**
     * Does nothing once a request has started or an ad has loaded, so rebinding the holder does
     * not request again. After onNoAd, a repeated call starts another request.
     */
    fun loadAd(adLoadingListener: AdLoadingListener) {
        if (myTargetView != null) {
            return
        }

        val adView = MyTargetView(itemView.context)
        // Tablets get the fixed 320x50 size, and other devices keep the view's default size.
        if (SystemUtils.isTablet(adView.context)) {
            adView.adSize = MyTargetView.AdSize.ADSIZE_320x50
        }
        // The placement id must be a decimal integer string, or parseInt throws
        // NumberFormatException before any request is made.
        adView.slotId = Integer.parseInt(banner.currentProvider.placementId)

        adView.listener = object : MyTargetView.MyTargetViewListener {
            override fun onLoad(myTargetView: MyTargetView) {
                // The progress views are hidden before the ad view is attached, and the row root
                // must be a FrameLayout for the cast to succeed.
                showContent()
                (itemView as FrameLayout).addView(adView)
                this@MyTargetBannerWebHolder.myTargetView = myTargetView
                adLoadingListener.onAdLoaded()
            }

            override fun onNoAd(reason: String, myTargetView: MyTargetView) {
                this@MyTargetBannerWebHolder.myTargetView = null
                adLoadingListener.onAdFailed(reason)
            }

            override fun onShow(myTargetView: MyTargetView) {
                // Impressions and clicks are both reported with the fixed type web_banner.
                adLoadingListener.onAdImpression("web_banner")
            }

            override fun onClick(myTargetView: MyTargetView) {
                adLoadingListener.onAdClicked("web_banner")
            }
        }

        myTargetView = adView
        adView.load()
    }

    companion object
}
