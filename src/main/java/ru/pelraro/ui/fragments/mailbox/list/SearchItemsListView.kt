/*
 * Shared list view contract, plus bottom bar updates from a BottomBarState.
 */
package ru.pelraro.ui.fragments.mailbox.list

import ru.pelraro.logic.usecase.BottomBarState

interface SearchItemsListView : ItemsListView {

    fun updateBottomBar(bottomBarState: BottomBarState)
}
