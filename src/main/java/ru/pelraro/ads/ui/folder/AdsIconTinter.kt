/*
 * Gives ad icons a themed background, but only when dark theme is on, the config enables an icon
 * background and the colored banner background is off. Otherwise icons are left untouched. Card
 * icons take their color from the adsIconBackgroundColor theme attribute. Framed icons get a round
 * or square background drawable chosen by useSquareIcon.
 */
package ru.pelraro.ads.ui.folder

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import com.google.android.material.color.MaterialColors
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ui.utils.DarkThemeUtils
import ru.pelraro.ads.ui.folder.holders.BaseFolderBannerHolder
import ru.pelraro.imageloader.FramedImageView

internal object AdsIconTinter {
    @JvmStatic
    fun tintCardIcon(
        banner: BaseFolderBannerHolder,
        icon: CardView,
        config: AdConfiguration.DesignConfig
    ) {
        val context = banner.adContainer.context
        if (DarkThemeUtils.isDarkThemeEnabled(context)
            && config.isAdsIconBackgroundEnabled
            && !config.useColoredBg
        ) {
            // The color is resolved from the icon view's theme, so that theme must define
            // adsIconBackgroundColor.
            icon.setCardBackgroundColor(MaterialColors.getColor(icon, R.attr.adsIconBackgroundColor))
        }
    }

    @JvmStatic
    fun tintFramedIcon(
        banner: BaseFolderBannerHolder,
        icon: FramedImageView,
        config: AdConfiguration.DesignConfig
    ) {
        val context = banner.adContainer.context
        if (DarkThemeUtils.isDarkThemeEnabled(context)
            && config.isAdsIconBackgroundEnabled
            && !config.useColoredBg
        ) {
            // The background's shape follows the icon's shape, so the tint matches square or round
            // icons.
            if (!config.useSquareIcon) {
                icon.setBackground(AppCompatResources.getDrawable(context, R.drawable.ads_icon_round_background))
            } else {
                icon.setBackground(AppCompatResources.getDrawable(context, R.drawable.ads_icon_square_background))
            }
        }
    }
}
