/*
 * Decides from DataManager whether child registration can go ahead, and publishes the result into
 * a state flow that starts as NoParentState.
 */
package ru.pelraro.ui.fragments.regtabs.childtab

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.logic.content.DataManager

class ChildTabInteractorImpl(
    private val dataManager: DataManager
) : ChildTabInteractor {

    override val state: MutableStateFlow<ChildTabInteractor.ChildRegState> =
        MutableStateFlow(ChildTabInteractor.ChildRegState.NoParentState)

    override fun refreshState() {
        val parent = dataManager.currentToken
        // Registration is offered only when a current token exists, initial sync is not done and
        // no updates are pending; that token then becomes the parent.
        val canRegister = !dataManager.isInitialSyncDone
                && !dataManager.hasPendingUpdates()
                && parent != null
        val newState = if (canRegister) ChildTabInteractor.ChildRegState.ParentState(parent!!)
            else ChildTabInteractor.ChildRegState.NoParentState
        state.value = newState
    }
}
