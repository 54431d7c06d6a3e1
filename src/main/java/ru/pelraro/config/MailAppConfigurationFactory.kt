/*
 * Builds MailAppConfiguration objects after checking the miniapps section of the parsed
 * configuration with two validators. createDefaultConfiguration goes through the same path with an
 * empty DTOConfigurationImpl and no raw configurations.
 */
package ru.pelraro.config

import android.util.Pair

import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTOMiniAppsCatalogConfigMapper
import ru.pelraro.config.dto.DTOMiniappConfigMapper
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.miniapp.validateMiniAppsCatalogConfig
import ru.pelraro.miniapp.validateMiniappConfig
import ru.pelraro.utils.TimeProvider

class MailAppConfigurationFactory {
    fun createConfiguration(
        dtoConfig: DTOConfiguration,
        storageProvider: StorageProvider,
        timeProvider: TimeProvider,
        analyticsSender: AnalyticsSender,
        configurations: List<Pair<ConfigurationType, DTORawConfiguration>>
    ): MailAppConfiguration {
        // Both validators read the same miniapps section, each through its own mapper, before any
        // MailAppConfiguration is constructed.
        validateMiniappConfig(DTOMiniappConfigMapper().map(dtoConfig.config.miniapps))
        validateMiniAppsCatalogConfig(DTOMiniAppsCatalogConfigMapper().map(dtoConfig.config.miniapps))
        return MailAppConfiguration(
            dtoConfig,
            configurations.toList(),
            storageProvider,
            timeProvider,
            analyticsSender
        )
    }

    fun createDefaultConfiguration(
        storageProvider: StorageProvider,
        timeProvider: TimeProvider,
        analyticsSender: AnalyticsSender
    ): MailAppConfiguration {
        // Uses a fresh factory instance rather than this, and passes an empty configuration list.
        return MailAppConfigurationFactory().createConfiguration(
            DTOConfigurationImpl(),
            storageProvider,
            timeProvider,
            analyticsSender,
            emptyList()
        )
    }

    companion object
}
