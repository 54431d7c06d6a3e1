/*
 * Runs suspend actions on the IO dispatcher once the invoker grants access. Each action gets an
 * access error handler and a network error handler, both built from the accessibility object the
 * invoker supplies. setScope must be called before execute can launch anything, because the
 * coroutine is launched in that scope.
 */
package ru.pelraro.interactor

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.error_resolver.AccessErrorExceptionHandler
import ru.pelraro.error_resolver.AccessNetworkErrorHandler
import ru.pelraro.error_resolver.BaseInvoker
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessCallbackHolderWrapper
import ru.pelraro.logic.content.AccessErrorHandler
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkAccessHandler

internal class ExternalExecutor(
    private val dataManager: DataManager,
    private val invoker: BaseInvoker
) : CoroutineExecutor {

    /**
     * Reading this before setScope has assigned it throws, so the launch inside execute depends on
     * that earlier call.
     */
    private lateinit var scope: CoroutineScope

    override fun setScope(interactorScope: CoroutineScope) {
        this.scope = interactorScope
    }

    override fun execute(
        action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit
    ) {
        // The accessibility object must be an AccessCallBackHolder, otherwise the cast below
        // throws before anything is launched.
        invoker.access(action = { accessibility ->
            val accessErrorHandler = AccessErrorHandler(
                dataManager,
                AccessCallbackHolderWrapper(accessibility as AccessCallBackHolder),
                MailAppDependencies.analytics(dataManager.applicationContext)
            )
            val accessNetworkErrorHandler = NetworkAccessHandler(dataManager, accessibility)
            scope.launch {
                withContext(Dispatchers.IO) {
                    try {
                            action(accessErrorHandler, accessNetworkErrorHandler)
                    } catch (e: Exception) {
                        // If the access error handler reports the exception as handled, a
                        // CancellationException is thrown so the coroutine ends as cancelled.
                        // Otherwise the original exception is rethrown unchanged.
                        if (accessErrorHandler.handleException(e)) {
                            throw CancellationException()
                        } else {
                            throw e
                        }
                    }
                }
            }
        })
    }
}
