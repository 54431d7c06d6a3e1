/*
 * Turns the license-agreement section of a configuration DTO into a LicenseAgreementConfig. The
 * date string is parsed, the two newsletter-checkbox strings become enum values, and the URLs and
 * flags pass through unchanged. Bad input never makes map throw: it becomes null or DISABLED
 * instead.
 */
package ru.pelraro.config.dto

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOLicenseAgreementMapper")
class DTOLicenseAgreementMapper : DTOMapper<DTOConfiguration.Config, Configuration.LicenseAgreementConfig> {

    companion object {
        private val log = Log.getLog(DTOLicenseAgreementMapper::class.java)
    }

    /**
     * Blank input returns null without parsing. Text that SimpleDateFormat cannot read in the
     * dd.MM.yyyy pattern is logged as a warning and also yields null. A new formatter is created
     * on each call, so no formatter instance is shared between callers.
     */
    private fun parseDate(from: String): Date? {
        return if (from.isNotBlank()) {
            val dateFormat = SimpleDateFormat("dd.MM.yyyy")
            try {
                dateFormat.parse(from)
            } catch (e: ParseException) {
                log.w("Cannot parse license date", e)
                null
            }
        } else {
            null
        }
    }

    /**
     * Matching is exact and case-sensitive. Only "always" and "only_first_time" are recognised,
     * and any other text, such as "ALWAYS", yields DISABLED.
     */
    private fun parseNewslettersCheckbox(value: String) = when (value) {
        "always" -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.ALWAYS
        "only_first_time" -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.ONLY_FIRST_TIME
        else -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.DISABLED
    }

    override fun map(from: DTOConfiguration.Config): Configuration.LicenseAgreementConfig {
        val licenseAgreement = from.licenseAgreement
        // The arguments are positional, so their order must follow the LicenseAgreementConfig
        // constructor. The safe call keeps the date null when parsing failed; otherwise a clone of
        // the parsed date is passed.
        return Configuration.LicenseAgreementConfig(
            parseDate(licenseAgreement.agreementDate)?.clone() as Date?,
            licenseAgreement.privacyPolicyUrl,
            licenseAgreement.termsOfUseUrl,
            licenseAgreement.changesHighLevelSummaryUrl,
            parseNewslettersCheckbox(licenseAgreement.newslettersCheckboxInitialDialog),
            parseNewslettersCheckbox(licenseAgreement.newslettersCheckboxAgreementUpdatedDialog),
            licenseAgreement.isAcceptCheckboxInitialDialog,
            licenseAgreement.isAcceptCheckboxAgreementUpdatedDialog,
            licenseAgreement.isShowRelocationMessage
        )
    }

}
