/*
 * Wraps the single required provider of an in-message banner.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class InMessageBannerDto(
    val provider: OmicronProviderDto
)
