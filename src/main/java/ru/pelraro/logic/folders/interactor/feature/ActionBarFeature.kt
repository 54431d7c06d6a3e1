/*
 * Declares an items-list feature that publishes action bar state built from a folder id and a
 * selection count.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.march.channel.DataChannel

interface ActionBarFeature : ItemsListFeature {

    val stateChannel: DataChannel<ActionBarState>

    fun processSelectionChange(selectedCount: Int)

    fun setFolderId(folderId: Long?)
}
