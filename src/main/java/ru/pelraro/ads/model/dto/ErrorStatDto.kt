package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The pixels a location calls when its banner fails: too few letters to inject it, a request that
 * timed out, an error of the outside provider.
 */
@JsonClass(generateAdapter = true)
data class ErrorStatDto(
    @Json(name = "inject_fail") val injectFail: String?,
    @Json(name = "request_timeout_fail") val requestTimeoutFail: String?,
    @Json(name = "external_provider_error") val externalProviderFail: String?,
)
