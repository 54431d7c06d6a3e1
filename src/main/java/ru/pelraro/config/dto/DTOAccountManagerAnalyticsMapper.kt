/*
 * Turns each account-manager analytics entry of the configuration DTO into a
 * Configuration.AccountManagerAnalytics, lower-casing name and type with Locale.ROOT so the result
 * does not depend on the device locale.
 */
package ru.pelraro.config.dto

import java.util.Locale

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOAccountManagerAnalyticsMapper : DTOMapper<DTOConfiguration.Config, Collection<Configuration.AccountManagerAnalytics?>?> {
    override fun map(from: DTOConfiguration.Config): Collection<Configuration.AccountManagerAnalytics?> {
        return from.accountManagerAnalytics.map { analytics: DTOConfiguration.Config.AccountManagerAnalytics ->
            Configuration.AccountManagerAnalytics(analytics.name.lowercase(Locale.ROOT),
                    analytics.type.lowercase(Locale.ROOT))
        }
    }
}
