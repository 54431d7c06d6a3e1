package com.vk.api.sdk.utils

import android.content.Context
import android.content.res.Resources
import kotlin.math.roundToInt

/** Screen measures for the SDK's views. */
object VKUtils {

    /** The screen's density (pixels per dp). */
    @JvmStatic
    fun density(): Float = Resources.getSystem().displayMetrics.density

    /** [dp] in pixels, rounded. */
    @JvmStatic
    fun dp(dp: Int): Int = (dp * density()).roundToInt()

    /** The height of [context]'s display in pixels. */
    @JvmStatic
    fun height(context: Context): Int = context.resources.displayMetrics.heightPixels
}
