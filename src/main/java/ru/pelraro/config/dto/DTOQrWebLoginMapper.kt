/*
 * Reads the same QR auth section as DTOQrAuthMapper, but takes its web auth flag and its
 * no-account help value for QrWebLoginConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQrWebLoginMapper : DTOMapper<DTOConfiguration.Config, Configuration.QrWebLoginConfig> {

    override fun map(from: DTOConfiguration.Config): Configuration.QrWebLoginConfig =
        Configuration.QrWebLoginConfig(from.qrAuth.isWebAuthEnabled, from.qrAuth.helpNoAccount)
}
