/*
 * Copies the accounts-popup enabled flag and account count from the configuration DTO into an
 * AccountPopupConfig, converting the count with toInt().
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOAccountPopupMapper : DTOMapper<DTOConfiguration.Config, Configuration.AccountPopupConfig> {
    override fun map(from: DTOConfiguration.Config): Configuration.AccountPopupConfig {
        val popup = from.accountsPopup
        return Configuration.AccountPopupConfig(popup.isEnabled, popup.accountsCount.toInt())
    }
}
