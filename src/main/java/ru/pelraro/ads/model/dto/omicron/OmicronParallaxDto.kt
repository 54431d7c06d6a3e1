/*
 * Holds a parallax slot. Position is required, while an absent min_letter_to_inject,
 * close_duration or prefetch_before falls back to 10, 7200 or 5.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OmicronParallaxDto(
        public val position: Int,
        @Json(name = "min_letter_to_inject")
        public val minLettersForInjection: Int? = 10,
        @Json(name = "close_duration")
        public val closeDuration: Long? = 2 * 60 * 60L,
        @Json(name = "prefetch_before")
        public val prefetchBefore: Int? = 5
)
