package ru.pelraro.logic.folders.interactor

/**
 * The kind of list a letter was clicked in, as analytics names it.
 */
class ItemClickNameVisitor : ItemsListParamsVisitor<String> {

    override fun visitFolderItems(itemsParams: FolderItemsParams) = "folder"

    override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams) = "filtered_folder"

    override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams) = "virtual_folder"

    override fun visitSearchItems(itemsParams: SearchItemsParams) = "search"

    override fun visitThreadItems(itemsParams: ThreadItemsParams) = "thread"
}
