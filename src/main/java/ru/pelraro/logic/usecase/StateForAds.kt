package ru.pelraro.logic.usecase

/**
 * What the ads of a mail list are placed by: how many items the list shows and the count the
 * server reported.
 */
data class StateForAds(val adsCount: Int, val counter: Long)
