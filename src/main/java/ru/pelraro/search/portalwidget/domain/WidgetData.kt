package ru.pelraro.search.portalwidget.domain

/**
 * What the portal widget's informers show: the weather and the currency rates.
 */
data class WidgetData(
    val weather: WeatherData,
    val currencies: CurrencyRates,
)
