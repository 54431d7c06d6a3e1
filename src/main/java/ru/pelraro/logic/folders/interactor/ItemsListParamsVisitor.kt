package ru.pelraro.logic.folders.interactor

/**
 * One operation over every kind of mail list params.
 */
interface ItemsListParamsVisitor<T> {
    fun visitFolderItems(itemsParams: FolderItemsParams): T

    fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams): T

    fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams): T

    fun visitSearchItems(itemsParams: SearchItemsParams): T

    fun visitThreadItems(itemsParams: ThreadItemsParams): T
}
