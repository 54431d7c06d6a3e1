package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.logic.usecase.BottomBarState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.mailbox.EditModeController

/**
 * The search results screen's interactor: loading of the found items plus the list screen's
 * channels (bars, ads, empty state, selection).
 */
interface SearchItemsInteractor : LoadItemsInteractor {
    val itemsDrawerStateChannel: DataChannel<ItemsDrawerState>
    val bottomBarStateChannel: DataChannel<BottomBarState>
    val adsStateChannel: DataChannel<StateForAds>
    val emptyStateChannel: DataChannel<Boolean>
    val refreshChannel: DataChannel<Unit>
    val selectionEventChannel: DataChannel<SelectionEvent>
    val actionBarStateChannel: DataChannel<ActionBarState>

    fun setSelectedCount(selectedCount: Int)

    /** The list moved to other params; the channels drop the old state. */
    fun onParamsChanged(newParams: ItemsListParams<*>)

    fun markAllRead(editModeController: EditModeController)
}
