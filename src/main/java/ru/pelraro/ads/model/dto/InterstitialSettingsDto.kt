/*
 * Holds an optional timeout, read from JSON by its companion adapter.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialSettingsDto (
    val timeout: Long?
)
