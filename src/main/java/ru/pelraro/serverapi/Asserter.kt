package ru.pelraro.serverapi

/**
 * Reports a broken expectation of the server API (SetUpServerApiAsserter gives the app's): the
 * asserter's name, the message, the cause when there is one, and whether the logs go with it.
 */
interface Asserter {

    fun fail(asserterName: String, message: String, cause: Throwable?, withLogs: Boolean)
}
