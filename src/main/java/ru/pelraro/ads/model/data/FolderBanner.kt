/*
 * Models one folder banner slot that tries its providers one at a time. A private iterator over
 * providers drives currentProvider, and callers move it forward with advanceProvider. The
 * statistic getters merge banner-level and current-provider statistics and keep only unsent
 * records of one action type. Because the iterator and uuid are per-instance state,
 * copyWithExpired and equality treat them apart from the banner data.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.entity.AdProviderEntity
import ru.pelraro.ads.model.entity.AdStatisticEntity
import ru.pelraro.ads.model.entity.FolderBannerSettingsEntity
import java.util.UUID

/**
 * Banner for a single folder slot: the providers to try in order, the
 * statistics records and the slot settings. [currentProvider] walks through
 * [providers] via [advanceProvider].
 */
class FolderBanner(
    override val providers: List<AdProviderEntity>,
    override val statistic: List<AdStatisticEntity>,
    val settings: FolderBannerSettingsEntity,
    val filter: FolderBannerFilter?,
    val closedTime: Long?,
    val position: Int,
    val isExpired: Boolean = false
) : Banner {

    /**
     * The iterator is created once per instance and only moves forward, so a banner cannot go back
     * to an earlier provider.
     */
    private val providerIterator = providers.iterator()

    /**
     * Starts at the first provider. An empty providers list makes next() throw
     * NoSuchElementException during construction.
     */
    var currentProvider: AdProviderEntity = providerIterator.next()
        private set

    var uuid: UUID = UUID.randomUUID()
        private set

    val clickStatistics
        get() = filterStatistics(AdStatisticEntity.ActionType.CLICK)

    val closedByUserStatistics
        get() = filterStatistics(AdStatisticEntity.ActionType.CLOSEDBYUSER)

    /**
     * indexOf returns the first match, so if the same provider appears twice the reported index is
     * the earlier one.
     */
    val providerIndex
        get() = providers.indexOf(currentProvider)

    val shownNonScrollStatistics
        get() = filterStatistics(AdStatisticEntity.ActionType.SHOWNONSCROLL)

    /**
     * Records with a null extrasProviderId are kept. Records with an id are kept only if it equals
     * the current provider's id. For example, with current provider id 5, records tagged 5 or
     * untagged pass, and records tagged 7 are dropped.
     */
    private fun filterStatistics(actionType: AdStatisticEntity.ActionType) =
        (statistic + currentProvider.statistics)
            .filter { !it.isSent && it.actionType == actionType }
            .filter { it.extrasProviderId?.equals(currentProvider.id) ?: true }

    /**
     * The copy gets a new iterator and a new uuid, so its currentProvider is the first provider
     * again, not the one this banner had reached.
     */
    fun copyWithExpired(isExpired: Boolean) = FolderBanner(
        providers = providers,
        statistic = statistic,
        settings = settings,
        filter = filter,
        closedTime = closedTime,
        position = position,
        isExpired = isExpired
    )

    /**
     * Compares the banner data; [uuid] and [currentProvider] are not part of it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FolderBanner) return false

        if (providers != other.providers) return false
        if (statistic != other.statistic) return false
        if (settings != other.settings) return false
        if (filter != other.filter) return false
        if (closedTime != other.closedTime) return false
        if (position != other.position) return false
        return isExpired == other.isExpired
    }

    /**
     * Uses the same fields as equals, so equal banners get equal hashes.
     */
    override fun hashCode(): Int {
        var result = providers.hashCode()
        result = 31 * result + statistic.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + (filter?.hashCode() ?: 0)
        result = 31 * result + (closedTime?.hashCode() ?: 0)
        result = 31 * result + position
        result = 31 * result + (if (isExpired) 1 else 0)
        return result
    }

    /**
     * Returns false when no providers remain, leaving currentProvider on the last one. Otherwise
     * it moves to the next provider before deciding the result.
     */
    fun advanceProvider(): Boolean {
        if (!providerIterator.hasNext())
            return false

        currentProvider = providerIterator.next()
        // An expired banner reports false when the next provider is RB_SERVER.
        return currentProvider.providerType != AdProviderType.RB_SERVER || !isExpired
    }

    /** Assigns a new random [uuid]. */
    fun refreshUuid() {
        // Gives the banner a new identity without changing its data, so equals still matches
        // copies with a different uuid.
        uuid = UUID.randomUUID()
    }

    override fun toString() = "FolderBanner(position:$position, isExpired:$isExpired, providers:$providers)"
}
