/*
 * Process-wide holder of coroutine dispatchers. The protected constructor and open property let
 * subclasses substitute the IO dispatcher, while getInstance returns one shared instance.
 */
package ru.pelraro.appmetricstracker.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

internal open class DispatchersProvider protected constructor() {
    open val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

    companion object {
        private val instance = DispatchersProvider()

        @JvmStatic
        fun getInstance(): DispatchersProvider = instance
    }
}
