/*
 * Drops folder banners that are still inside their closed timeout and keeps every other banner.
 */
package ru.pelraro.ads.model.source.local.filter

import java.util.concurrent.TimeUnit
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner

internal class ClosedFilter : AdConfigFilter {
    override fun filter(config: AdConfig): AdConfig {
        val banners = config.banners.filter {
            val timeout = (it as? FolderBanner)?.let { banner ->
                val closedTimeout = TimeUnit.SECONDS.toMillis(banner.settings.closedTimeout ?: 0)
                val banerClosedTime = banner.closedTime ?: 0
                // Missing values count as 0. A banner closed at 1000 ms with a 5 s timeout stays
                // hidden until after 6000 ms, and a banner never closed is kept.
                banerClosedTime + closedTimeout < System.currentTimeMillis()
            }
            timeout ?: true
        }
        return config.copy(banners = banners)
    }
}
