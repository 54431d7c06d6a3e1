package ru.pelraro.ads.utils

import android.content.Context
import android.content.res.Configuration

/**
 * Screen checks that pick a banner's layout.
 */
object SystemUtils {

    private const val TABLET_SMALLEST_WIDTH_DP = 600
    private const val SMALL_SCREEN_WIDTH_DP = 360

    private fun configuration(context: Context): Configuration = context.resources.configuration

    fun isTablet(context: Context): Boolean =
        configuration(context).smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP

    fun isLandscape(context: Context): Boolean =
        configuration(context).orientation == Configuration.ORIENTATION_LANDSCAPE

    fun isTabletOrPortrait(context: Context): Boolean =
        isTablet(context) || configuration(context).orientation == Configuration.ORIENTATION_PORTRAIT

    /** A narrow phone screen. */
    fun isSmallScreen(context: Context): Boolean =
        configuration(context).screenWidthDp < SMALL_SCREEN_WIDTH_DP

    /** The screen is tablet-wide by its smallest width. */
    fun isFirstCondition(context: Context): Boolean = isTablet(context)

    /** The screen is tablet-sized by its size class (large or extra large). */
    fun isSecondCondition(context: Context): Boolean {
        val size = configuration(context).screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }
}
