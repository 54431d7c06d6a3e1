/*
 * Shows an RB folder banner with a rounded icon on top of the disclaimer holder. The icon is
 * styled once, at construction. bind reads the current provider's RB extras, turns them into a
 * FolderBannerModel, and hands that model to the base holder's bind to fill the text views. It
 * then loads the icon URL into the icon view, with a placeholder.
 */
package ru.pelraro.ads.ui.folder.rb

import android.text.TextUtils
import android.view.View
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class RbBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig,
) : DisclaimerFolderBannerHolder(itemView, actionListener, designConfig), RbHolder {

    /**
     * Property initializers run before the init block below, so rounded corners are set before
     * styling.
     */
    private val icon = itemView.findViewById<AppCompatRoundedImageView>(R.id.ad_icon).apply {
        enableRoundedCorners()
    }

    init {
        NewBannerStylist.styleImageIcon(this, icon, designConfig)
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        // Without RB extras nothing is bound, and the views keep their previous content.
        val rbExtras = banner.currentProvider.extras?.rbExtras ?: return

        val title = rbExtras.title ?: ""
        val description = rbExtras.description ?: ""

        // isEmpty is true for both null and "", so either one falls back to the default string;
        // the ?: "" below only satisfies the type.
        val ctaText = if (TextUtils.isEmpty(rbExtras.callToAction)) {
            context.getString(R.string.ad_default_call_to_action)
        } else {
            rbExtras.callToAction ?: ""
        }

        val disclaimer = rbExtras.disclaimer
        val ageRestrictions = rbExtras.ageRestrictions

        super.bind(object : BannersAdapter.FolderBannerModel {
            override val callToAction: String = ctaText

            override val title: String = title

            override val description: String = description

            override val sponsor: String? = rbExtras.iconUrl

            override val disclaimer: String? = disclaimer

            override val ageRestrictions: String? = ageRestrictions
        })

        // The placeholder is shown in the icon view while the image loads.
        val imageCallback = BaseBitmapDownloadedCallback(icon).apply {
            placeholderRes = R.drawable.ad_icon_placeholder
        }

        // This passes the icon's current height, which is 0 if the view has not been laid out yet.
        imageLoader.loadImage(
            context,
            imageCallback,
            banner.currentProvider.extras?.rbExtras?.iconUrl,
            icon.height,
            imageDownloader,
            null
        )
    }

}
