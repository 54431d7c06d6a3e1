/*
 * Changes ad icon backgrounds only in dark theme, and only when the design config enables icon
 * backgrounds and coloured backgrounds are off. Card icons get the theme's contrast background
 * colour. Image icons get a placeholder drawable, square or not as useSquareIcon says. In any
 * other case the view is not touched, so whatever background it already has stays.
 */
package ru.pelraro.ui.fragments.adapter.ad

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.imageloader.FramedImageView
import ru.pelraro.ui.utils.DarkThemeUtils

object AdsIconTinter {

    @JvmStatic
    fun tintCardIcon(
        banner: BannersAdapterOld.BaseBannerHolder,
        icon: CardView,
        config: Configuration.AdConfig.DesignConfig
    ) {
        val context = banner.internalView.context
        // Theme is checked through the holder's view context, not the icon's.
        if (DarkThemeUtils.isDarkTheme(context)
            && config.adsIconBackgroundEnabled && !config.useColoredBg
        ) {
            // The colour attribute is resolved against the icon's own theme.
            icon.setCardBackgroundColor(MaterialColors.getColor(icon, R.attr.vkuiColorBackgroundContrast))
        }
    }

    @JvmStatic
    fun tintImageIcon(
        banner: BannersAdapterOld.BaseBannerHolder,
        icon: FramedImageView,
        config: Configuration.AdConfig.DesignConfig
    ) {
        val context = banner.internalView.context
        if (DarkThemeUtils.isDarkTheme(context)
            && config.adsIconBackgroundEnabled && !config.useColoredBg
        ) {
            // Picks the square placeholder only when useSquareIcon is set; otherwise the default
            // placeholder.
            if (!config.useSquareIcon) {
                icon.setBackground(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.bg_icon_placeholder
                    )
                )
            } else {
                icon.setBackground(
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.bg_icon_placeholder_square
                    )
                )
            }
        }
    }
}
