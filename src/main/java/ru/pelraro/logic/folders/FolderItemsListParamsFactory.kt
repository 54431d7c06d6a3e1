/*
 * Chooses the parameters that describe which items a mailbox list loads, checking in a fixed
 * priority order. A virtual folder id wins first, then any non-default filter, and only otherwise
 * the plain folder query. The folder lookup function passed in is used only for the filtered case,
 * to build that filter's search.
 */
package ru.pelraro.logic.folders

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.content.ContextualMailBoxFolder
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.interactor.FilteredFolderItemsParams
import ru.pelraro.logic.folders.interactor.FolderItemsParams
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.folders.interactor.VirtualFolderItemsParams
import ru.pelraro.ui.fragments.mailbox.filter.Filter
import ru.pelraro.ui.fragments.mailbox.filter.FilterUtils

class FolderItemsListParamsFactory(private val context: Context,
                                   private val folderObtainer: (folderId: Long) -> MailBoxFolder) {

    fun create(mailboxContextInfo: MailboxContextInfo,
               filter: Filter,
               useAnimatedEmptyState: Boolean,
               isMetathread: Boolean): ItemsListParams<*> {
        val folderId = mailboxContextInfo.folderId
        // Because the virtual check comes first, a virtual folder ignores both the filter and
        // isMetathread.
        return if (ContextualMailBoxFolder.isVirtual(folderId)) {
            VirtualFolderItemsParams(MailboxSearch.createSearchForVirtualFolder(folderId), useAnimatedEmptyState, withLocalResult = true)
        } else if (!FilterUtils.isDefaultFilter(filter)) {
            // Invoked only on the filtered branch; it must return a folder for the id, since its
            // result is non-null.
            val folder: MailBoxFolder = folderObtainer.invoke(folderId)
            val search = filter.searchFactory.createSearch(folder)
            FilteredFolderItemsParams(search, useAnimatedEmptyState, filter, withLocalResult = true, isMetathreadScreen = isMetathread)
        } else {
            // Plain folder listing with metathreads allowed. The pulse empty-state flag is read
            // from the feature set each time this branch runs.
            FolderItemsParams(folderId, mailboxContextInfo.account, useAnimatedEmptyState,
                    isMetaThreadAllowed = true, isPulseOnEmptyStateEnabled = isPulseEmptyStateEnabled(), isMetathreadScreen = isMetathread)
        }
    }

    /**
     * Queries CommonDataManager on every call rather than caching the flag.
     */
    private fun isPulseEmptyStateEnabled() = CommonDataManager.getInstance(context)
            .isFeatureEnabled(MailFeature.pulseEmptyStateEnabled, context)
}
