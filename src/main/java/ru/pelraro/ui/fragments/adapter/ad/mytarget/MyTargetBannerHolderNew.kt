/*
 * Holds the views of a myTarget native banner row and places the ad container's image children
 * after binding. The constructor finds the views, keeps the disclaimer duration from the design
 * config and styles the card. The card is hidden while a load runs and shown when it ends;
 * postLayout must follow binding, since icon placement reads the measured sizes of the label and
 * images.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.my.mail.R
import com.my.target.nativeads.views.IconAdView
import com.my.target.nativeads.views.NativeAdContainer
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.utils.ViewUtils

class MyTargetBannerHolderNew(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapterOld.BaseBannerHolder(itemView, clickListener, lifecycleController) {

    val card: CardView
    val icon: IconAdView
    private val adContainer: NativeAdContainer
    /**
     * Seconds the disclaimer stays up; the content provider multiplies it by 1000 for its delay.
     */
    val designType: Int

    init {
        card = itemView.findViewById(com.vk.qr.R.id.checkbox)
        icon = itemView.findViewById(R.id.nativeads_icon)
        // The layout root must be a NativeAdContainer, or this cast throws.
        adContainer = rootView as NativeAdContainer
        designType = designConfig.showDisclaimerDuration
        internalView = itemView.findViewById(R.id.nativeads_ad_view)
        subjectView = itemView.findViewById(R.id.nativeads_title)
        snippetView = itemView.findViewById(R.id.nativeads_domain)
        installView = itemView.findViewById(R.id.nativeads_call_to_action)
        NewBannerStylist.stylizeCard(this, card, designConfig)
    }

    fun postLayout() {
        // Posted so the margins are computed from measured sizes rather than during binding.
        itemView.post { layoutAdIcons(this) }
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        // INVISIBLE, not GONE, so the card keeps its space while loading.
        card.visibility = View.INVISIBLE
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        card.visibility = View.VISIBLE
    }


    companion object {
        /** Pins the container's image children to the bottom-right corner and keeps the label clear of them (HolderRefreshRunnable). */
        @JvmStatic
        fun layoutAdIcons(holder: MyTargetBannerHolderNew) {
            // Pin the container's image children to the bottom-right corner and keep the label clear of them
            for (i in 0..holder.adContainer.childCount) {
                val childView = holder.adContainer.getChildAt(i)
                if (childView is ImageView) {
                    val childParams = childView.layoutParams as ViewGroup.MarginLayoutParams
                    childParams.rightMargin = holder.internalView.paddingRight
                    // Centres the image on the label's line: padding 16, image 24 and label 14
                    // give 16 - (24 - 14) / 2 = 11.
                    childParams.bottomMargin = holder.internalView.paddingBottom -
                            (childView.measuredHeight - holder.labelView.measuredHeight) / 2
                    childView.layoutParams = childParams
                    // Negative translations move the image left and up by the same margins.
                    childView.translationX = -childParams.rightMargin.toFloat()
                    childView.translationY = -childParams.bottomMargin.toFloat()
                    val layoutParamsLabel = holder.labelView.layoutParams as ViewGroup.MarginLayoutParams
                    // Leaves the image width plus 8 dp clear for the label; with several image
                    // children the last one sets this margin.
                    layoutParamsLabel.rightMargin = childView.measuredWidth + ViewUtils.dpToPx(8f, holder.itemView.context)
                    holder.labelView.layoutParams = layoutParamsLabel
                }
            }
        }
    }
}
