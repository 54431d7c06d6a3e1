/*
 * An items-list feature that adds a channel of selection events and a call to clear all
 * selections.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.march.channel.DataChannel

interface SelectItemsFeature : ItemsListFeature {
    val selectionChannel: DataChannel<SelectionEvent>

    fun unselectAll()
}
