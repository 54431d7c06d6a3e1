/*
 * Builds the views for an in-message ad: an AdManagerAdView added to an inflated container, plus a
 * load method that configures the ad view. load sets only the ad unit, a fixed medium rectangle
 * size, the listener and manual impressions; the actual ad request is made elsewhere.
 */
package ru.pelraro.ads.ui.message

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import ru.pelraro.ads.R

internal class MessageBannerHolder(context: Context) {

    val adView = AdManagerAdView(context)
    /**
     * The layout is inflated without a parent, so the layout params of its XML root are not
     * applied.
     */
    val container = LayoutInflater.from(context).inflate(R.layout.message_banner_container, null) as ViewGroup

    init {
        adView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        container.addView(adView)
    }

    fun load(placementId: String, listener: AdListener) {
        with(adView) {
            setAdUnitId(placementId)
            setAdSizes(AdSize.MEDIUM_RECTANGLE)
            setAdListener(listener)
            setManualImpressionsEnabled(true)
        }
    }
}
