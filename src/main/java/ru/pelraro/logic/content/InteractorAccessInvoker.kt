/*
 * Declares how to update the access state and how to run an action that receives an
 * AccessCallBackHolder, with optional cancel and deny handlers.
 */
package ru.pelraro.logic.content

interface InteractorAccessInvoker {
    fun updateAccessState(state: AccessViewState);
    fun access(onCancelled: (() -> Boolean)? = null, onAccessDenied: (() -> Unit)? = null, action: (AccessCallBackHolder) -> Unit)
}
