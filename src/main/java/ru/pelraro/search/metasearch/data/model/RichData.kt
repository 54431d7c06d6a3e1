package ru.pelraro.search.metasearch.data.model

/**
 * A quick answer that a text suggest carries, shown under the suggested text.
 */
sealed class RichData {

    /** The weather: its icon and a description such as the temperature. */
    data class Weather(val iconUrl: String, val description: String) : RichData()

    /** A converted amount, e.g. "100 USD" and what it equals. */
    data class Converter(val amount: String, val unit: String, val description: String) : RichData()

    /** A plain text answer. */
    data class Answer(val text: String) : RichData()
}
