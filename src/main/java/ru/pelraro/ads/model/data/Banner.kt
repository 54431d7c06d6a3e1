/*
 * Common shape of a banner: its statistics records and its providers.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity

sealed interface Banner {
    val statistic : List<AdStatisticEntity>
    val providers : List<AdProviderEntity>
}
