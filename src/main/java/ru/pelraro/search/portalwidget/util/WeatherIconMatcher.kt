/*
 * Maps a weather item's image URL to a drawable resource. The number before ".png" in the URL is
 * used as an index into the weather_icon_array typed array. Icon ids are also sorted into three
 * colour groups: one red id, a set of green ids, and everything else as blue. Each group maps back
 * to its own type drawable. Callers get an id with getWeatherIconRes, then turn it into a Drawable
 * with loadDrawable or into a colour type with toIconType.
 */
package ru.pelraro.search.portalwidget.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import ru.pelraro.search.portalwidget.R
import ru.pelraro.search.portalwidget.domain.WeatherData
import java.util.regex.Pattern

class WeatherIconMatcher (private val context: Context) {
    /**
     * find() takes the first run of digits followed by ".png" anywhere in the URL.
     */
    private val iconPattern = Pattern.compile("[0-9]+\\.png")

    @DrawableRes
    private fun resolveIconRes(weatherData: WeatherData): Int {
        var iconType = 0
        val matcher = iconPattern.matcher(weatherData.imageUrl)
        if (matcher.find()) {
            val s = matcher.group()
            try {
                // Dropping the four characters of ".png" turns "12.png" into 12. If parsing fails,
                // for example on a number too large for Int, iconType stays 0 and entry 0 is used.
                val `val` = s.substring(0, s.length - 4)
                iconType = Integer.parseInt(`val`)
            } catch (ignored: NumberFormatException) {
            }
            val typedArray = context.resources.obtainTypedArray(R.array.weather_icon_array)
            // An entry that is not a resource reference yields the default 0.
            val res = typedArray.getResourceId(iconType, 0)
            // The typed array is released right after the single lookup.
            typedArray.recycle()
            if (res != 0) return res
        }

        // 0 means no icon was found; loadDrawable turns it into null.
        return 0
    }

    /**
     * Uses the context passed in, not the one held by the matcher.
     */
    fun loadDrawable(context: Context, @DrawableRes weatherIconRes: Int): Drawable? {
        if (weatherIconRes == 0) return null
        return ContextCompat.getDrawable(context, weatherIconRes)
    }

    fun getWeatherIconRes(weatherData: WeatherData): Int {
        return resolveIconRes(weatherData)
    }

    fun toIconType(@DrawableRes iconRes: Int): WeatherIconType {
        // Any id that is neither red nor green, including 0 for a missing icon, falls to BLUE.
        return when {
            iconRes == redIconRes -> WeatherIconType.RED
            greenIconSet.contains(iconRes) -> WeatherIconType.GREEN
            else -> WeatherIconType.BLUE
        }
    }

    @DrawableRes
    fun toIconRes(iconType: WeatherIconType): Int {
        return when (iconType) {
            WeatherIconMatcher.WeatherIconType.RED -> R.drawable.ic_weather_type_red
            WeatherIconMatcher.WeatherIconType.GREEN -> R.drawable.ic_weather_type_green
            WeatherIconMatcher.WeatherIconType.BLUE -> R.drawable.ic_weather_type_blue
        }
    }

    enum class WeatherIconType {
        RED,
        GREEN,
        BLUE
    }

    companion object {
        private val redIconRes = R.drawable.ic_weather_red
        private val greenIconSet = setOf(R.drawable.ic_weather_green_1, R.drawable.ic_weather_green_2, R.drawable.ic_weather_green_3)
    }
}
