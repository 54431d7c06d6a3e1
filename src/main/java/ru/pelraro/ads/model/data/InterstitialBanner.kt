/*
 * Holds one interstitial banner: its providers, statistics, timeout and location, compared and
 * hashed by value. getStatistics returns the statistic list itself, and equals, hashCode and
 * toString all read it that way. Unlike InMessageBanner, nothing here reads providers at
 * construction, so an empty provider list is accepted.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.InterstitialEntity

class InterstitialBanner(
    override val providers: List<AdProviderEntity>,
    override val statistic: List<AdStatisticEntity>,
    val timeout: Long,
    val location: InterstitialEntity.Location
) : Banner {

    fun getStatistics(): List<AdStatisticEntity> {
        return statistic
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InterstitialBanner) return false

        if (providers != other.providers) return false
        if (getStatistics() != other.getStatistics()) return false
        if (timeout != other.timeout) return false
        if (location != other.location) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same field order as equals, so banners that compare equal also produce equal
        // hashes.
        var result = providers.hashCode()
        result = 31 * result + getStatistics().hashCode()
        result = 31 * result + timeout.hashCode()
        result = 31 * result + location.hashCode()
        return result
    }

    override fun toString(): String {
        return "InterstitialBanner(" +
                "providers=$providers, " +
                "statistic=${getStatistics()}, " +
                "timeout=$timeout, " +
                "location=$location" +
                ")"
    }
}
