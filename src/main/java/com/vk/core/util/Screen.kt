package com.vk.core.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.util.TypedValue
import android.view.WindowManager
import kotlin.math.roundToInt

/**
 * Screen metrics of the running device: dp and sp conversions with the system display metrics,
 * the screen size, orientation and the tablet checks.
 */
object Screen {

    /** Smallest width, in dp, from which the device is taken for a tablet. */
    private const val TABLET_SMALLEST_WIDTH_DP = 600

    private val metrics get() = Resources.getSystem().displayMetrics

    private fun density(): Float = metrics.density

    @JvmStatic
    fun dp(dp: Int): Int = dp(dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Int = (dp * density()).roundToInt()

    @JvmStatic
    fun dpFloat(dp: Float): Float = dp * density()

    /** The same as dpFloat, for the Java callers that scale float sizes. */
    @JvmStatic
    fun dpScale(dp: Float): Float = dpFloat(dp)

    /** The same as dp, for the Java callers that scale int sizes. */
    @JvmStatic
    fun dpScale(dp: Int): Int = dp(dp)

    @JvmStatic
    fun sp(sp: Int): Int = spFloat(sp.toFloat()).roundToInt()

    @JvmStatic
    fun spFloat(sp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics)

    @JvmStatic
    fun width(): Int = metrics.widthPixels

    @JvmStatic
    fun height(): Int = metrics.heightPixels

    @JvmStatic
    fun isOrientationHorizontal(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** A device whose smallest screen side is at least 600 dp. */
    @JvmStatic
    fun isDeviceTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP

    /** The tablet layout is used on a tablet held in either orientation. */
    @JvmStatic
    fun isTabletUI(context: Context): Boolean = isDeviceTablet(context)

    /** The full size of the display in pixels, system bars included. */
    @JvmStatic
    fun getPhysicalDisplaySize(context: Context): Point {
        val size = Point()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        @Suppress("DEPRECATION")
        windowManager?.defaultDisplay?.getRealSize(size) ?: size.set(width(), height())
        return size
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun hasDisplayCutout(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false
        val activity = context as? android.app.Activity ?: return false
        return activity.window?.decorView?.rootWindowInsets?.displayCutout != null
    }
}
