package com.vk.superapp.apps.redesignv2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.location.Location
import androidx.annotation.ColorInt
import com.vk.core.util.Optional
import com.vk.location.LocationUtils
import com.vk.location.common.LocationCommon
import io.reactivex.rxjava3.core.Observable

/** Helpers of the catalog screens. */
internal object Utils {

    /**
     * The device's location for the catalog requests, precise if it comes within five seconds,
     * else the last known one; an empty value when location is off or not permitted.
     */
    fun getLocationHighAccuracyOptional(context: Context): Observable<Optional<Location>> =
        LocationUtils.getCurrentLocationHighAccuracyFastWithCheck(context)
            .map { location -> Optional.of(location.takeIf { it !== LocationCommon.NO_LOCATION }) }

    /** The colour the server named ("#rrggbb" or a colour name); [default] for none or one it cannot read. */
    @ColorInt
    fun getColorByThemeOrDefault(color: String?, @ColorInt default: Int): Int {
        if (color.isNullOrBlank()) return default
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            default
        }
    }

    /** A plain [color] rectangle with its own radius (in pixels) at each corner; start is left. */
    fun createRoundRectDrawable(
        @ColorInt color: Int,
        topStart: Float,
        topEnd: Float,
        bottomEnd: Float,
        bottomStart: Float
    ): Drawable = GradientDrawable().apply {
        setColor(color)
        cornerRadii = floatArrayOf(topStart, topStart, topEnd, topEnd, bottomEnd, bottomEnd, bottomStart, bottomStart)
    }
}
