/*
 * Wraps a holder that is both a BaseFolderBannerHolder and an RbHolder, sharing its item view and
 * action listener. Loading and binding are passed through to the wrapped holder. When the current
 * provider returns AdChoices extras, an AdChoices icon is added to a container in the shared view.
 */
package ru.pelraro.ads.ui.folder.rb

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import ru.pelraro.ads.R
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.ads.ui.folder.holders.FolderBannerHolder
import ru.pelraro.ads.ui.setSingleClickListener
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class RbAdChoicesHolderWrapper<H>(
    private val holder: H,
) : FolderBannerHolder(holder.itemView, holder.actionListener), RbHolder where H : BaseFolderBannerHolder, H : RbHolder {

    /**
     * Looked up once, on first use; a click reports onBannerShown with this wrapper's banner.
     */
    val adChoicesContainer: FrameLayout by lazy {
        holder.itemView.findViewById<FrameLayout>(R.id.ad_choices_container).apply {
            setSingleClickListener { holder.actionListener.onBannerShown(banner) }
        }
    }

    // The AdChoices icon takes the place of the wrapped holder's label
    private fun addAdChoicesIcon(adChoices: AdChoicesExtras?) {
        // Cleared first so that repeated binds never stack icons.
        adChoicesContainer.removeAllViews()
        if (adChoices == null) {
            return
        }
        val adChoicesView = ImageView(adChoicesContainer.context).apply {
            adjustViewBounds = true
            setImageResource(R.drawable.ad_choices_icon)
        }
        adChoicesContainer.addView(adChoicesView)
        adChoicesContainer.isVisible = true
        holder.label.isVisible = false
    }

    override fun showLoading() {
        // Only addAdChoicesIcon makes the container visible again.
        adChoicesContainer.isVisible = false
        holder.showLoading()
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        // The banner must be copied before delegating, because the wrapped holder binds from its
        // own banner field.
        holder.banner = banner
        holder.bind(imageLoader, imageDownloader)

        val adChoices = banner.currentProvider.parseAdChoicesExtras()
        // With no extras, the container keeps whatever it held before.
        if (adChoices != null) {
            addAdChoicesIcon(adChoices)
        }

    }

}
