package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.handleAccessError

/**
 * Queues access actions until addErrorDelegate gives an accessor, so requests made while disconnected are
 * not lost.
 */
class InteractorAccessor(private val dataManager: DataManager) : InteractorAccessInvoker {
    private var accessor: SimpleInteractorAccessor? = null
    private val pendingActions: ArrayList<(AccessCallBackHolder) -> Unit> = ArrayList()

    override fun updateAccessState(state: AccessViewState) {
        accessor?.run {
            registerCallback(ViewStateAccessCallback(state))
                ?.let { state.accessError.handleAccessError(it) }
        }
    }

    override fun access(
        onCancelled: (() -> Boolean)?,
        onAccessDenied: (() -> Unit)?,
        accessCallback: (AccessCallBackHolder) -> Unit,
    ) {
        // A null accessor makes the whole call null, so the action goes to pendingActions through
        // the run branch.
        accessor?.requestAccess(
            accessCallback,
            accessCallbackListener = {
                // Re-queues the action unless the caller cancels it
                if (onCancelled?.invoke() != true) {
                    // The accessor is read again because it may have been cleared by disconnect by
                    // the time the listener runs.
                    val currentAccessor = accessor
                    if (currentAccessor != null) {
                        currentAccessor.addAction(accessCallback)
                    } else {
                        pendingActions += accessCallback
                    }
                } else {
                    onAccessDenied?.invoke()
                }
            },
        ) ?: run {
            pendingActions += accessCallback
        }
    }

    fun <L : Any> callbackFor(listener: L): DataManager.Callback<L> {
        return DataManager.Callback { it.call(listener) }
    }

    /**
     * Replays every pending action on the new accessor. The list is not cleared, so a later
     * addErrorDelegate replays them again.
     */
    fun addErrorDelegate(errorListener: AccessibilityErrorDelegate) {
        val accessor = SimpleInteractorAccessor(errorListener, dataManager)
        pendingActions.forEach {
            accessor.addAction(it)
        }
        this.accessor = accessor
    }

    fun disconnect() {
        accessor = null
    }

    /**
     * Drops the queued actions, so that no later addErrorDelegate replays them.
     */
    fun removeAllPendingActions() {
        pendingActions.clear()
    }
}
