package ru.pelraro.search.portalwidget.domain

/**
 * The currency informer of the widget: the dollar's and the euro's rates.
 */
data class CurrencyRates(val usd: CurrencyRate, val eur: CurrencyRate)
