/*
 * Gives the Google web banner a minimum height set at construction, from a dp value converted to
 * pixels for the item's display. Loading and callbacks stay those of the parent holder.
 */
package ru.pelraro.ui.fragments.adapter.ad.google.web

import android.view.ViewGroup
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.utils.SystemUtils
import ru.pelraro.utils.ViewUtils

class GoogleCustomHeightWebBannerHolder
constructor(itemView: ViewGroup, clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?, lifecycleController: BannerLifecycleController?,
                          height: Float)
    : GoogleWebBannerHolder(itemView, clickListener, lifecycleController) {

    companion object {
        private const val DEFAULT_BANNER_HEIGHT = 112f
    }

    init {
        // With the default height on such screens the ad keeps its own height
        if (!SystemUtils.isTablet(context) || height != DEFAULT_BANNER_HEIGHT) {
            // Example: height 112 on a phone, or 150 on a tablet, sets the minimum height; 112 on
            // a tablet leaves the container's minimum unchanged.
            adContainer.minimumHeight = ViewUtils.dpToPx(height, itemView.context)
        }
    }

}
