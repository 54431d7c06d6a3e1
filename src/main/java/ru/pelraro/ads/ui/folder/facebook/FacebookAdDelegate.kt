/*
 * Exposes one Facebook native banner ad as a folder banner model, reading its text and icon from
 * the current ad object. The ad object is created at construction and replaced on every loadAd, so
 * the text getters, isAdLoaded, the options view and click registration all act on the most recent
 * ad. The request can carry a bid taken from the banner's current provider.
 */
package ru.pelraro.ads.ui.folder.facebook

import android.content.Context
import android.view.View
import android.widget.ImageView
import ru.pelraro.ads.model.data.FolderBanner
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.facebook.ads.FacebookViewFactory
import ru.pelraro.facebook.ads.sdk.FbAdListener
import ru.pelraro.facebook.ads.sdk.FbAdOptionsView
import ru.pelraro.facebook.ads.sdk.FbNativeAdLayoutHolder
import ru.pelraro.facebook.ads.sdk.FbNativeBannerAd

open class FacebookAdDelegate(
        private val context: Context,
        private val banner: FolderBanner,
        private val placementId: String,
        val viewFactory: FacebookViewFactory,
) : BannersAdapter.FolderBannerModel {

    companion object

	/**
	 * Replaced by loadAd, so an ad from an earlier request is not reused.
	 */
	private var nativeBannerAd: FbNativeBannerAd = createNativeBannerAd()

	private fun createNativeBannerAd(): FbNativeBannerAd =
			viewFactory.createNativeBannerAd(context, placementId)

	override val disclaimer: String?
		get() = null

	override val ageRestrictions: String?
		get() = null

	/**
	 * Missing body, call-to-action and headline text fall back to empty strings, while disclaimer
	 * and age restrictions are always null.
	 */
	override val description: String
		get() = nativeBannerAd.adBodyText ?: ""

	override val callToAction: String
		get() = nativeBannerAd.adCallToAction ?: ""

	override val title: String
		get() = nativeBannerAd.adHeadline ?: ""

	/**
	 * The sponsor slot carries the icon URL, or null when there is no icon.
	 */
	override val sponsor: String?
		get() = nativeBannerAd.adIcon?.url

	fun createAdOptionsView(context: Context, nativeAdLayout: FbNativeAdLayoutHolder): FbAdOptionsView =
			viewFactory.createAdOptionsView(
					context = context,
					nativeAd = nativeBannerAd,
					nativeAdLayout = nativeAdLayout,
					orientation = FbAdOptionsView.Orientation.HORIZONTAL,
					iconSizeDp = 23,
			)

	fun isAdLoaded() = nativeBannerAd.isAdLoaded()

	/**
	 * A new ad is created before each load, so a retry sends a fresh request instead of reusing
	 * the old ad. The bid is attached only when it is neither null nor empty; otherwise the
	 * request goes out without one.
	 */
	fun loadAd(nativeAdListener: FbAdListener) {
		val ad = createNativeBannerAd()
		nativeBannerAd = ad
		ad.apply {
			val config = buildLoadAdConfig().setAdListener(nativeAdListener)
			val bid = banner.currentProvider.fbBid
			if (!bid.isNullOrEmpty()) {
				config.withBid(bid)
			}
			// Inside apply this resolves to the ad's own loadAd, not to this method.
			loadAd(
					config.build()
			)
		}
	}

    fun registerClickableViews(view: View, iconView: ImageView, clickableViews: List<View>) {
        nativeBannerAd.registerViewForInteraction(view, iconView, clickableViews)
    }
}
