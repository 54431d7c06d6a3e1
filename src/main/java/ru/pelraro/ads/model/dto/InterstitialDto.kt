/*
 * Holds an interstitial's optional settings, its required provider list read from adSource, and
 * optional statistics.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialDto (
    val settings: InterstitialSettingsDto?,
    @Json(name = "adSource") val providers: List<AdProviderDto>,
    val statistics: List<AdStatisticDto>?
)
