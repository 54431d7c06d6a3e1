/*
 * Carries two optional lists of AdStatisticDto, parallax and banners, and either may be null.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass
import ru.pelraro.ads.model.dto.AdStatisticDto

@JsonClass(generateAdapter = true)
data class StatRbDto(
    val parallax: List<AdStatisticDto>?,
    val banners: List<AdStatisticDto>?,
)
