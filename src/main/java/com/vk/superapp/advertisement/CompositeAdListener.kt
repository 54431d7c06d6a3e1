package com.vk.superapp.advertisement

import com.my.target.ads.BaseInterstitialAd
import com.my.target.ads.InterstitialAd
import com.my.target.ads.RewardedAd

/**
 * One listener for both full screen ad kinds: each kind's callbacks come down to the same five
 * events, whichever ad sends them.
 */
internal abstract class CompositeAdListener : InterstitialAd.InterstitialAdListener, RewardedAd.RewardedAdListener {

    abstract fun onAdLoaded(ad: BaseInterstitialAd)

    abstract fun onNoAd()

    abstract fun onDisplay()

    abstract fun onDismiss()

    /** The ad ran to its end. */
    abstract fun onCompleted()

    override fun onLoad(ad: InterstitialAd) = onAdLoaded(ad)

    override fun onNoAd(reason: String, ad: InterstitialAd) = onNoAd()

    override fun onClick(ad: InterstitialAd) = Unit

    override fun onDisplay(ad: InterstitialAd) = onDisplay()

    override fun onDismiss(ad: InterstitialAd) = onDismiss()

    override fun onVideoCompleted(ad: InterstitialAd) = onCompleted()

    override fun onLoad(ad: RewardedAd) = onAdLoaded(ad)

    override fun onNoAd(reason: String, ad: RewardedAd) = onNoAd()

    override fun onClick(ad: RewardedAd) = Unit

    override fun onDisplay(ad: RewardedAd) = onDisplay()

    override fun onDismiss(ad: RewardedAd) = onDismiss()
}
