/*
 * Models one ad entry as one of two shapes: a banner with a location, optional filters and banner
 * content, or an interstitial with a location and interstitial content. Each shape asks Moshi to
 * generate its own adapter.
 */
package ru.pelraro.ads.model.dto

import com.squareup.moshi.JsonClass

public sealed interface AdContentDto {
    @JsonClass(generateAdapter = true)
    public class AdContentBanner(
        public val location: String,
        public val filters: AdFiltersDto?,
        public val content: BannerContentDto,
    ) : AdContentDto

    @JsonClass(generateAdapter = true)
    public class AdContentInterstitial(
        public val location: String,
        public val content: InterstitialDto,
    ) : AdContentDto
}
