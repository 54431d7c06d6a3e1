/*
 * Builds the contacts export settings from the contacts export part of the whole server
 * configuration.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOContactsExportConfigMapper : DTOMapper<DTOConfiguration.Config, Configuration.ContactsExportConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.ContactsExportConfig {
        val export = from.contactsExport
        // The upload period stays in hours; toLong() only widens it.
        return Configuration.ContactsExportConfig(export.isEnabled, export.isForceExport, export.uploadPeriodInHours.toLong())
    }
}
