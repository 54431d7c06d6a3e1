/*
 * Copies the mail list payment plates section into MailsListPaymentPlatesConfig field by field,
 * with no conversion or checks: the map flag, url and zoom, then the close button and preview
 * image flags.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListPaymentPlatesMapper :
    DTOMapper<DTOConfiguration.Config.MailsListPaymentPlates, Configuration.MailsListPaymentPlatesConfig> {

    override fun map(from: DTOConfiguration.Config.MailsListPaymentPlates): Configuration.MailsListPaymentPlatesConfig =
        Configuration.MailsListPaymentPlatesConfig(
            from.isMapEnabled,
            from.mapUrl,
            from.mapZoom,
            from.isCloseButtonEnabled,
            from.isPreviewImageEnabled
        )
}
