package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.logic.content.AccessViewState

/**
 * Hands the outcome of resolving a screen's access error to its view state: granted runs what the
 * state retries, cancelled what it does on denial. Denial itself only starts the resolution (the
 * delegate then asks the user), so nothing runs then.
 */
internal class ViewStateAccessCallback(private val state: AccessViewState) : AccessCallBack {

    override fun onAccessed() {
        state.onAccessGranted()
    }

    override fun onAccessDenied() {
    }

    override fun onCancelled(): Boolean {
        state.onAccessDenied()
        return true
    }
}
