package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.miniapp.MiniAppsCatalogUsage
import ru.pelraro.miniapp.MiniappConfig

/** url_type "direct" shows the url as it is, "resolve" resolves it; anything else leaves it unknown. */
class DTOMiniappConfigMapper : DTOMapper<DTOConfiguration.Config.Miniapps, MiniappConfig> {

    override fun map(from: DTOConfiguration.Config.Miniapps): MiniappConfig {
        val isDirectUrl = when (from.urlType.lowercase()) {
            "direct" -> true
            "resolve" -> false
            else -> null
        }
        return MiniappConfig(MiniAppsCatalogUsage.from(from.usage), from.appUrl, isDirectUrl)
    }
}
