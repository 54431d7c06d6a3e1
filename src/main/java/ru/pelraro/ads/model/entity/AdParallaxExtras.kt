/*
 * Holds the image URL, image size and place counts of a parallax ad extra, with value equality
 * over those five columns; places defaults to 2 and compactPlaces to 0. Instances can be chained
 * both ways through prevExtras and nextExtras.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Ignore

/**
 * use prevExtras / nextExtras to get previous/next adjacent extras
 */
class AdParallaxExtras(
    @ColumnInfo
    val imageUrl: String? = null,

    @ColumnInfo
    val imageWidth: Int?,

    @ColumnInfo
    val imageHeight: Int?,

    @ColumnInfo
    val places: Int = 2,

    @ColumnInfo
    val compactPlaces: Int = 0

) {
    /**
     * The prev/next links are neither stored by Room nor used in equals, hashCode or toString. Two
     * extras with the same columns are equal whatever they link to, and a prev/next cycle cannot
     * recurse through those methods.
     */
    @Ignore
    @Transient
    var prevExtras: AdParallaxExtras? = null

    @Ignore
    @Transient
    var nextExtras: AdParallaxExtras? = null

    override fun toString(): String {
        return "AdParallaxExtras(imageUrl=$imageUrl, imageWidth=$imageWidth, " +
                "imageHeight=$imageHeight, places=$places, compactPlaces=$compactPlaces)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdParallaxExtras) return false

        if (imageUrl != other.imageUrl) return false
        if (imageWidth != other.imageWidth) return false
        if (imageHeight != other.imageHeight) return false
        if (places != other.places) return false
        if (compactPlaces != other.compactPlaces) return false

        return true
    }

    override fun hashCode(): Int {
        var result = imageUrl?.hashCode() ?: 0
        result = 31 * result + (imageWidth?.hashCode() ?: 0)
        result = 31 * result + (imageHeight?.hashCode() ?: 0)
        result = 31 * result + places
        result = 31 * result + compactPlaces
        return result
    }
}
