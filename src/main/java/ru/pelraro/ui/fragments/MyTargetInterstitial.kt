/*
 * Wraps an InterstitialAd as an ExternalInterstitial. The init block creates the ad only when the
 * banner's current placementId parses as an integer; otherwise the ad stays null, and load and
 * show do nothing. AdLoadingListener forwards a loaded ad or no ad to the outer listener. On click
 * or dismiss it calls notifyLoaded, which also detaches the listener, so later ad events go
 * unheard.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import com.my.target.ads.InterstitialAd
import ru.pelraro.data.entities.ad.Interstitial
import ru.pelraro.ui.fragments.adapter.ad.ExternalInterstitial
import ru.pelraro.ui.fragments.mailbox.OnInterstitialLoadListener
import ru.pelraro.util.log.Log

internal class MyTargetInterstitial(
    context: Context, banner: Interstitial, outerListener: OnInterstitialLoadListener?
) : ExternalInterstitial(context, banner, outerListener) {
    /**
     * Stays null when the placement id is absent or not a number.
     */
    private var interstitialAd: InterstitialAd? = null

    private class AdLoadingListener(
        private val outerListener: OnInterstitialLoadListener?,
        private val interstitial: MyTargetInterstitial
    ) : InterstitialAd.InterstitialAdListener {
        override fun onClick(ad: InterstitialAd) {
            LOG.d("AdLoadingListener.onClick()")
            interstitial.notifyLoaded()
        }

        override fun onDismiss(ad: InterstitialAd) {
            LOG.d("AdLoadingListener.onDismiss()")
            interstitial.notifyLoaded()
        }

        override fun onDisplay(ad: InterstitialAd) {
            LOG.d("AdLoadingListener.onDisplay()")
        }

        override fun onLoad(ad: InterstitialAd) {
            LOG.d("AdLoadingListener.onLoad()")
            outerListener?.onInterstitialReady()
        }

        override fun onNoAd(param: String, ad: InterstitialAd) {
            LOG.d("AdLoadingListener.onNoAd() param = $param")
            outerListener?.onInterstitialFailed()
        }

        override fun onVideoCompleted(ad: InterstitialAd) {
            LOG.d("AdLoadingListener.onVideoCompleted()")
        }
    }

    init {
        // For example, "12345" creates the ad, while "abc" is only logged.
        banner.current?.placementId?.let {
            try {
                val placementId = Integer.parseInt(it)
                interstitialAd = InterstitialAd(placementId, context.applicationContext)
                interstitialAd!!.listener = AdLoadingListener(outerListener, this)
            } catch (e: NumberFormatException) {
                LOG.d("incorrect placementId = $it")
            }
        }
    }

    /**
     * Detaching after the parent's notification means each wrapper reports click or dismiss at
     * most once.
     */
    override fun notifyLoaded() {
        super.notifyLoaded()
        interstitialAd?.listener = null
    }

    override fun load() {
        interstitialAd?.customParams
        interstitialAd?.load()
    }

    override fun show() {
        interstitialAd?.show()
    }

    companion object {
        private val LOG = Log.getLog(MyTargetInterstitial::class.java)
    }
}
