/*
 * Keeps the current folder id and selection count, and posts an ActionBarState built from both to
 * stateChannel whenever either one changes. start resets both values and posts once, so
 * subscribers get an initial state.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.usecase.ActionBarState
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.InteractorAccessor

internal class ActionBarFeatureImpl(
    channelFactory: ChannelFactory,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : ActionBarFeature {

    /**
     * Null until setFolderId is called; start clears it back to null.
     */
    private var folderId: Long? = null
    private var selectedCount: Int = 0

    override val stateChannel: DataChannel<ActionBarState> = channelFactory.createChannel()

    /**
     * Every mutator calls this after it updates its own field, so each post carries both latest
     * values.
     */
    private fun publishState() {
        stateChannel.post(ActionBarState(folderId, selectedCount))
    }

    override fun start() {
        folderId = null
        selectedCount = 0
        publishState()
    }

    override fun processSelectionChange(selectedCount: Int) {
        accessor.access {
            dataManager.refreshAuthToken()
        }
        this.selectedCount = selectedCount
        publishState()
    }

    override fun setFolderId(folderId: Long?) {
        this.folderId = folderId
        publishState()
    }
}
