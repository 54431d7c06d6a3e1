/*
 * Keeps the interactor's scope and runs actions in it once access is granted. On each execute it
 * asks the accessor for access. Inside the grant it builds both handlers over the granted value,
 * launches in the scope, switches to IO and passes the handlers to the action. The scope must be
 * set through setScope before a grant reaches its launch.
 */
package ru.pelraro.interactor

import ru.pelraro.logic.content.InteractorAccessInvoker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkAccessHandler
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * Runs an interactor's action on IO once the screen's accessor grants access; the action gets the
 * access error and network error handlers of that access.
 */
class IoExecutor(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: DataManager
) : CoroutineExecutor {

    /**
     * lateinit: reading it before setScope throws UninitializedPropertyAccessException.
     */
    private lateinit var scope: CoroutineScope

    override fun setScope(interactorScope: CoroutineScope) {
        this.scope = interactorScope
    }

    override fun execute(
        action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit
    ) {
        // Cancel and denied callbacks are null, so nothing here reacts to those outcomes. The cast
        // throws ClassCastException if the granted value is not an AccessCallBackHolder.
        accessor.access(null, null) { accessibility ->
            val accessErrorHandler = AccessErrorHandler(
                dataManager,
                AccessCallbackHolderWrapper(accessibility as AccessCallBackHolder),
                MailAppDependencies.analytics(dataManager.applicationContext)
            )
            // The network handler takes the granted value uncast.
            val accessNetworkErrorHandler = NetworkAccessHandler(dataManager, accessibility)
            // Launching in the interactor's scope ties the work to that scope's life. withContext
            // moves only the action onto IO.
            scope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        action(accessErrorHandler, accessNetworkErrorHandler)
                    } catch (e: Exception) {
                        if (accessErrorHandler.handleException(e)) {
                            // An access error the handler took ends the coroutine as a
                            // cancellation rather than a failure, so the scope is not failed by
                            // it.
                            throw CancellationException()
                        } else {
                            // Any exception the handler did not take leaves withContext and fails
                            // the launched coroutine.
                            throw e
                        }
                    }
                }
            }
        }
    }
}
