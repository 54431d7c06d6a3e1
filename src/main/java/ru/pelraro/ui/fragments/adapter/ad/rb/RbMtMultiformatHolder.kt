/*
 * Binds the multiformat ad item view. The constructor applies the design config once, and it can
 * reveal a close button and hook up its click handler. onLoadStarted hides the ad card while
 * content loads, and hideProgress shows it again.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.MultiformatHolder
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener

class RbMtMultiformatHolder(
    itemView: ViewGroup,
    itemClickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>,
    lifecycleController: BannerLifecycleController,
    private val designConfig: Configuration.AdConfig.DesignConfig
) : MultiformatHolder(itemView, itemClickListener, lifecycleController) {

    private lateinit var closeImageBg: ImageView

    lateinit var adCardView: CardView

    /**
     * applyDesignConfig reads closeImageBg, so findViews must already have assigned it when this
     * block runs; reading an unassigned lateinit property throws
     * UninitializedPropertyAccessException.
     */
    init {
        applyDesignConfig()
    }

    private fun applyDesignConfig() = with(designConfig) {
        if (showClose) {
            closeImageBg.visibility = View.VISIBLE
            closeImage.visibility = View.VISIBLE
            setCloseClickListener()
        }
    }

    override fun findViews() {
        super.findViews()
        closeImageBg = itemView.findViewById(R.id.close_image_bg)
        adCardView = itemView.findViewById(R.id.ad_card_view)
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        // INVISIBLE rather than GONE keeps the card's space in the layout, so the item does not
        // change size when hideProgress makes it visible again.
        adCardView.setVisibility(View.INVISIBLE)
    }

    override fun hideProgress() {
        super.hideProgress()
        adCardView.setVisibility(View.VISIBLE)
    }

}
