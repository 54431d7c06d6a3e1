/*
 * Builds the list parameters for a mailbox context. Virtual folder ids get search-based
 * VirtualFolderItemsParams, and every other id gets FolderItemsParams bound to the account. Both
 * flags are read once at construction and reused by every createParams call, so an existing
 * factory does not see later configuration or feature changes.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

class ItemsListParamsFactory(configuration: Configuration, dataManager: DataManager) {

    private val useAnimatedEmptyStates = configuration.emptyStateConfig.isAnimated
    /**
     * Read from the pulseEmptyStateEnabled feature through the data manager, using its application
     * context.
     */
    private val metaThreadsEnabled = isMetaThreadsEnabled(dataManager)

    private fun isMetaThreadsEnabled(dataManager: DataManager) =
        dataManager.isFeatureEnabled(MailFeature.pulseEmptyStateEnabled, dataManager.applicationContext)

    fun createParams(mailboxContextInfo: MailboxContextInfo, isMetaThreadsFolder: Boolean): ItemsListParams<*> = mailboxContextInfo.folderId.let { folderId ->
        if (ContextualMailBoxFolder.isVirtual(folderId)) {
            val mailboxSearch = MailboxSearch.createSearchForVirtualFolder(folderId)
            VirtualFolderItemsParams(mailboxSearch, useAnimatedEmptyStates, true)
        } else {
            FolderItemsParams(folderId, mailboxContextInfo.account, useAnimatedEmptyStates, true, metaThreadsEnabled, isMetaThreadsFolder)
        }
    }
}
