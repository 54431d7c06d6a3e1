package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.data.entities.MailboxProfile

/**
 * Which meta threads (the smart sort folders) a mailbox shows and offers in its settings.
 */
interface SmartSortManager {

    fun isFolderMatched(folderId: Long): Boolean

    fun isMetaThreadEnabled(type: MetaThreadType, profile: MailboxProfile): Boolean

    fun isMetaThreadAvailableInSettings(type: MetaThreadType, profile: MailboxProfile): Boolean
}
