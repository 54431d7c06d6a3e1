package ru.pelraro.logic.content

/**
 * The taxi meta of a letter: the address to ride to, as the plate shows it, and the locale that
 * picks which configured taxi apps may open it.
 */
data class MetaTaxi(val locale: String, val readableAddress: String) : java.io.Serializable
