/*
 * Reads only the catalog usage text for the More tab and resolves it through
 * MiniAppsCatalogUsage.from to build the catalog config.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.miniapp.MiniAppsCatalogConfig
import ru.pelraro.miniapp.MiniAppsCatalogUsage

class DTOMiniAppsCatalogConfigMapper : DTOMapper<DTOConfiguration.Config.Miniapps, MiniAppsCatalogConfig> {

    override fun map(from: DTOConfiguration.Config.Miniapps): MiniAppsCatalogConfig =
        MiniAppsCatalogConfig(MiniAppsCatalogUsage.from(from.miniappsCatalogInMoreTabUsage))
}
