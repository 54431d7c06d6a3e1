package com.vk.superapp.apps.redesignv2

import androidx.annotation.DrawableRes
import com.vk.superapp.apps.R

/**
 * The bundled icons of catalog categories that come without a logo.
 */
object CategoriesUtils {

    /** The games category gets the game icon; every other section the services icon. */
    @DrawableRes
    fun getIconIdForSectionId(sectionId: String?): Int = when (sectionId) {
        "games" -> R.drawable.vk_icon_game_outline_28
        else -> R.drawable.vk_icon_services_outline_28
    }
}
