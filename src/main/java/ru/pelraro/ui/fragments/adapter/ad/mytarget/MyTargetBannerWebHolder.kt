/*
 * Loads a myTarget web banner into a list row on demand and reports its load, show, click and
 * no-ad events to the caller's listener. loadAd builds the view, picks the slot from the banner's
 * current provider and starts loading; the view joins the row only in onLoad, which also hides the
 * progress views.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.my.mail.R
import com.my.target.ads.MyTargetView
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.logic.content.ad.mtbanners.InteractedMyTargetAd
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.utils.SystemUtils

class MyTargetBannerWebHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?
) : BannersAdapterOld.BannerHolder(itemView, clickListener, lifecycleController) {
    private var myTargetView: MyTargetView? = null
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)

    fun loadAd(adLoadingListener: InteractedMyTargetAd.AdLoadingListener) {
        val currentBanner = myTargetView
        // Does nothing once a load has started or an ad has loaded; after onNoAd a call starts
        // another one.
        if (currentBanner != null) return
        val adView = MyTargetView(itemView.context)
        // Compact screens get the 320x50 size; others keep the view's default size.
        if (SystemUtils.isCompactScreen(adView.context)) adView.setAdSize(MyTargetView.AdSize.ADSIZE_320x50)
        // A missing provider or placement id ends here with onAdNoAd and leaves myTargetView null,
        // so a later call can try again; a non-numeric id makes toInt throw.
        val bannerId: Int? = banner.currentProvider?.placementId?.toInt()
        if (bannerId == null) {
            adLoadingListener.onAdNoAd("empty placementId")
            return
        }
        adView.slotId = bannerId
        adView.listener = object : MyTargetView.MyTargetViewListener {
            override fun onClick(view: MyTargetView) {
                adLoadingListener.onAdClick(WEB_BANNER)
                // The caller's listener hears the click first, then the holder's own click
                // handling runs.
                this@MyTargetBannerWebHolder.onClick(view)
            }

            override fun onLoad(view: MyTargetView) {
                hideProgress()
                // The view is added to the row only now, so a no-ad result leaves the row without
                // it.
                itemView.findViewById<FrameLayout>(R.id.item_root).addView(adView)
                myTargetView = view
                adLoadingListener.onAdLoaded()
            }

            override fun onNoAd(message: String, view: MyTargetView) {
                myTargetView = null
                adLoadingListener.onAdNoAd(message)
            }

            override fun onShow(view: MyTargetView) {
                adLoadingListener.onAdShow(WEB_BANNER)
            }
        }
        myTargetView = adView
        adView.load()
    }

    fun hideProgress() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    companion object {
        private const val WEB_BANNER = "web_banner"
    }
}
