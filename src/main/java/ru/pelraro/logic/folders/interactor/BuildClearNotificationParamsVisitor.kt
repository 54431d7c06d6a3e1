/*
 * Turns each kind of items-list params into a request to clear that list's notifications for one
 * account. Folder lists give a folder id, thread lists give a thread id, and search lists give
 * null, meaning there is nothing to clear.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.util.push.ClearNotificationParams

class BuildClearNotificationParamsVisitor(private val account: String, private val folderId: Long)
    : ItemsListParamsVisitor<ClearNotificationParams?> {

    override fun visitSearchItems(itemsParams: SearchItemsParams): ClearNotificationParams? = null

    /**
     * Uses the folderId passed to the constructor, not a value from the params.
     */
    override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams): ClearNotificationParams? =
            createBuilder().setFolderId(folderId).build()

    override fun visitFolderItems(itemsParams: FolderItemsParams): ClearNotificationParams? =
            createBuilder().setFolderId(itemsParams.container).build()

    override fun visitThreadItems(itemsParams: ThreadItemsParams): ClearNotificationParams? =
            createBuilder().setThreadId(itemsParams.container).build()

    override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams): ClearNotificationParams? =
            itemsParams.container.mailBoxFolder?.let { createBuilder().setFolderId(it.id).build() }

    private fun createBuilder(): ClearNotificationParams.Builder =
            ClearNotificationParams.Builder(account)
}
