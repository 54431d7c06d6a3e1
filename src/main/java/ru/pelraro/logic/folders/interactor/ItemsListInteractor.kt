/*
 * Extends the loading contract with channels for the list screen's bars, ads, drawer, selection
 * and refresh state, plus commands for the selected count and marking all read.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

interface ItemsListInteractor : LoadItemsInteractor {
    val bottomBarChannel: DataChannel<BottomBarState>
    val booleanChannel: DataChannel<Boolean>
    fun setSelectedCount(selectedCount: Int)
    val adsStateChannel: DataChannel<StateForAds>
    val drawerStateChannel: DataChannel<ItemsDrawerState>
    val selectionEventChannel: DataChannel<SelectionEvent>
    val actionBarChannel: DataChannel<ActionBarState>
    fun markAllRead(editModeController: EditModeController)
    /**
     * FolderItemsInteractorImpl backs this with the loading feature's error channel.
     */
    val refreshChannel: DataChannel<Unit>
}
