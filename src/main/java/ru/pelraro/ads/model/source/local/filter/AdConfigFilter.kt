/*
 * Declares config-to-config filters and applies them in argument order, with each one feeding the
 * next.
 */
package ru.pelraro.ads.model.source.local.filter

import ru.pelraro.ads.model.data.AdConfig

internal interface AdConfigFilter {
    fun filter(config: AdConfig): AdConfig
}

internal fun AdConfig.applyFilters(vararg filters: AdConfigFilter): AdConfig {
    // An empty filter list returns the receiver.
    return filters.foldIndexed(this) { _, config, filter -> filter.filter(config) }
}
