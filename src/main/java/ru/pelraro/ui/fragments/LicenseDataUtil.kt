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
            // the licence agreement (EULA) url as the link.
            configuration.licenseAgreementConfig.userAgreementUrl
        } else {
            configuration.eulaUrl
        }
        val licenseTitle = configuration.licenseAgreementConfig.privacyPolicyUrl
        return Pair(licenseLink, licenseTitle)
    }
}
