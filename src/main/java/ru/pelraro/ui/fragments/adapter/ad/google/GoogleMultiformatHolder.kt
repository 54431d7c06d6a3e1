/*
 * Binds the Google native ad variant of a multiformat banner row and exposes its NativeAdView as
 * the ad view for the Google ad code. Construction applies the design config and sets padding.
 * findViews must run before the lateinit views are read, or any access throws. Load callbacks
 * switch between a hidden state and a visible wrapper with the banner background. The native ad
 * view stays gone until showAd, and clearAdViews detaches the asset views before reuse.
 */
package ru.pelraro.ui.fragments.adapter.ad.google

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeAdView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.ActionType
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.MultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.utils.ViewUtils

class GoogleMultiformatHolder(
    itemView: ViewGroup,
    itemClickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>,
    lifecycleController: BannerLifecycleController,
    private val designConfig: Configuration.AdConfig.DesignConfig
) : MultiformatHolder(itemView, itemClickListener, lifecycleController), GoogleNativeBannerHolder {

    lateinit var itemViewBaseWrapped: ViewGroup
    lateinit var googleNativeAdView: NativeAdView

    override val adView: ViewGroup
        get() = googleNativeAdView

    init {
        applyDesignConfig()
        // Left and top padding become zero and replace any from the layout; only the end and
        // bottom get padding, 16 dp and 4 dp converted to pixels for this context.
        rootView.setPadding(0, 0, ViewUtils.dpToPx(16f, context), ViewUtils.dpToPx(4f, context))
    }

    private fun applyDesignConfig() {
        // When showClose is false, nothing here touches the close icon or its listener.
        if (designConfig.showClose) {
            closeImage.visibility = View.VISIBLE
            setCloseClickListener()
        }
    }

    override fun clearState() {
        super.clearState()
        // Drops the drawable so a reused row cannot show the previous banner's image.
        image.setImageDrawable(null)
    }

    override fun findViews() {
        super.findViews()
        itemViewBaseWrapped = itemView.findViewById<View>(R.id.item_view_base_internal) as ViewGroup
        googleNativeAdView = itemView.findViewById<View>(R.id.google_native_ad) as NativeAdView
    }

    fun onAdClick() {
        // With no listener the click is dropped and no TrackAction is built.
        clickListener?.let { listener ->
            val track = TrackAction(banner.currentProvider, ActionType.ON_BANNER_CLICK)
            listener.onItemClick(this, track)
        }
    }

    override fun showAd() {
        googleNativeAdView.visibility = View.VISIBLE
    }

    override fun clearAdViews() {
        googleNativeAdView.imageView = null
        googleNativeAdView.iconView = null
        googleNativeAdView.headlineView = null
        googleNativeAdView.bodyView = null
        googleNativeAdView.callToActionView = null
        googleNativeAdView.storeView = null
        googleNativeAdView.starRatingView = null
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        itemViewBaseWrapped.visibility = View.INVISIBLE
        adContainer.background = null
        googleNativeAdView.visibility = View.GONE
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        itemViewBaseWrapped.visibility = View.VISIBLE
        adContainer.background = ContextCompat.getDrawable(context, R.drawable.bg_multiformat_banner)
        // The view stays gone after loading; only showAd reveals it.
        googleNativeAdView.visibility = View.GONE
    }
}
