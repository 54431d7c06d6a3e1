/*
 * Holds mutable cloud feature switches and settings, including a sync period in seconds and a
 * domain list; @Keep shields it from shrinking.
 */
package ru.pelraro.config

import androidx.annotation.Keep

@Keep
data class CloudConfig(
    var isSaveFolderChooserEnabled: Boolean,
    var isCloudUploadEnabled: Boolean,
    var isMailCloudSectionEnabled: Boolean,
    var spaceSyncPeriodInSeconds: Long,
    var isDomainsFilteringEnabled: Boolean,
    var domains: List<String>,
    var isCloudStoriesEnabled: Boolean,
    var isOpeningPdfInCloudEnabled: Boolean
)
