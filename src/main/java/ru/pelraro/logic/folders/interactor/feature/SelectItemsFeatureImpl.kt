/*
 * Keeps no selection state of its own; it only posts events on the selection channel.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.SelectionEvent

class SelectItemsFeatureImpl(channelFactory: ChannelFactory) : SelectItemsFeature {

    override val selectionChannel = channelFactory.createEventChannel<SelectionEvent>()

    /**
     * Each start posts UNSELECT_ALL, so every start begins with selection cleared.
     */
    override fun start() {
        unselectAll()
    }

    override fun unselectAll() {
        selectionChannel.post(SelectionEvent.UNSELECT_ALL)
    }
}
