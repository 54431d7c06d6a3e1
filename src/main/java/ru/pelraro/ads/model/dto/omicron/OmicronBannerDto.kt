package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

/**
 * A folder banner of the omicron scheme: its position in the letter list and the providers to try.
 */
@JsonClass(generateAdapter = true)
public data class OmicronBannerDto(
        public val position: Int,
        public val providers: List<OmicronProviderDto>
)
