/*
 * Suspends the caller until the action has run on the delegateOf() result under Dispatchers.Main.
 */
package ru.pelraro.logic.content

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun AccessibilityErrorDelegateWrapper.runOnUiThread(
    action: AccessibilityErrorDelegate.() -> Unit
) = withContext(Dispatchers.Main) {
    delegateOf().action()
}
