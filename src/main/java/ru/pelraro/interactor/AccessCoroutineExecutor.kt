package ru.pelraro.interactor

import kotlinx.coroutines.CoroutineScope
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * Runs a suspending action once the invoker grants access, in the given scope.
 */
interface AccessCoroutineExecutor {

    fun execute(
        invoker: InteractorAccessInvoker,
        scope: CoroutineScope,
        onCancelled: (() -> Unit)? = null,
        onAccessDenied: (() -> Unit)? = null,
        action: suspend (AccessCallBackHolder) -> Unit
    )
}
