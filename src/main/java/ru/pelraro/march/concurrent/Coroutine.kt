/*
 * Launches the block in the given scope, or in a fresh empty-context one, and runs its body on the
 * Default dispatcher.
 */
package ru.pelraro.march.concurrent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.EmptyCoroutineContext

fun execute(scope: CoroutineScope = CoroutineScope(EmptyCoroutineContext), block: suspend CoroutineScope.() -> Unit) {
    scope.launch {
        withContext(Dispatchers.Default) {
            block()
        }
    }
}
