/*
 * Builds SearchConfig from the search section. Three flags are copied directly, and the
 * force-old-search flag is inverted, so forcing the old search turns the third value off.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOSearchConfigMapper : DTOMapper<DTOConfiguration.Config.Search, Configuration.SearchConfig> {

    override fun map(from: DTOConfiguration.Config.Search): Configuration.SearchConfig =
        Configuration.SearchConfig(
            from.isNewMailsSearchEnabled,
            from.isMailOfflineSearchEnabled,
            !from.isForceOldMailSearch,
            from.isUseNewSearchIcon
        )
}
