package ru.pelraro.logic.repository.local

import ru.pelraro.arbiter.SuccessObserver

/**
 * Hands a successful result to the given function; errors and cancellation are only logged.
 */
class SuccessObserverWrapper<T>(private val onSuccess: (T) -> Unit) : SuccessObserver<T>() {

    @Suppress("UNCHECKED_CAST")
    override fun onDone(result: T?) {
        onSuccess(result as T)
    }
}
