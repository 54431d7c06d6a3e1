/*
 * Splits the trusted-mail section into the main switch, the BIMI flags, the official-sender flags
 * and the official-news setting. The official section feeds two outputs: its list, highlight,
 * meta-thread sign and read-mail flags, and, separately, its meta-thread switch.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOTrustedMailConfigMapper : DTOMapper<DTOConfiguration.Config.TrustedMailConfig, Configuration.TrustedMailConfig> {

    override fun map(from: DTOConfiguration.Config.TrustedMailConfig): Configuration.TrustedMailConfig {
        val bimi = from.bimiConfig
        val official = from.officialConfig
        // The flag constructors take booleans by position, so swapping two arguments would
        // silently swap two features.
        return Configuration.TrustedMailConfig(
            from.isEnabled,
            Configuration.TrustedMailConfig.BimiFlagsConfig(bimi.isEnabledOnList, bimi.isHighlightBimiImportantMsg, bimi.isEnabledOnReadMail),
            Configuration.TrustedMailConfig.OfficialFlagsConfig(
                official.isEnabledOnList,
                official.isHighlightOfficial,
                official.isShowSignInMetathread,
                official.isEnabledOnReadMail
            ),
            Configuration.TrustedMailConfig.OfficialNewsConfig(official.isEnabledOfficialMetathread)
        )
    }
}
