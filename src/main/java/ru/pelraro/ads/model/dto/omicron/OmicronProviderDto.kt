/*
 * Holds one provider entry; type, placementId and timeout have no defaults and cannot be null.
 */
package ru.pelraro.ads.model.dto.omicron

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OmicronProviderDto(
        public val type: String,
        public val placementId: String,
        public val timeout: Int
)
