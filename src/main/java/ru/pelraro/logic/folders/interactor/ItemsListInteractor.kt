package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

/**
 * Interactor contract that adds the list screen's channels and actions on top of
 * LoadItemsInteractor.
 */
interface ItemsListInteractor : LoadItemsInteractor {
    fun getBottomBarChannel(): DataChannel<BottomBarState>
    fun getBooleanChannel(): DataChannel<Boolean>
    /**
     * Lets the action bar state follow how many items are selected.
     */
    fun setSelectedCount(selectedCount: Int)
    fun getAdsStateChannel(): DataChannel<StateForAds>
    fun getDrawerStateChannel(): DataChannel<ItemsDrawerState>
    fun getSelectionEventChannel(): DataChannel<SelectionEvent>
    fun getActionBarChannel(): DataChannel<ActionBarState>
    /**
     * The controller is passed in so the action can run through edit mode.
     */
    fun markAllRead(editModeController: EditModeController)
    fun getRefreshChannel(): DataChannel<Unit>
}
