/*
 * Reads the QR auth section of the whole configuration and copies its confirm warning and domain
 * warning flags into QrAuthConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQrAuthMapper : DTOMapper<DTOConfiguration.Config, Configuration.QrAuthConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.QrAuthConfig =
        Configuration.QrAuthConfig(from.qrAuth.isShowConfirmWarning, from.qrAuth.isShowDomainWarning)
}
