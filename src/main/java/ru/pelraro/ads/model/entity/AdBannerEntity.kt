/*
 * Room entity that ties up to three optional embedded banner kinds (folder, in-message and
 * interstitial) to a configId, with hand-written value equality. Equality and hashing use only
 * these four properties, so anything inherited from EntityId is not compared.
 */
package ru.pelraro.ads.model.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity

import ru.pelraro.ads.model.entity.base.EntityId

@Entity
class AdBannerEntity(

    @Embedded
    val folderBanner: FolderBannerEntity? = null,

    @Embedded
    val inMessageBanner: InMessageBannerEntity? = null,

    @Embedded
    val interstitialBanner: InterstitialEntity? = null,

    @ColumnInfo
    val configId: Long
) : EntityId() {
    override fun toString(): String {
        return "AdBannerEntity(folderBanner=$folderBanner, " +
                "inMessageBanner=$inMessageBanner, " +
                "interstitialBanner=$interstitialBanner, configId=$configId)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdBannerEntity) return false
        if (folderBanner != other.folderBanner) return false
        if (inMessageBanner != other.inMessageBanner) return false
        if (interstitialBanner != other.interstitialBanner) return false
        if (configId != other.configId) return false
        return true
    }

    /**
     * A null banner adds 0 at its step: with all three banners null and configId 5 the result is
     * 31*(31*(31*0+0)+0)+5 = 5.
     */
    override fun hashCode(): Int {
        var result = folderBanner?.hashCode() ?: 0
        result = 31 * result + (inMessageBanner?.hashCode() ?: 0)
        result = 31 * result + (interstitialBanner?.hashCode() ?: 0)
        result = 31 * result + configId.hashCode()
        return result
    }
}
