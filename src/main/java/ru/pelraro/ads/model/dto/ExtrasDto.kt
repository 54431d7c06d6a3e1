/*
 * Holds the extras of an ad as read from JSON, with Json annotations mapping wire names such as
 * bannerID and call-to-action onto Kotlin properties.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * bannerId and type are non-null and have no defaults, so building one needs both; every other
 * property may be null.
 */
@EmptyStringAsNull
@JsonClass(generateAdapter = true)
data class ExtrasDto(
    @Json(name = "bannerID") val bannerId: Long,
    val type: String,
    val trackingLink: String?,
    @Json(name = "call-to-action") val callToAction: CallToActionDto?,
    val deepLink: String? = null,
    val mediation: String? = null,
    val title: String? = null,
    val description: String? = null,
    @Json(name = "disclaimer_description") val disclaimer: String? = null,
    @Json(name = "age_restrictions") val ageRestrictions: String? = null,
    val image: String? = null,
    val icon: String? = null,
    val rating: String? = null,
    val externId: String? = null,
    @Json(name = "parallax_image") val parallaxImage: List<ParallaxImageDto>?,
    @RawJson val adChoices: String?,
    val statistics: List<AdStatisticDto>?,
)
