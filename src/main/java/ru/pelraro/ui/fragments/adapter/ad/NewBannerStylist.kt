/*
 * Applies config-driven styling to ad banner holders. Both stylize methods run the shared
 * applyDesign step, which adds the colored background and padding and shows the close button when
 * enabled. They then tint the icon through AdsIconTinter and give it 12dp corners when square
 * icons are configured. capitalizeCta normalizes call-to-action text separately.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.my.mail.R
import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.utils.ViewUtils

internal object NewBannerStylist {
    private fun applyDesign(
        designConfig: Configuration.AdConfig.DesignConfig,
        holder: BannersAdapterOld.BaseBannerHolder,
        context: Context
    ) {
        if (designConfig.useColoredBg) {
            val internalView: View = holder.internalView
            val bg = ContextCompat.getDrawable(context, R.drawable.bg_ad_banner)
            // Drawable alpha runs from 0 to 255, so 15 leaves the background nearly transparent.
            bg?.alpha = 15
            internalView.background = bg
            // Offsets are in dp and converted to pixels for the screen density: 16 on top and 20
            // at the bottom, with the side padding kept.
            val topOffset = ViewUtils.dpToPx(16f, context)
            val botOffset = ViewUtils.dpToPx(20f, context)
            internalView.setPadding(
                internalView.paddingLeft,
                topOffset,
                internalView.paddingRight, botOffset
            )
        }
        if (designConfig.showClose) {
            holder.closeView.visibility = View.VISIBLE
            // Both the view's visibility and the holder's own close flag are set, so the two stay
            // in step.
            holder.setCloseVisible(true)
        }
    }

    fun stylizeCard(
        banner: BannersAdapterOld.BaseBannerHolder,
        icon: CardView,
        config: Configuration.AdConfig.DesignConfig
    ) {
        val context = banner.itemView.context
        applyDesign(config, banner, context)
        AdsIconTinter.tintCardIcon(banner, icon, config)
        if (config.useSquareIcon) {
            // With square icons on, the card corners become 12dp, converted to pixels as a float
            // radius.
            icon.radius = ViewUtils.dpToPx(12f, context).toFloat()
        }
    }

    fun stylizeRoundedIcon(
        banner: BannersAdapterOld.BaseBannerHolder,
        icon: AppCompatRoundedImageView,
        config: Configuration.AdConfig.DesignConfig
    ) {
        val context = banner.itemView.context
        applyDesign(config, banner, context)
        AdsIconTinter.tintImageIcon(banner, icon, config)
        if (config.useSquareIcon) {
            icon.setCornerRadius(ViewUtils.dpToPx(12f, context).toFloat())
        }
    }

    /**
     * Lowercases the whole text, then title-cases the first letter. For example, "BUY NOW" becomes
     * "buy now" and then "Buy now". Null returns null and an empty string stays empty.
     */
    fun capitalizeCta(cta: String?): String? {
        var cta = cta
        if (cta != null) {
            cta = cta.lowercase(Locale.ROOT)
            if (cta.isNotEmpty()) {
                // Lowercasing uses Locale.ROOT, but the first letter is title-cased in the
                // device's default locale.
                cta = (if (cta[0].isLowerCase()) cta[0].titlecase(Locale.getDefault()) else cta[0]
                    .toString()) + cta.substring(1)
            }
        }
        return cta
    }
}
