/*
 * Ties the access invoker's grant callback to a coroutine. Each call asks the invoker for access,
 * and only inside the grant is the action launched in the caller's scope on the injected
 * dispatcher. A failure is first offered to an access error handler built over the granted holder.
 */
package ru.pelraro.interactor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * Launches the action on the dispatcher once access is granted. An exception that the access
 * error handler takes (no auth, no permission, ...) ends the action; any other is rethrown.
 */
class AccessCoroutineExecutorImpl(
    private val dataManager: DataManager,
    private val dispatcher: CoroutineDispatcher,
    private val analytics: MailAppAnalytics
) : AccessCoroutineExecutor {

    override fun execute(
        invoker: InteractorAccessInvoker,
        scope: CoroutineScope,
        onCancelled: (() -> Unit)?,
        onAccessDenied: (() -> Unit)?,
        action: suspend (AccessCallBackHolder) -> Unit
    ) {
        // The invoker takes a cancel callback that returns Boolean, so the Unit callback is
        // wrapped to run and then answer true. A null onCancelled stays null.
        val cancelled: (() -> Boolean)? = onCancelled?.let { callback -> { callback(); true } }
        // The coroutine is started only from inside the invoker's grant callback, with the holder
        // that callback supplies.
        invoker.access(cancelled, onAccessDenied) { holder ->
            scope.launch(dispatcher) {
                try {
                    action(holder)
                } catch (e: Exception) {
                    // A new handler is made for each failure, wrapping the holder of this grant.
                    val handler = AccessErrorHandler(dataManager, AccessCallbackHolderWrapper(holder), analytics)
                    if (!handler.handleException(e)) {
                        // False means the handler did not take the exception. Rethrowing it out of
                        // launch lets the scope's uncaught-exception handling see it.
                        throw e
                    }
                }
            }
        }
    }
}
