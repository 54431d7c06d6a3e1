package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAppSyncSettingsMapper : DTOMapper<DTOConfiguration.Config.AppSyncConfig, Configuration.AppSettingsSyncIntervals> {

    override fun map(from: DTOConfiguration.Config.AppSyncConfig): Configuration.AppSettingsSyncIntervals = mapEntity(from)

    /** Each interval is the one of the sync that reads it (helpers, mail check, bound accounts ...). */
    fun mapEntity(from: DTOConfiguration.Config.AppSyncConfig): Configuration.AppSettingsSyncIntervals =
        Configuration.AppSettingsSyncIntervals(
            from.helpers,
            from.mailCheck,
            from.boundAccsList,
            from.filters,
            from.unpaidBillsCounter,
            from.metaThreadOption,
            from.aliases
        )
}
