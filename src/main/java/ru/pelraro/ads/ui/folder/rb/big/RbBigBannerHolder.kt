/*
 * Binds a big single-image banner built from the current provider's rb extras. bind builds an
 * RbBigBannerModel so the base holder can fill the text views. It then hides errorText and asks
 * the image loader to fetch the image into adImage through a callback that also holds errorText
 * and a placeholder drawable.
 */
package ru.pelraro.ads.ui.folder.rb.big

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.imageloader.BigBannerImageDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class RbBigBannerHolder(itemView: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig) :
        BaseFolderBannerHolder(itemView, actionListener), RbHolder {
    private val adImage = itemView.findViewById<ImageView>(R.id.ad_image)
    private val errorText = itemView.findViewById<TextView>(R.id.error_text)

    init {
        // The close icon is only ever made visible here; when showClose is false it keeps the
        // visibility set by the layout or the base holder.
        if (designConfig.showClose) {
            closeIcon.visibility = View.VISIBLE
        }
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        // A banner without rb extras returns before anything is bound, so the views keep what they
        // showed before.
        val rbExtras = banner.currentProvider.extras?.rbExtras ?: return
        super.bind(RbBigBannerModel(rbExtras, this))
        // errorText is handed to the download callback below, so it is hidden at the start of
        // every bind.
        errorText.visibility = View.GONE
        val callback = BigBannerImageDownloadedCallback(adImage, errorText).apply {
            setPlaceholderRes(R.drawable.big_banner_placeholder)
        }
        val imageUrl = banner.currentProvider.extras?.rbExtras?.imageUrl
        imageLoader.loadImage(context, callback, imageUrl, adImage.height, imageDownloader, null)
    }
}
