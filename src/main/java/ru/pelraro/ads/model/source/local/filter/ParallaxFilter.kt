package ru.pelraro.ads.model.source.local.filter

import ru.pelraro.ads.model.AdProviderType
import ru.pelraro.ads.model.data.AdConfig
import ru.pelraro.ads.model.data.FolderBanner

internal class ParallaxFilter : AdConfigFilter {
    override fun filter(config: AdConfig): AdConfig {
        // Non-folder and parallax folder banners are kept; the other folder banners are used only if none of those exist
        val (parallax, banners) = config.banners.partition {
            val folderBanner = it as? FolderBanner
            // A folder banner without a current provider falls on the kept side, like non-folder
            // banners.
            folderBanner?.currentProvider?.let { provider ->
                provider.providerType == AdProviderType.RB_SERVER_PARALLAX
            } ?: true
        }
        // If the input list is empty, both sides are empty and an empty list results.
        return config.copy(banners = parallax.ifEmpty { banners })
    }
}
