/*
 * Recycler holder for a native banner that adds an ad choices container and a rounded icon to the
 * base banner holder. Both are hidden while a load runs and shown again when it finishes. After
 * the content provider binds data, adjustLayout places the container at the padded corner of
 * internalView and pushes the label left, so the two do not overlap.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.utils.ViewUtils

class FacebookBannerHolderNew(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapterOld.BaseBannerHolder(itemView, clickListener, lifecycleController) {

    val adChoicesContainer: FrameLayout = itemView.findViewById(R.id.ad_choices_container)
    /**
     * The icon is looked up under the checkbox id.
     */
    val iconView: AppCompatRoundedImageView = itemView.findViewById(R.id.checkbox)

    init {
        iconView.enableRoundedCorners()
        NewBannerStylist.stylizeRoundedIcon(this, iconView, designConfig)
    }

    /**
     * Drops the old drawable so a recycled holder does not show the previous ad's icon.
     */
    override fun clearState() {
        super.clearState()
        iconView.setImageDrawable(null)
    }

    // Aligns the ad choices container with the content padding and keeps the label clear of it
    fun adjustLayout() {
        // Measuring with no limit gives the container's natural size, which the margins below use
        // before the next layout pass.
        adChoicesContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        (adChoicesContainer.layoutParams as MarginLayoutParams).apply {
            rightMargin = internalView.paddingRight
            // Lowers the container by half its height difference from the label. For example,
            // padding 16 px, container 24 px and label 12 px give 16 - (24 - 12) / 2 = 10 px;
            // integer division drops an odd half pixel.
            bottomMargin = internalView.paddingBottom - (adChoicesContainer.measuredHeight - labelView.measuredHeight) / 2
            // Assigning the params back makes the view take the new margins.
            adChoicesContainer.layoutParams = this
        }

        (labelView.layoutParams as MarginLayoutParams).apply {
            // Keeps the label clear of the container's measured width plus an 8 dp gap.
            rightMargin = adChoicesContainer.measuredWidth + ViewUtils.dpToPx(8f, context)
            labelView.layoutParams = this
        }
    }

    /**
     * Both views stay INVISIBLE rather than GONE, so they keep their space while loading.
     */
    override fun onLoadStarted() {
        super.onLoadStarted()
        iconView.visibility = View.INVISIBLE
        adChoicesContainer.visibility = View.INVISIBLE
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        iconView.visibility = View.VISIBLE
        adChoicesContainer.visibility = View.VISIBLE
    }
}
