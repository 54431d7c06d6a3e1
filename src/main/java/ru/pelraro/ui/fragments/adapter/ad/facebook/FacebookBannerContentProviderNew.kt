/*
 * Binds a FacebookBannerHolderNew to a FacebookAdDelegate. It copies the headline, body and
 * capitalised call to action into the text views and puts a new options view into the ad choices
 * container. It then registers the holder's views with the ad so that taps reach it. adjustLayout
 * runs last because it measures the container that has just been filled.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.view.View
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.ui.fragments.adapter.ad.BannerContentProvider
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist

class FacebookBannerContentProviderNew private constructor(private val adDelegate: FacebookAdDelegate) : BannerContentProvider<FacebookBannerHolderNew> {

    override fun provide(holder: FacebookBannerHolderNew) {
        val headline = adDelegate.headline
        val callToAction = adDelegate.callToAction
        holder.subjectView.text = headline
        holder.snippetView.text = adDelegate.body
        holder.installView.text = NewBannerStylist.capitalizeCta(callToAction)
        holder.adChoicesContainer.visibility = View.VISIBLE
        // The layout holder wraps the item view, and the options view is built against it.
        val nativeAdLayout =
            adDelegate.getViewFactory().createNativeAdLayoutHolder(holder.itemView)
        val adOptionsView =
            adDelegate.createOptionsView(
                holder.adChoicesContainer.context,
                nativeAdLayout
            )

        // Each call replaces the options view in the container.
        with (adOptionsView) {
            setIconColor(ContextCompat.getColor(view.context, R.color.icon_secondary))
            holder.adChoicesContainer.removeAllViews()
            holder.adChoicesContainer.addView(view)
        }

        // All five views count as clickable, so a tap on any of them goes to the ad.
        val clickableViews = mutableListOf<View>().apply {
            add(holder.internalView)
            add(holder.installView)
            add(holder.snippetView)
            add(holder.subjectView)
            add(holder.iconView)
        }

        // internalView is registered as the ad's view and iconView as its icon.
        adDelegate.registerViews(holder.internalView, holder.iconView, clickableViews)
        holder.adjustLayout()
    }

    companion object {

        /**
         * The constructor is private, so this is the only way to get a provider.
         */
        fun createProvider(adDelegate: FacebookAdDelegate): FacebookBannerContentProviderNew {
            return FacebookBannerContentProviderNew(adDelegate)
        }
    }
}
