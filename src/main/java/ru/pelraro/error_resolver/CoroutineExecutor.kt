package ru.pelraro.error_resolver

import kotlinx.coroutines.CoroutineScope

/**
 * Runs an interactor's suspending action once the screen grants access, in the interactor's scope;
 * the action gets the handlers for the access and network errors it meets.
 */
interface CoroutineExecutor {

    /** The scope the actions run in; set before the first [execute]. */
    fun setScope(interactorScope: CoroutineScope)

    fun execute(action: suspend (AccessErrorExceptionHandler, AccessNetworkErrorHandler) -> Unit)
}
