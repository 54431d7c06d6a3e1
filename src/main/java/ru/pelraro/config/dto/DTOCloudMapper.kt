package ru.pelraro.config.dto

import ru.pelraro.config.CloudConfig
import ru.pelraro.mailapp.DTOConfiguration

class DTOCloudMapper : DTOMapper<DTOConfiguration.Config, CloudConfig> {

    /** The cloud settings are spread over the cloud section, the top level and the portal's domain filter. */
    override fun map(from: DTOConfiguration.Config): CloudConfig =
        CloudConfig(
            from.cloud.isSaveFolderChooserEnabled,
            from.isCloudUploadEnabled,
            from.isMailCloudSectionEnabled,
            from.cloudSpaceSyncPeriodInSeconds.toLong(),
            from.portal.isCloudDomainsFilteringEnabled,
            from.portal.cloudDomains,
            from.cloud.isEnableStories,
            from.cloud.isEnableOpeningPdfInCloud
        )
}
