package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.SimpleAccessor

/**
 * The accessor of one connected screen: runs interactor actions behind the access checks, a failed
 * check going to the screen's error delegate.
 */
internal class SimpleInteractorAccessor(
    private val errorDelegate: AccessibilityErrorDelegate,
    dataManager: DataManager,
) {
    private val accessor = SimpleAccessor(errorDelegate, dataManager)

    /**
     * Runs the action; once a failed check is resolved (access granted), the listener hears it so
     * the action can be run again.
     */
    fun requestAccess(action: (AccessCallBackHolder) -> Unit, accessCallbackListener: () -> Unit) {
        accessor.access(ResolvedAccessCallback(accessCallbackListener), AccessibilityAction { action(it) })
    }

    fun addAction(action: (AccessCallBackHolder) -> Unit) {
        accessor.access(AccessibilityAction { action(it) })
    }

    /**
     * A holder that reports failures for the callback to this screen's delegate.
     */
    fun registerCallback(callback: AccessCallBack): AccessCallBackHolder {
        return AccessCallBackHolder(errorDelegate, callback)
    }

    private class ResolvedAccessCallback(private val onResolved: () -> Unit) : AccessCallBack {
        override fun onAccessed() {
            onResolved()
        }

        override fun onAccessDenied() {
        }

        override fun onCancelled(): Boolean = false
    }
}
