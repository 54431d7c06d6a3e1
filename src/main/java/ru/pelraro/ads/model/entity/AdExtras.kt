package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded

/**
 * A server banner's extras, stored embedded in its provider's row: the banner id, its tracking
 * link, the kind of content, the raw ad choices JSON, and the parallax or native content when
 * the kind has one.
 */
data class AdExtras(
    @ColumnInfo(name = "extrasBannerId")
    val bannerId: Long,

    @ColumnInfo
    val trackingLink: String?,

    @ColumnInfo
    val type: ExtrasType,

    @ColumnInfo
    val adChoices: String?,

    @Embedded(prefix = "parallax_")
    val parallaxExtras: AdParallaxExtras?,

    @Embedded
    val rbExtras: AdRbExtras?
)
