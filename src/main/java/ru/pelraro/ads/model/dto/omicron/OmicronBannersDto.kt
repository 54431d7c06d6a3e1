/*
 * Holds the banner set. An absent optional key takes its default of 1, 7200 or 5, while list has
 * no default and must be present.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OmicronBannersDto(
        @Json(name = "min_letter_to_inject")
        public val minLettersForInjection: Int? = 1,
        @Json(name = "close_duration")
        public val closeDuration: Long? = 2 * 60 * 60L,
        @Json(name = "prefetch_before")
        public val prefetchBefore: Int? = 5,
        public val list: List<OmicronBannerDto>
)
