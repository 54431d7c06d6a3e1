package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.BottomBarState

/**
 * The bottom bar a list shows before its items are loaded: the app's bar for every kind of list,
 * since the mass-operation bar needs the loaded list's state.
 */
class DefaultBottomBarStateVisitor : ItemsListParamsVisitor<BottomBarState> {

    override fun visitFolderItems(itemsParams: FolderItemsParams): BottomBarState = BottomBarState.AppBar

    override fun visitFilteredFolderItems(itemsParams: FilteredFolderItemsParams): BottomBarState = BottomBarState.AppBar

    override fun visitVirtualFolderItems(itemsParams: VirtualFolderItemsParams): BottomBarState = BottomBarState.AppBar

    override fun visitSearchItems(itemsParams: SearchItemsParams): BottomBarState = BottomBarState.AppBar

    override fun visitThreadItems(itemsParams: ThreadItemsParams): BottomBarState = BottomBarState.AppBar
}
