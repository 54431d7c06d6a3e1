package ru.pelraro.ui.fragments

import ru.pelraro.config.Configuration
import ru.pelraro.util.BuildVariantHelper

object LicenseDataUtil {
    fun getLicenseData(configuration: Configuration): Pair<String, String> {
        val licenseLink = if (BuildVariantHelper.isFirstVariant() ||
            BuildVariantHelper.isSecondVariant() ||
            BuildVariantHelper.isThirdVariant()
        ) {
            // Only these three build variants use the configured agreement URL; all others return
            // the app version tag as the link.
            configuration.licenseAgreementConfig.licenseAgreementUrl
        } else {
            configuration.appVersionTag
        }
        val licenseTitle = configuration.licenseAgreementConfig.licenseAgreementText
        return Pair(licenseLink, licenseTitle)
    }
}
