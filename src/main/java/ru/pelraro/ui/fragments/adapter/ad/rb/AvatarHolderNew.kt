/*
 * Holds the avatar ad row's views on top of BaseBannerHolder. It finds and styles the rounded
 * avatar when constructed, and hides, shows or clears it from the base holder's load and reset
 * hooks. avatarSize carries the disclaimer duration, which the avatar provider reads as seconds.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import android.view.View
import android.view.ViewGroup
import com.vk.qr.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView

class AvatarHolderNew(itemView: ViewGroup,
                      clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
                      lifecycleController: BannerLifecycleController?,
                      designConfig: Configuration.AdConfig.DesignConfig)
    : BannersAdapterOld.BaseBannerHolder(itemView, clickListener, lifecycleController) {

    /**
     * The !! makes construction throw when the layout lacks this view.
     */
    val avatarView = itemView.findViewById<AppCompatRoundedImageView>(R.id.checkbox)!!
    val avatarSize = designConfig.showDisclaimerDuration

    init {
        avatarView.enableRoundedCorners()
        NewBannerStylist.stylizeRoundedIcon(this, avatarView, designConfig)
    }

    override fun clearState() {
        super.clearState()
        // Drops the previous avatar so a reused row does not show it while the new one loads.
        avatarView.setImageDrawable(null)
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        // INVISIBLE, unlike GONE, keeps the avatar's space, so the row does not reflow when it is
        // shown again.
        avatarView.visibility = View.INVISIBLE
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        avatarView.visibility = View.VISIBLE
    }
}
