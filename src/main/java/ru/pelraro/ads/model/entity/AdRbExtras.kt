/*
 * Plain holder of the text and link fields of a native ad, all nullable strings, with hand-written
 * value equality over every field. Only some fields carry @ColumnInfo. callToAction and externId
 * have no default, so every caller must pass them, even as null.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo

class AdRbExtras(

    val mediation: String? = null,

    val title: String? = null,

    val description: String? = null,

    @ColumnInfo
    val iconUrl: String? = null,

    @ColumnInfo
    val imageUrl: String? = null,

    val rating: String? = null,

    @ColumnInfo
    val deepLink: String? = null,

    @ColumnInfo
    val callToAction: String?,

    @ColumnInfo
    val externId: String?,

    @ColumnInfo
    val disclaimer: String? = null,

    @ColumnInfo
    val ageRestrictions: String? = null

) {
    /**
     * Unlike AdProviderEntity.toString, this prints every field value in full, URLs and deep link
     * included.
     */
    override fun toString(): String {
        return "AdRbExtras(mediation=$mediation, title=$title, " +
                "description=$description, iconUrl=$iconUrl, " +
                "imageUrl=$imageUrl, rating=$rating, " +
                "deepLink=$deepLink, callToAction=$callToAction, " +
                "externId=$externId, disclaimer=$disclaimer, ageRestrictions=$ageRestrictions)"
    }

    /**
     * Compares all eleven properties in declaration order with ==, so two nulls in the same field
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdRbExtras) return false
        if (mediation != other.mediation) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (iconUrl != other.iconUrl) return false
        if (imageUrl != other.imageUrl) return false
        if (rating != other.rating) return false
        if (deepLink != other.deepLink) return false
        if (callToAction != other.callToAction) return false
        if (externId != other.externId) return false
        if (disclaimer != other.disclaimer) return false
        if (ageRestrictions != other.ageRestrictions) return false
        return true
    }

    /**
     * Follows the same field order as equals with a multiplier of 31. A null field adds 0, so an
     * instance with every field null hashes to 0, and equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = mediation?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (rating?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (callToAction?.hashCode() ?: 0)
        result = 31 * result + (externId?.hashCode() ?: 0)
        result = 31 * result + (disclaimer?.hashCode() ?: 0)
        result = 31 * result + (ageRestrictions?.hashCode() ?: 0)
        return result
    }
}
