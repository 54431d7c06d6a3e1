/*
 * Shows an AppLovin native ad in a folder banner row, inside a MaxNativeAdView. The init block
 * builds that view from a binder mapping the layout's title, body, icon, options and
 * call-to-action ids, attaches it to adContainer and styles the icon. bindAd renders an ad through
 * the renderer the binder passes in. unbind clears the icon and options views and recycles the ad
 * view so the holder can be reused.
 */
package ru.pelraro.ads.ui.folder.applovin

import android.view.View
import android.view.ViewGroup

import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.applovin.sdk.AppLovinBannerRenderer
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder

class AppLovinBannerHolder(
        itemView: View,
        bannerActionListener: BannerActionListener,
        designConfig: AdConfiguration.DesignConfig
) : BaseFolderBannerHolder(itemView, bannerActionListener) {

    private val adView: MaxNativeAdView
    private val iconView: AppCompatRoundedImageView
    private val optionsContainer: ViewGroup

    init {
        val view = MaxNativeAdView(createAdViewBinder(), context)
        // Attached before the margin is set, because addView assigns layoutParams. The 18 dp right
        // margin applies only if those params are MarginLayoutParams.
        adContainer.addView(view)
        (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin = 18.dpToPx(context)
        adView = view
        iconView = itemView.findViewById(R.id.ad_icon)
        optionsContainer = itemView.findViewById(R.id.ad_choices_container)
        iconView.enableRoundedCorners()
        NewBannerStylist.styleImageIcon(this, iconView, designConfig)
    }

    private fun createAdViewBinder() =
        MaxNativeAdViewBinder.Builder(R.layout.item_banner_applovin)
            .setTitleTextViewId(R.id.ad_title)
            .setBodyTextViewId(R.id.ad_body)
            .setIconImageViewId(R.id.ad_icon)
            .setOptionsContentViewGroupId(R.id.ad_choices_container)
            .setCallToActionButtonId(R.id.ad_cta)
            .build()

    fun bindAd(ad: MaxAd, bannerRenderer: AppLovinBannerRenderer) {
        showContent()
        bannerRenderer.renderAd(ad, adView)
        // cta gets the formatted call to action; a null native ad or text is passed on as null.
        cta.text = NewBannerStylist.formatCallToAction(ad.nativeAd?.callToAction)
    }

    /**
     * Clears what bindAd and the SDK filled in, after the base class unbind.
     */
    override fun unbind() {
        super.unbind()
        iconView.setImageDrawable(null)
        optionsContainer.removeAllViews()
        adView.recycle()
    }
}
