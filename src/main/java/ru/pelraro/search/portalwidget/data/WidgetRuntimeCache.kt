/*
 * Holds the last currency rates and weather in memory, and each set records the current time for
 * that item. A get returns the value only while less than one hour has passed since its own set.
 */
package ru.pelraro.search.portalwidget.data

import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData
import java.util.concurrent.TimeUnit

class WidgetRuntimeCache {
    /**
     * Starting at 0 makes the item count as expired until its first set.
     */
    private var currencyUpdatedAt: Long = 0
    private var currencyRates: CurrencyRates? = null

    private var weatherUpdatedAt: Long = 0
    private var weatherData: WeatherData? = null

    fun getCurrencyRates(): CurrencyRates? {
        // An expired value stays stored but is hidden; a value set at time t is still returned at
        // t + 3,600,000 ms and is null at t + 3,600,001 ms.
        return currencyRates.takeIf { !isExpired(currencyUpdatedAt) }
    }

    fun setCurrencyRates(value: CurrencyRates?) {
        currencyRates = value
        currencyUpdatedAt = System.currentTimeMillis()
    }

    fun getWeatherData(): WeatherData? {
        return weatherData.takeIf { !isExpired(weatherUpdatedAt) }
    }

    /**
     * Setting null also refreshes the timestamp.
     */
    fun setWeatherData(value: WeatherData?) {
        weatherData = value
        weatherUpdatedAt = System.currentTimeMillis()
    }

    private fun isExpired(lastUpdateTime: Long): Boolean {
        return (System.currentTimeMillis() - lastUpdateTime) > CACHE_TTL_MILLIS
    }

    companion object {
        private val CACHE_TTL_MILLIS = TimeUnit.HOURS.toMillis(1L)
    }
}
