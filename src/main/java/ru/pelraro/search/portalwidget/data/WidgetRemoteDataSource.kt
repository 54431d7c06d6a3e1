/*
 * Calls the widget API for raw JSON strings and parses them into domain objects. Currency data
 * comes from the "currency" array inside "data", and weather data comes from flat top-level
 * fields. The org.json getters throw JSONException on a missing key or a wrong type, and that
 * exception reaches the caller.
 */
package ru.pelraro.search.portalwidget.data

import org.json.JSONObject
import ru.pelraro.search.portalwidget.domain.CurrencyRate
import ru.pelraro.search.portalwidget.domain.CurrencyRates
import ru.pelraro.search.portalwidget.domain.WeatherData

class WidgetRemoteDataSource(
    private val widgetApi: WidgetApi
) {

    fun fetchCurrencyRates(): CurrencyRates {
        val response = widgetApi.fetchCurrencies()
        val jsonObject = JSONObject(response).getJSONObject("data")
        val jsonArray = jsonObject.getJSONArray("currency")

        // A currency stays EMPTY if the array has no entry for it.
        var usd = CurrencyRate.EMPTY
        var eur = CurrencyRate.EMPTY
        for (i in 0 until jsonArray.length()) {
            val currency = jsonArray.getJSONObject(i)
            val rate = CurrencyRate(
                currency.getString("link"),
                currency.getDouble("rate"),
                currency.getString("currencyType"),
                currency.getDouble("incrementNum"),
                currency.getString("increment") == "minus"
            )
            // Anything that is not USD is treated as EUR
            if (rate.currency == "USD") {
                usd = rate
            } else {
                // A later entry overwrites an earlier one, so an array of USD, EUR, GBP ends with
                // eur holding GBP.
                eur = rate
            }
        }

        return CurrencyRates(usd, eur)
    }

    fun fetchWeatherData(): WeatherData {
        val response = widgetApi.fetchWeather()
        val jsonWeather = JSONObject(response)
        val weatherTemp = jsonWeather.getString("now_temp")
        val locationName = jsonWeather.getString("city")
        val weatherImg = jsonWeather.getString("icon")
        val weatherUrl = jsonWeather.getString("region_link")
        val weatherDesc = jsonWeather.getString("now_description")

        return WeatherData(weatherTemp, locationName, weatherImg, weatherUrl, weatherDesc)
    }
}
