/*
 * Binds a myTarget native banner to a folder list row. The init block finds the text,
 * call-to-action and container views, and bindAd registers them with the ad. A posted pass then
 * finds the image view inside the container, aligns it with the label and widens the label's right
 * margin to make room. The loading and content states also toggle the icon card and that image.
 */
package ru.pelraro.ads.ui.folder.mytarget.small

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.my.target.nativeads.views.NativeAdContainer
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.BannerActionListener
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.holders.DisclaimerFolderBannerHolder
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.imageloader.ImageDownloader
import ru.pelraro.imageloader.ImageLoader

internal class MyTargetBannerHolder(
    itemView: View,
    actionListener: BannerActionListener,
    designConfig: AdConfiguration.DesignConfig
) : DisclaimerFolderBannerHolder(itemView, actionListener, designConfig), MyTargetHolder {
    private val iconCard: CardView = itemView.findViewById(R.id.ad_icon)
    private val nativeAdContainer: NativeAdContainer
    private val titleView: TextView
    private val descriptionView: TextView
    private val ctaView: TextView
    private val adContainerView: ViewGroup
    /**
     * Only adjustIconLayout sets this, so it stays null until the posted pass has run, and
     * showLoading and showContent skip it until then.
     */
    private var iconImage: View? = null

    init {
        // The layout root must itself be a NativeAdContainer, or this cast throws
        // ClassCastException.
        nativeAdContainer = itemView as NativeAdContainer
        titleView = itemView.findViewById(R.id.nativeads_title)
        descriptionView = itemView.findViewById(R.id.nativeads_domain)
        ctaView = itemView.findViewById(R.id.nativeads_call_to_action)
        adContainerView = itemView.findViewById(R.id.nativeads_ad_view)
        NewBannerStylist.styleCardIcon(this, iconCard, designConfig)
    }

    override val adContainer: ViewGroup
        get() = adContainerView

    override val cta: TextView
        get() = ctaView

    override val title: TextView
        get() = titleView

    override val description: TextView
        get() = descriptionView

    /**
     * Builds the list given to registerView. The ad container is added only when the caller passes
     * true, which bindAd does when the ad's disclaimer is null or empty.
     */
    private fun collectViews(withItemViewBaseWrapped: Boolean): List<View> {
        val views = arrayListOf<View>(title, description, cta, iconCard, label)
        if (withItemViewBaseWrapped) {
            views.add(adContainer)
        }
        return views
    }

    override fun bindAd(ad: InteractedMyTargetAd, imageDownloader: ImageDownloader, imageLoader: ImageLoader) {
        super.bind(ad)
        val views = collectViews(ad.disclaimer.isNullOrEmpty())
        ad.registerView(rootView, views)
        postAdjustIcon()
    }

    override fun showLoading() {
        super.showLoading()
        iconCard.visibility = View.INVISIBLE
        iconImage?.let {
            it.visibility = View.INVISIBLE
        }
    }

    override fun showContent() {
        super.showContent()
        iconCard.visibility = View.VISIBLE
        iconImage?.let {
            it.visibility = View.VISIBLE
        }
    }

    private fun postAdjustIcon() {
        // Defers adjustIconLayout to a later message on the main thread, after the current bind
        // call returns, because it reads measured sizes.
        itemView.post {
            adjustIconLayout(this@MyTargetBannerHolder)
        }
    }

    // Aligns the image view placed in the ad container with the label and moves the label aside to make room for it.
    private fun adjustIconLayout(holder: MyTargetBannerHolder) {
        // Every ImageView child gets the same margins, and the last one found is kept in
        // iconImage.
        for (i in 0..holder.nativeAdContainer.childCount) {
            val childAt = holder.nativeAdContainer.getChildAt(i)
            if (childAt is ImageView) {
                holder.iconImage = childAt
                val layoutParams = childAt.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = holder.adContainer.paddingRight
                // With the label visible, the image is centred on the label: paddingBottom 16,
                // image height 24 and label height 12 give 16 - (24 - 12) / 2 = 10.
                layoutParams.bottomMargin = if (holder.label.visibility == View.VISIBLE)
                    holder.adContainer.paddingBottom - (childAt.getMeasuredHeight() - holder.label.measuredHeight) / 2
                else
                    holder.adContainer.paddingBottom
                childAt.layoutParams = layoutParams
                // Negative translations equal to the margins move the image up and left by those
                // amounts.
                childAt.translationX = -layoutParams.rightMargin.toFloat()
                childAt.translationY = -layoutParams.bottomMargin.toFloat()
                val layoutParams2 = holder.label.layoutParams as ViewGroup.MarginLayoutParams
                // The label keeps an 8dp gap plus the image width on its right; at density 2 with
                // a 40px image that is 16 + 40 = 56px.
                layoutParams2.rightMargin = dpToPx(8, holder.context) + childAt.measuredWidth
                holder.label.layoutParams = layoutParams2
            }
        }
    }
}
