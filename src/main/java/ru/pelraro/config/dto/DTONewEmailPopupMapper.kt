/*
 * Copies the new-email popup section of the configuration DTO into a NewEmailPopupConfig field by
 * field. contactsCount is converted through toInt; nothing is parsed, validated or defaulted here.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTONewEmailPopupMapper : DTOMapper<DTOConfiguration.Config, Configuration.NewEmailPopupConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.NewEmailPopupConfig {
        val newEmailPopup = from.newEmailPopup
        return Configuration.NewEmailPopupConfig(
                isEnabled = newEmailPopup.isEnabled,
                isEmailToMyselfEnabled = newEmailPopup.isEmailToMyselfEnabled,
                isCreateNewTaskEnabled = newEmailPopup.isCreateNewTaskEnabled,
                isCreateNewEventEnabled = newEmailPopup.isCreateNewEventEnabled,
                contactsCount = newEmailPopup.contactsCount.toInt()
        )
    }
}
