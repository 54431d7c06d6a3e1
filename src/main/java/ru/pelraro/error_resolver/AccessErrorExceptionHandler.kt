package ru.pelraro.error_resolver

/**
 * Resolves an error that an access-guarded action threw (a lost session, a missing permission).
 */
interface AccessErrorExceptionHandler {

    /** True when the error was resolved here, so the action ends as cancelled rather than failed. */
    fun handleException(e: Throwable): Boolean
}
