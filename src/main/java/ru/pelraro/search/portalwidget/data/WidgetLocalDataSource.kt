/*
 * Stores currency rates and weather in SharedPreferences and keeps a copy of each in the in-memory
 * runtime cache, so callers can read either the cached copy or the persisted one. A save always
 * updates the runtime cache first and then writes every field to preferences under its own key. A
 * persisted read rebuilds the object field by field and returns null as soon as a required field
 * is absent. The cached getters only delegate, so the runtime cache alone decides their expiry.
 */
package ru.pelraro.search.portalwidget.data

import android.content.SharedPreferences
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

class WidgetLocalDataSource(
    private val preferences: SharedPreferences,
    private val runtimeCache: WidgetRuntimeCache
) {

    companion object {
        /**
         * The "%s" is filled with a currency code and a "_" plus a part name is appended, so the
         * USD rate lives under "key_currency_usd_rate" and the EUR name under
         * "key_currency_eur_name".
         */
        private const val KEY_CURRENCY_TEMPLATE = "key_currency_%s"
        private const val KEY_CURRENCY_URL_PART = "url"
        private const val KEY_CURRENCY_RATE_PART = "rate"
        private const val KEY_CURRENCY_RATE_DIFF_PART = "rate_diff"
        private const val KEY_CURRENCY_DIFF_IS_MINUS_PART = "diff_is_minus"
        private const val KEY_CURRENCY_NAME_PART = "name"

        private const val KEY_WEATHER_LOCATION = "key_weather_city"
        private const val KEY_WEATHER_TEMPERATURE = "key_weather_degrees"
        private const val KEY_WEATHER_DESC = "key_weather_description"
        private const val KEY_WEATHER_IMAGE = "key_weather_image"
        private const val KEY_WEATHER_URL = "key_weather_url"
    }

    fun getCurrencyRates(): CurrencyRates? {
        // The USD name key only shows that a save happened; every field of both currencies is
        // still checked below.
        if (preferences.contains(formatKey(KEY_CURRENCY_TEMPLATE, "usd") + "_${KEY_CURRENCY_NAME_PART}")) {
            // If either currency is missing any required field, no partial result is returned and
            // the whole read yields null.
            val usd = readCurrencyRate("usd") ?: return null
            val eur = readCurrencyRate("eur") ?: return null
            return CurrencyRates(usd, eur)
        }

        return null
    }

    private fun readCurrencyRate(currencyKey: String): CurrencyRate? {
        var key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_URL_PART}"
        val url = readString(key) ?: return null
        key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_RATE_PART}"
        val rate = readRate(key) ?: return null
        key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_NAME_PART}"
        val name = readString(key) ?: return null
        key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_RATE_DIFF_PART}"
        val rateDiff = readRate(key) ?: return null
        key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_DIFF_IS_MINUS_PART}"
        // The sign flag defaults to false when absent, so a missing flag never makes the read
        // fail.
        val isMinus = preferences.getBoolean(key, false)

        return CurrencyRate(url, rate, name, rateDiff, isMinus)
    }

    private fun readRate(key: String): Double? {
        // Rates are stored as Float because preferences have no double type, and NaN serves as the
        // "not stored" default, so a stored NaN also reads as missing.
        val rate = preferences.getFloat(key, Float.NaN)
        return if (rate.isNaN()) null else rate.toDouble()
    }

    fun getWeatherData(): WeatherData? {
        // The location key marks that weather was saved, but each of the five strings must still
        // be present.
        if (preferences.contains(KEY_WEATHER_LOCATION)) {
            val weatherTemp = readString(KEY_WEATHER_TEMPERATURE) ?: return null
            val locationName = readString(KEY_WEATHER_LOCATION) ?: return null
            val imageUrl = readString(KEY_WEATHER_IMAGE) ?: return null
            val weatherUrl = readString(KEY_WEATHER_URL) ?: return null
            val weatherDesc = readString(KEY_WEATHER_DESC) ?: return null

            return WeatherData(weatherTemp, locationName, imageUrl, weatherUrl, weatherDesc)
        }

        return null
    }

    fun getCachedCurrencyRates(): CurrencyRates? {
        return runtimeCache.getCurrencyRates()
    }

    fun getCachedWeatherData(): WeatherData? {
        return runtimeCache.getWeatherData()
    }

    fun saveCurrencyRates(currencyRates: CurrencyRates) {
        // The cache is set before the preference writes, which resets its one-hour expiry from
        // this moment.
        runtimeCache.setCurrencyRates(currencyRates)
        writeCurrencyRate(currencyRates.usd, "usd")
        writeCurrencyRate(currencyRates.eur, "eur")
    }

    fun saveWeatherData(weatherData: WeatherData) {
        runtimeCache.setWeatherData(weatherData)

        // All five weather strings go through one editor, and apply() updates the in-memory
        // preferences at once while the disk write finishes in the background.
        preferences.edit().apply {
            putString(KEY_WEATHER_LOCATION, weatherData.location)
            putString(KEY_WEATHER_TEMPERATURE, weatherData.weatherTemp)
            putString(KEY_WEATHER_IMAGE, weatherData.imageUrl)
            putString(KEY_WEATHER_URL, weatherData.weatherUrl)
            putString(KEY_WEATHER_DESC, weatherData.weatherDesc)
            apply()
        }
    }

    private fun writeCurrencyRate(currencyRate: CurrencyRate, currencyKey: String) {
        // Each currency gets its own editor, so USD and EUR are two separate commits.
        preferences.edit().apply {
            var key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_URL_PART}"
            putString(key, currencyRate.url)
            key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_RATE_PART}"
            // Narrowing to Float loses precision, so a rate read back may differ slightly from the
            // Double that was saved.
            putFloat(key, currencyRate.rate.toFloat())
            key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_NAME_PART}"
            putString(key, currencyRate.currency)
            key = formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_RATE_DIFF_PART}"
            putFloat(key, currencyRate.rateDiff.toFloat())
            key =
                formatKey(KEY_CURRENCY_TEMPLATE, currencyKey) + "_${KEY_CURRENCY_DIFF_IS_MINUS_PART}"
            putBoolean(key, currencyRate.diffIsMinus)
            apply()
        }
    }

    private fun readString(key: String): String? {
        return preferences.getString(key, null)
    }

    private fun formatKey(key: String, partition: String): String {
        return String.format(key, partition)
    }
}
