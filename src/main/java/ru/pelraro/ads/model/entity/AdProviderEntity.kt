/*
 * Room entity that describes how one ad provider is loaded: its type, placement id, load timeout,
 * optional embedded AdExtras, provider-specific strings and an optional owning bannerId. AdChoices
 * data is kept in extras as raw JSON text. parseAdChoicesExtras decodes it on demand with a Moshi
 * instance that each entity builds for itself. Statistics attached at runtime sit in a list that
 * is not persisted and not compared by equals or hashCode.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdChoicesExtras
import ru.pelraro.ads.model.entity.base.EntityId

/**
 * Provider data extras for load
 *
 * [providerType] - AdProviderType
 * [delayTimeout] - timeout to execute loading
 */
@Entity
class AdProviderEntity(

    @Embedded
    val extras: AdExtras?,

    @ColumnInfo
    val providerType: AdProviderType,

    @ColumnInfo
    val placementId: String,

    @ColumnInfo
    val delayTimeout: Long,

    @ColumnInfo
    val mytargetPayload: String?,

    @ColumnInfo
    val mytargetData: String?,

    @ColumnInfo
    val fbBid: String?,

    @ColumnInfo
    val prebidId: String?,

    @ColumnInfo
    val bannerId: Long?

) : EntityId() {

    @Ignore
    private val moshi: Moshi =
        Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

    @Ignore
    @Transient
    var statistics: List<AdStatisticEntity> = emptyList()

    @Suppress("ComplexMethod")
    fun parseAdChoicesExtras(): AdChoicesExtras? {
        // Returns null when extras or its adChoices text is absent, and also when parsing throws.
        // Callers therefore cannot tell malformed JSON from missing data.
        val rawAdChoices = extras?.adChoices ?: return null
        return try {
            moshi.adapter(AdChoicesExtras::class.java).fromJson(rawAdChoices)
        } catch (ex: Exception) {
            // ignored
            null
        }
    }

    fun getCustomParams(): Map<String, String>? {
        return null
    }

    /**
     * Copies every constructor argument with the new bannerId. statistics is not a constructor
     * argument, so the copy starts with an empty list.
     */
    fun withBannerId(bannerId: Long): AdProviderEntity {
        return AdProviderEntity(
            extras, providerType, placementId, delayTimeout,
            mytargetPayload, mytargetData, fbBid, prebidId, bannerId
        )
    }

    /**
     * Prints only whether extras exist, and for mytargetData prints true, false or null for
     * non-empty, empty or absent text. Payload, bid, prebid and bannerId values are not shown.
     */
    override fun toString(): String {
        return "AdProvider(provider:" +
                "$providerType, " +
                "placementId:$placementId, " +
                "timeout:$delayTimeout, " +
                "extras:${extras != null}, " +
                "mtData:${mytargetData?.let { it.isNotEmpty() }})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdProviderEntity) return false
        if (extras != other.extras) return false
        if (providerType != other.providerType) return false
        if (placementId != other.placementId) return false
        if (delayTimeout != other.delayTimeout) return false
        if (mytargetPayload != other.mytargetPayload) return false
        if (mytargetData != other.mytargetData) return false
        if (fbBid != other.fbBid) return false
        if (prebidId != other.prebidId) return false
        if (bannerId != other.bannerId) return false
        return true
    }

    override fun hashCode(): Int {
        var result = extras?.hashCode() ?: 0
        result = 31 * result + providerType.hashCode()
        result = 31 * result + placementId.hashCode()
        result = 31 * result + delayTimeout.hashCode()
        result = 31 * result + (mytargetPayload?.hashCode() ?: 0)
        result = 31 * result + (mytargetData?.hashCode() ?: 0)
        result = 31 * result + (fbBid?.hashCode() ?: 0)
        result = 31 * result + (prebidId?.hashCode() ?: 0)
        result = 31 * result + (bannerId?.hashCode() ?: 0)
        return result
    }
}
