/*
 * Base holder for multiformat folder banners. bind fills the shared banner fields and may show the
 * close icon. It then writes the text through the text binder delegate, capped at textLimit, and
 * starts loading the sponsor image into imageView. Subclasses may replace the image view or the
 * limit.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.MutiformatTextBinderDelegate
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

@Suppress("LeakingThis")
abstract class MultiformatHolder(itemView: View, actionListener: BannerActionListener, private val designConfig: AdConfiguration.DesignConfig)
    : BaseFolderBannerHolder(itemView, actionListener) {

    @Suppress("MemberVisibilityCanBePrivate")
    open val imageView: ImageView = itemView.findViewById(R.id.ad_image)

    private val titleView: TextView = itemView.findViewById(R.id.ad_title)

    /**
     * Character limit handed to the text binder delegate; subclasses override it to change how
     * much text fits.
     */
    open val textLimit =  24

    open fun bind(model: BannersAdapter.FolderBannerModel, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        super.bind(model)

        // The close icon is only ever made visible here, and only when the design config asks for
        // it.
        if(designConfig.showClose) {
            closeIcon.visibility = View.VISIBLE
        }

        MutiformatTextBinderDelegate.bindText(model, this, designConfig, textLimit)

        val loader = BaseBitmapDownloadedCallback(imageView).apply {
                placeholderRes = R.drawable.ad_placeholder
        }

        // The image is requested at the view's current height, and the placeholder drawable shows
        // until the bitmap arrives.
        imageLoader.loadImage(context,loader, model.sponsor, imageView.height, imageDownloader, null)
    }

    /**
     * Exposes this holder's own title view to code in the base holder.
     */
    override val title: TextView
        get() = titleView
}
