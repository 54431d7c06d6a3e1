/*
 * Loads bundled typefaces from font resources on first request and keeps each in its own public
 * field, so later calls reuse that instance without reading the context while the field is
 * non-null.
 */
package com.vk.core.util

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.vk.core.ui.design.palette.R
import kotlin.jvm.JvmStatic

object FontUtils {
    /**
     * Writable from outside: assigning null forces a reload on the next call, and assigning a
     * typeface replaces the resource font.
     */
    var robotoLight: Typeface? = null

    /**
     * A null result from getFont is not stored, so a failed load is retried on each call.
     */
    @JvmStatic
    fun robotoLight(context: Context): Typeface? =
        robotoLight ?: ResourcesCompat.getFont(context, R.font.vk_roboto_light)?.also { robotoLight = it }

    var robotoMedium: Typeface? = null

    @JvmStatic
    fun robotoMedium(context: Context): Typeface? =
        robotoMedium ?: ResourcesCompat.getFont(context, R.font.vk_roboto_medium)?.also { robotoMedium = it }

    var robotoRegular: Typeface? = null

    @JvmStatic
    fun robotoRegular(context: Context): Typeface? =
        robotoRegular ?: ResourcesCompat.getFont(context, R.font.vk_roboto_regular)?.also { robotoRegular = it }

    var sansLight: Typeface? = null

    @JvmStatic
    fun sansLight(context: Context): Typeface? =
        sansLight ?: ResourcesCompat.getFont(context, R.font.vk_sans_text_light)?.also { sansLight = it }

    var sansMedium: Typeface? = null

    @JvmStatic
    fun sansMedium(context: Context): Typeface? =
        sansMedium ?: ResourcesCompat.getFont(context, R.font.vk_sans_text_medium)?.also { sansMedium = it }

    var sansRegular: Typeface? = null

    @JvmStatic
    fun sansRegular(context: Context): Typeface? =
        sansRegular ?: ResourcesCompat.getFont(context, R.font.vk_sans_text_regular)?.also { sansRegular = it }
}
