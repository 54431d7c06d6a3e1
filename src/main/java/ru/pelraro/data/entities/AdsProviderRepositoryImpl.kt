/*
 * Finds the ad provider types whose binder factory reports itself available, once at construction,
 * and answers membership queries against that set.
 */
package ru.pelraro.data.entities

import ru.pelraro.data.entities.ad.AdsProvider
import java.util.EnumSet

class AdsProviderRepositoryImpl : AdsProviderRepository {

    override val providers: Set<AdsProvider.Type> = initProviders()

    override val defaultProvider = DEFAULT_PROVIDER

    /**
     * EnumSet.copyOf throws on an empty list, so construction fails when no type is available.
     */
    private fun initProviders(): EnumSet<AdsProvider.Type> {
        return AdsProvider.Type.values()
            .filter { it.binderFactory.isAvailable }
            .let { EnumSet.copyOf(it) }
    }

    override fun isProviderAvailable(type: AdsProvider.Type): Boolean {
        return providers.contains(type)
    }

    companion object {
        private val DEFAULT_PROVIDER = AdsProvider.Type.RB_SERVER
    }
}
