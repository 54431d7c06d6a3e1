package ru.pelraro.ads.model.dto

import ru.pelraro.ads.model.error.AdError

/**
 * What a parse gives: its result and the errors it met without failing, to be reported.
 */
data class ResultWithReports<T>(
    val config: T,
    val reports: Set<AdError>,
)
