/*
 * View holder for a multiformat ad banner. findViews binds every lateinit view from the item
 * layout, so it must run before any other member reads them. onLoadStarted shows the load
 * progress, and hideProgress hides it again once the image arrives. hideLabel extends the base
 * label hiding to the age restriction label, and the companion gives a static entry point for item
 * clicks.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.logic.content.ad.TrackAction
import ru.pelraro.ui.fragments.view.TextInsideClickableView

open class MultiformatHolder(
    itemView: ViewGroup,
    itemClickListener: OnBannerItemClickListener<BannersAdapterOld.BannerHolder, TrackAction>,
    lifecycleController: BannerLifecycleController
) : BannersAdapterOld.BannerHolder(itemView, itemClickListener, lifecycleController) {
    /**
     * Reading this or any lateinit view below before findViews has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var image: RoundedImageView
    lateinit var title: TextView
    lateinit var subTitle: TextView
    lateinit var moreButton: TextInsideClickableView
    lateinit var rootView: ViewGroup
    lateinit var ageRestrictionLabel: TextView

    lateinit var textBlock: ViewGroup
    lateinit var closeImage: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView

    override fun hideLabel() {
        super.hideLabel()
        // GONE removes the label's space from the layout, not just its pixels.
        ageRestrictionLabel.visibility = View.GONE
    }

    override fun findViews() {
        super.findViews()
        rootView = itemView.findViewById(R.id.item_root);
        image = itemView.findViewById(R.id.banner_image)
        // Rounding is applied as soon as the view is found, before any image is loaded into it.
        image.applyRounding()
        closeImage = itemView.findViewById(R.id.close_image)
        title = itemView.findViewById(R.id.banner_title)
        textBlock = itemView.findViewById(R.id.text_block)
        subTitle = itemView.findViewById(R.id.banner_subtitle)
        moreButton = itemView.findViewById(R.id.banner_button)
        progressBar = itemView.findViewById(R.id.progress_bar)
        progressText = itemView.findViewById(R.id.progress_text)
        ageRestrictionLabel = itemView.findViewById(R.id.age_restriction_label)
    }

    fun setCloseClickListener() {
        // The listener reads banner when the tap happens, so it uses whichever banner the holder
        // is bound to at that moment.
        closeImage.setOnClickListener { lifecycleController.onBannerAttached(banner) }
    }

    override fun onLoadStarted() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    open fun hideProgress() {
        // INVISIBLE keeps the views' space, so hiding progress does not shift the rest of the
        // layout.
        progressBar.visibility = View.INVISIBLE
        progressText.visibility = View.INVISIBLE
    }

    companion object {
        /** A tap on the banner counts as its click; static for MultiformatClickListener. */
        @JvmStatic
        fun onItemClick(holder: MultiformatHolder, view: View) = holder.onClick(view)
    }
}
