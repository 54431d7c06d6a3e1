/*
 * Hosts an AppLovin native banner in a list item. findViews builds a MaxNativeAdView from a binder
 * layout and adds it to the item's native banner container, where the content provider later
 * renders. The checkbox card holds the ad icon; it is hidden while loading and shown when loading
 * finishes. clearState empties the icon and options views and recycles the ad view.
 */
package ru.pelraro.ui.fragments.adapter.ad.applovin

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.my.mail.R as MyMailR
import com.vk.qr.R
import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.adapter.ad.BannerLifecycleController
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld
import ru.pelraro.ui.fragments.adapter.ad.NewBannerStylist
import ru.pelraro.ui.fragments.adapter.ad.OnBannerItemClickListener

class AppLovinNativeBannerViewHolder(
    itemView: ViewGroup,
    clickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>?,
    lifecycleController: BannerLifecycleController?,
    designConfig: Configuration.AdConfig.DesignConfig
) : BannersAdapterOld.StaticBannerHolder(
    itemView, clickListener, lifecycleController
) {

    lateinit var nativeAdView: MaxNativeAdView
    private val checkbox: CardView = nativeAdView.findViewById(R.id.checkbox)
    val checkboxImage: ImageView = checkbox.findViewById(MyMailR.id.checkbox_image)

    private fun addToContainer(nativeAdView: MaxNativeAdView) {
        itemView.findViewById<ViewGroup>(MyMailR.id.native_banner_container).addView(nativeAdView)
    }

    /**
     * Maps the binder layout's views to ad assets: subject is the title, snippet the body,
     * checkbox_image the icon, ad_choices_container the options view and install the call to
     * action.
     */
    private fun createBinder(): MaxNativeAdViewBinder {
        return MaxNativeAdViewBinder.Builder(MyMailR.layout.ad_banner_applovin_native_content)
            .setTitleTextViewId(MyMailR.id.subject)
            .setBodyTextViewId(MyMailR.id.snippet)
            .setIconImageViewId(MyMailR.id.checkbox_image)
            .setOptionsContentViewGroupId(MyMailR.id.ad_choices_container)
            .setCallToActionButtonId(MyMailR.id.install)
            .build()
    }

    override fun clearState() {
        super.clearState()
        checkboxImage.setImageDrawable(null)
        adChoicesContainer.removeAllViews()
        nativeAdView.recycle()
    }

    override fun findViews() {
        nativeAdView = MaxNativeAdView(createBinder(), context)
        addToContainer(nativeAdView)
        super.findViews()
        // Looked up only after the ad view is added, because ad_choices_container comes from the
        // binder layout and is not inside itemView before then.
        adChoicesContainer = itemView.findViewById(MyMailR.id.ad_choices_container)
    }

    fun reattachAdView() {
        // Skipped while the ad view still has a parent, since adding a view that already has one
        // throws.
        if (nativeAdView.parent == null)
            addToContainer(nativeAdView)
    }

    override fun onLoadStarted() {
        super.onLoadStarted()
        checkbox.visibility = View.INVISIBLE
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        checkbox.visibility = View.VISIBLE
    }

    init {
        NewBannerStylist.stylizeCard(this, checkbox, designConfig)
    }
}
