/*
 * Holds one required extras object, converted by ParallaxRbDtoJsonAdapter.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass
import ru.pelraro.ads.model.dto.ExtrasDto

@JsonClass(generateAdapter = true)
data class ParallaxRbDto(
    val extras: ExtrasDto,
)
