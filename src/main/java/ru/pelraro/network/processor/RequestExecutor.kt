package ru.pelraro.network.processor

import java.io.IOException

/**
 * Runs one request to its result; cancel may be called from another thread while execute runs.
 */
interface RequestExecutor<T> {
    @Throws(IOException::class)
    fun execute(): T

    fun cancel()
}
