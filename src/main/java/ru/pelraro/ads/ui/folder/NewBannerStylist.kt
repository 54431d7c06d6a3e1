/*
 * Applies the design configuration to a banner holder and its icon. Both style methods follow the
 * same steps. First comes the banner-level style: a colored background with padding, and the close
 * icon. Next comes the dark-theme icon background through AdsIconTinter. Last, 12 dp corners are
 * applied when square icons are configured. formatCallToAction normalises call-to-action text for
 * display.
 */
package ru.pelraro.ads.ui.folder

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import java.util.Locale
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ui.fragments.view.AppCompatRoundedImageView
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder

internal object NewBannerStylist {
    fun styleCardIcon(
        banner: BaseFolderBannerHolder,
        icon: CardView,
        config: AdConfiguration.DesignConfig
    ) {
        val adContainer: View = banner.adContainer
        val context = adContainer.context
        applyBannerStyle(config, banner, context)
        AdsIconTinter.tintCardIcon(banner, icon, config)
        if (config.useSquareIcon) {
            // Round icons keep whatever radius the card already had; only square icons get 12 dp
            // here.
            icon.setRadius(dpToPx(12f, context).toFloat())
        }
    }

    fun styleImageIcon(
        banner: BaseFolderBannerHolder,
        icon: AppCompatRoundedImageView,
        config: AdConfiguration.DesignConfig
    ) {
        val adContainer: View = banner.adContainer
        val context = adContainer.context
        applyBannerStyle(config, banner, context)
        AdsIconTinter.tintFramedIcon(banner, icon, config)
        if (config.useSquareIcon) {
            icon.setCornerRadius(dpToPx(12f, context).toFloat())
        }
    }

    private fun applyBannerStyle(
        designConfig: AdConfiguration.DesignConfig,
        banner: BaseFolderBannerHolder,
        context: Context
    ) {
        if (designConfig.useColoredBg) {
            val view = banner.itemView
            val bgDrawable = ContextCompat.getDrawable(context, R.drawable.ads_colored_background)
            if (bgDrawable != null) {
                // Alpha 15 out of 255 keeps the colored background at about 6% opacity.
                bgDrawable.alpha = 15
            }
            // If the drawable could not be loaded, this clears the background.
            view.background = bgDrawable
            // The top and bottom padding are converted from dp to pixels. Left and right padding
            // are kept as they were.
            val paddingTop = dpToPx(16f, context)
            val paddingBottom = dpToPx(20f, context)
            view.setPadding(
                view.paddingLeft,
                paddingTop,
                view.paddingRight,
                paddingBottom
            )
        }
        if (designConfig.showClose) {
            banner.closeIcon.visibility = View.VISIBLE
        }
    }

    /**
     * Lowercases the whole text in the root locale, then title-cases the first character in the
     * default locale. For example, "INSTALL NOW" becomes "Install now", "" stays "" and null
     * returns null.
     */
    fun formatCallToAction(cta: String?): String? {
        if (cta != null) {
            var s = cta.lowercase(Locale.ROOT)
            if (s.isNotEmpty()) {
                s =
                    (if (s[0].isLowerCase()) s[0].titlecase(Locale.getDefault()) else s[0].toString()) + s.substring(
                        1
                    )
            }
            return s
        }
        return null
    }
}
