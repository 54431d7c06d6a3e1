/*
 * Colours a StaticBannerHolder from the banner's current ad provider. apply sets the progress,
 * text, ad label and call-to-action button colours, then rebuilds the button's background shape.
 * Instances come from of() and are configured by chained setters, each returning the same stylist,
 * before apply is called. Every colour comes from a fresh AdsProviderWrapper, so a banner without
 * a current provider fails at the first colour read.
 */
package ru.pelraro.ui.fragments.adapter.ad.style

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

import androidx.annotation.DrawableRes

import com.my.mail.R

import ru.pelraro.data.entities.ad.AdvertisingBanner
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld

class DefaultBannerStylist private constructor(
    private val context: Context,
    private val banner: AdvertisingBanner
) : BannerStylist<BannersAdapterOld.StaticBannerHolder> {

    /**
     * Copied to the ad label in apply; stays GONE unless setVisibility is called first.
     */
    private var visibility: Int = View.GONE

    @DrawableRes
    private var buttonBackgroundRes = R.drawable.banner_button_bg

    @DrawableRes
    private var borderBackgroundRes = R.drawable.selectable_item_bg_border

    private fun applyTextColors(holder: BannersAdapterOld.StaticBannerHolder) {
        with(holder) {
            progressText.setTextColor(createProviderWrapper().progressTextColor)
            progressText.background.setTint(createProviderWrapper().progressTextFrameColor)
            // SRC_IN keeps the spinner's shape and replaces its colour with progressColor.
            progressBar.indeterminateDrawable.setColorFilter(createProviderWrapper().progressColor, PorterDuff.Mode.SRC_IN)
        }
    }

    /**
     * bg must be a non-null GradientDrawable, since the as cast throws otherwise. It gets a frame
     * R.dimen.action_bar_divider_top_margin pixels wide in ctaBorderColor, corners rounded by
     * R.dimen.top_bar_counter_stroke_thickness, and fill ctaBtnBgColor.
     */
    private fun styleButton(c: Context, bg: Drawable?, ctaBtnBgColor: Int, ctaBorderColor: Int) {
        val gd = bg as GradientDrawable
        val frameSize = c.resources.getDimensionPixelSize(R.dimen.action_bar_divider_top_margin)
        val roundCornerRadius = c
            .resources.getDimensionPixelSize(R.dimen.top_bar_counter_stroke_thickness).toFloat()
        gd.setStroke(frameSize, ctaBorderColor)
        gd.cornerRadius = roundCornerRadius
        gd.setColor(ctaBtnBgColor)
    }

    override fun apply(holder: BannersAdapterOld.StaticBannerHolder) {

        applyTextColors(holder)

        holder.installView.setTextColor(createProviderWrapper().ctaColor)
        holder.subjectView.setTextColor(createProviderWrapper().subjectTextColor)
        holder.snippetView.setTextColor(createProviderWrapper().snippetTextColor)

        holder.installView.setBackgroundResource(buttonBackgroundRes)
        // mutate gives this view its own drawable state, so the stroke and colour set below do not
        // reach other views built from the same resource.
        holder.installView.background?.mutate()

        // adLabelView is nullable; when it is null the whole label step is skipped.
        holder.adLabelView?.apply {
            setTextColor(createProviderWrapper().adMarkTextColor)
            setBackgroundColor(createProviderWrapper().googleAdLabelBgColor)
            // The qualified this reads the stylist's field, because plain visibility inside apply
            // would be the view's own property.
            this.visibility = this@DefaultBannerStylist.visibility
        }

        // Uses the same stroke width as styleButton below, which then sets the stroke again with
        // ctaBorderColor, so the final stroke colour comes from that call.
        val bgDrawable = holder.installView.background
        if (bgDrawable is GradientDrawable) {
            (holder.installView.background as GradientDrawable).setStroke(
                holder.itemView.context.resources.getDimensionPixelSize(R.dimen.action_bar_divider_top_margin),
                createProviderWrapper().getBorderColor()
            )
        }

        styleButton(
            context,
            holder.installView.background,
            createProviderWrapper().ctaBtnBgColor,
            createProviderWrapper().ctaBorderColor
        )
    }

    /**
     * Builds a new wrapper on every call, so each colour is resolved again; the !! throws
     * NullPointerException when the banner has no current provider.
     */
    fun createProviderWrapper() =
        AdsProviderWrapper(context, banner.currentProvider!!)

    /**
     * Returns this stylist so the setters can be chained after of().
     */
    fun setVisibility(visibility: Int) = also { it.visibility = visibility }

    fun setButtonBackgroundRes(@DrawableRes res: Int) = also { it.buttonBackgroundRes = res }
    fun setBorderBackgroundRes(@DrawableRes res: Int) = also { it.borderBackgroundRes = res }

    companion object {

        /**
         * Takes the banner first and the context second, the reverse order of the private
         * constructor.
         */
        @JvmStatic
        fun of(
            banner: AdvertisingBanner,
            context: Context
        ): DefaultBannerStylist =
            DefaultBannerStylist(context, banner)
    }
}
