/*
 * Contract for which ad provider types can be used and which one is the default.
 */
package ru.pelraro.data.entities

import ru.pelraro.data.entities.ad.AdsProvider

interface AdsProviderRepository {

    val providers: Set<AdsProvider.Type>
    val defaultProvider: AdsProvider.Type

    fun isProviderAvailable(type: AdsProvider.Type): Boolean
}
