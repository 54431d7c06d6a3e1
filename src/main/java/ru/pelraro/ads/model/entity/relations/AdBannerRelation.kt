package ru.pelraro.ads.model.entity.relations

import androidx.room.Embedded
import androidx.room.Relation
import ru.pelraro.ads.model.entity.AdBannerEntity
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity

/**
 * A stored banner with its providers and its statistics pixels.
 */
class AdBannerRelation(
    @Embedded
    val banner: AdBannerEntity,

    @Relation(parentColumn = "id", entityColumn = "bannerId")
    val providers: List<AdProviderEntity>,

    @Relation(parentColumn = "id", entityColumn = "bannerId")
    val statistics: List<AdStatisticEntity>
)
