/*
 * Holds one in-message banner: its providers, statistics, display filter and location, with value
 * equality over all four. The equals, hashCode and toString methods read statistics through
 * getStatistics, which returns the same list as statistic, so the four constructor values alone
 * decide identity.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.InMessageBannerEntity

class InMessageBanner(
    override val providers: List<AdProviderEntity>,
    override val statistic: List<AdStatisticEntity>,
    val filter: InMessageBannerFilter,
    val location: InMessageBannerEntity.Location,
) : Banner {

    /**
     * Computed once at construction, and providers.first() throws NoSuchElementException on an
     * empty list, so a banner cannot be built without providers.
     */
    val firstProvider = providers.first()

    fun getStatistics(): List<AdStatisticEntity> {
        return statistic
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InMessageBanner) return false

        if (providers != other.providers) return false
        if (getStatistics() != other.getStatistics()) return false
        if (filter != other.filter) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the fields with 31 in the same order equals compares them, so equal banners always
        // hash equal.
        var result = providers.hashCode()
        result = 31 * result + getStatistics().hashCode()
        result = 31 * result + filter.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String {
        return "InMessageBanner(" +
                "providers=$providers, " +
                "statistic=${getStatistics()}, " +
                "filter=$filter, " +
                "location=$location" +
                ")"
    }

}
