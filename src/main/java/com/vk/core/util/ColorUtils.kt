package com.vk.core.util

import android.graphics.Color
import androidx.annotation.ColorInt

object ColorUtils {

    /** Relative brightness of the colour, 0 (black) to 1 (white), by the Rec. 601 weights. */
    @JvmStatic
    fun luma(@ColorInt color: Int): Float =
        (0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color)) / 255f

    /** A colour that dark text reads well on. */
    @JvmStatic
    fun isLight(@ColorInt color: Int): Boolean = luma(color) >= 0.5f

    /** Like isLight; a fully transparent colour counts as light, as what shows through it is the window. */
    @JvmStatic
    fun isColorLight(@ColorInt color: Int): Boolean = Color.alpha(color) == 0 || isLight(color)
}
