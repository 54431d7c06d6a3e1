package ru.pelraro.search.portalwidget.domain

/**
 * The weather informer of the widget: the temperature now, the city, the weather icon's address,
 * the weather page's address and the description of the weather now.
 */
data class WeatherData(
    val weatherTemp: String,
    val location: String,
    val imageUrl: String,
    val weatherUrl: String,
    val weatherDesc: String
)
