/*
 * Holder for the multiformat rb banner. bind turns the current provider's rb extras into an
 * RbMultiformatModel for the base MultiformatHolder. Only when the tracking link's host contains
 * vk.com does it also put a read-more icon on the call-to-action. In that case, on tablets with
 * long descriptions, it also shows a read-more link. showLoading removes both additions, so a
 * reused holder starts without them.
 */
package ru.pelraro.ads.ui.folder.rb.multi

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPixelSize
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.ui.folder.rb.RbHolder
import ru.pelraro.ads.utils.SystemUtils
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

class RbMultiformatHolder(itemView: View, actionListener: BannerActionListener, designConfig: AdConfiguration.DesignConfig) :
        MultiformatHolder(itemView, actionListener, designConfig), RbHolder {
    private val moreLink = itemView.findViewById<TextView>(R.id.read_more)

    /**
     * Puts a 14 dp icon tinted with read_more_icon and 6 dp of padding on cta. The drawable is
     * mutated before the bounds and filter are set, so the tint stays on this copy.
     */
    private fun bindReadMore(model: BannersAdapter.FolderBannerModel) {
        val moreIcon = ContextCompat.getDrawable(context, R.drawable.ic_read_more) as Drawable
        val iconSize: Int = dpToPx(14, context).apply {
            moreIcon.mutate().setBounds(0, 0, this, this)
            moreIcon.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.read_more_icon), PorterDuff.Mode.SRC_IN)
            cta.setCompoundDrawables(moreIcon, null, null, null)
            cta.compoundDrawablePadding = dpToPixelSize(6, context)
        }
        if (SystemUtils.isTablet(context)) {
            // The link appears only on tablets when the description is over 50 characters, so a
            // description of exactly 50 does not qualify. It is set back to GONE only in
            // showLoading.
            if (model.description.length > 50) {
                moreLink.visibility = View.VISIBLE
                moreLink.setOnClickListener {
                    actionListener.onShowMoreInfoDialog(banner, model)
                }
            }
        }
    }

    private fun isVkLink(trackingLink: String?): Boolean {
        // A null link, or one whose host can't be parsed, gives false. Since contains is used, a
        // host such as m.vk.com also matches.
        return trackingLink?.let { Uri.parse(it).host?.contains("vk.com") } ?: false
    }

    override fun showLoading() {
        super.showLoading()
        moreLink.visibility = View.GONE
        cta.setCompoundDrawables(null, null, null, null)
    }

    override fun bind(imageLoader: ImageLoader, imageDownloader: ImageDownloader) {
        // A missing extras object or missing rb extras returns without binding anything.
        val adsExtras = banner.currentProvider.extras ?: return
        val rbExtras = adsExtras.rbExtras ?: return
        val model = RbMultiformatModel(rbExtras, this)
        super.bind(model, imageDownloader, imageLoader)
        if (isVkLink(adsExtras.trackingLink)) {
            bindReadMore(model)
        }
    }

    companion object
}
