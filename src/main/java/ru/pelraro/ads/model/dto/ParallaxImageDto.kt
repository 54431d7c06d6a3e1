package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

/**
 * The image of a parallax banner: its address and its size written as "WIDTHxHEIGHT".
 */
@JsonClass(generateAdapter = true)
data class ParallaxImageDto(
    val url: String?,
    val size: String?,
)
