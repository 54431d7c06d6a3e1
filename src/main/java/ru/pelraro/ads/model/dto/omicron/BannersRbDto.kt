/*
 * Holds one banners entry: a my_target string and two optional ExtrasDto sections, read from
 * rb_server and stub.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.pelraro.ads.model.dto.ExtrasDto

@JsonClass(generateAdapter = true)
data class BannersRbDto(
    @Json(name = "my_target") val myTargetData: String?,
    @Json(name = "rb_server") val rbExtras: ExtrasDto?,
    val stub: ExtrasDto?
)
