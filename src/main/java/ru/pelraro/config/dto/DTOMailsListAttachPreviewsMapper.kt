/*
 * Converts the attach-previews section into a MailsListAttachPreviewsConfig. The folder-state
 * string is mapped to an enum, and the custom folder list is copied into a set, so duplicate
 * folder entries collapse into one.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MailsListAttachPreviewsConfig
import ru.pelraro.config.Configuration.MailsListAttachPreviewsConfig.EnabledFoldersState
import ru.pelraro.mailapp.DTOConfiguration

class DTOMailsListAttachPreviewsMapper : DTOMapper<DTOConfiguration.Config, MailsListAttachPreviewsConfig> {

    /**
     * The match is exact and case-sensitive. Only "custom_folders" and "all" are recognised, and
     * every other value falls back to NONE.
     */
    private fun parseEnabledFoldersState(state: String) = when (state) {
        "custom_folders" -> EnabledFoldersState.CUSTOM_FOLDERS
        "all" -> EnabledFoldersState.ALL
        else -> EnabledFoldersState.NONE
    }

    override fun map(from: DTOConfiguration.Config): MailsListAttachPreviewsConfig {
        val mailsListAttachesPreview = from.mailsListAttachesPreview
        return MailsListAttachPreviewsConfig(
            parseEnabledFoldersState(mailsListAttachesPreview.enabledInFolder),
            mailsListAttachesPreview.attachPreviewsCustomFolders.toSet()
        )
    }

}
