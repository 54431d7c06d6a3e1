/*
 * Shows a Facebook native banner in a folder list row. The constructor rounds and styles the icon.
 * bindAdDelegate fills the banner from the delegate and puts a fresh ad-options view into its
 * container. It then registers the row, the text, the button and the icon as clickable on the
 * delegate's current ad, and last widens the label's right margin to clear the options view. The
 * margin step must run after the view is added, because it measures the container's content.
 */
package ru.pelraro.ads.ui.folder.facebook

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder

class FacebookBannerHolder(itemView: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig) : BaseFolderBannerHolder(itemView, actionListener) {

	private var adChoicesContainer: FrameLayout = itemView.findViewById(R.id.ad_choices_container)
	private val iconView: AppCompatRoundedImageView = itemView.findViewById(R.id.ad_icon)

	init {
		iconView.enableRoundedCorners()

		NewBannerStylist.styleImageIcon(this, iconView, designConfig)
	}

	/**
	 * Measuring with unspecified specs gives the ad-choices width before layout, so label is kept
	 * clear of it with 8dp of extra margin.
	 */
	private fun updateAdChoicesMargin() {
		adChoicesContainer.measure(0, 0)
		val layoutParams = label.layoutParams as ViewGroup.MarginLayoutParams

		layoutParams.let {
			it.rightMargin = adChoicesContainer.measuredWidth + dpToPx(8, context)
			label.layoutParams = it
		}
	}

	fun bindAdDelegate(adDelegate: FacebookAdDelegate) {
		super.bind(adDelegate)
		adChoicesContainer.visibility = View.VISIBLE

        // A new layout holder wraps itemView on every bind.
        adDelegate.viewFactory.let { vf ->
			val nativeAdLayout = vf.createNativeAdLayoutHolder(itemView)

			val adOptionsView = adDelegate.createAdOptionsView(
				context = adChoicesContainer.context,
				nativeAdLayout = nativeAdLayout
			).apply {
                setIconColor(ContextCompat.getColor(context, ru.pelraro.uikit.R.color.icon_tint))
            }

			// Each call replaces the options view in the container.
			adChoicesContainer.removeAllViews()
			adChoicesContainer.addView(adOptionsView.view)
			// The row is both the registered view and one of the clickable views; title is added
			// only when it is not null.
			val clickableViews = mutableListOf<View>()
			clickableViews.apply {
				add(itemView)
				add(description)
				add(cta)
				add(iconView)

				title?.let {
					add(it)
				}
			}
            adDelegate.registerClickableViews(itemView, iconView, clickableViews)
		}

		// Must follow addView, or the measured width would not include the new options view.
		updateAdChoicesMargin()
	}
}
