package ru.pelraro.logic.folders.interactor

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.FoldersManager

/**
 * The folder a list shows, when the list is a plain folder; filtered and virtual folders,
 * searches and threads have no single folder.
 */
class GetFolderItemsListParamsVisitor(
    private val foldersManager: FoldersManager,
    private val accessCallBackHolder: AccessCallBackHolder?
) : ItemsListParamsVisitor<MailBoxFolder?> {

    override fun visitFolderItems(itemsParams: FolderItemsParams): MailBoxFolder? =
        foldersManager.findFolder(accessCallBackHolder, itemsParams.container)

    override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams): MailBoxFolder? = null

    override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams): MailBoxFolder? = null

    override fun visitSearchItems(itemsParams: SearchItemsParams): MailBoxFolder? = null

    override fun visitThreadItems(itemsParams: ThreadItemsParams): MailBoxFolder? = null
}
