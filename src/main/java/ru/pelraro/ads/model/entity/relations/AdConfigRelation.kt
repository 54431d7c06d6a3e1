package ru.pelraro.ads.model.entity.relations

import androidx.room.Embedded
import androidx.room.Relation
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdConfigEntity

/**
 * The stored config with its banners.
 */
class AdConfigRelation(
    @Embedded
    val config: AdConfigEntity,

    @Relation(entity = AdBannerEntity::class, parentColumn = "id", entityColumn = "configId")
    val banners: List<AdBannerRelation>
)
