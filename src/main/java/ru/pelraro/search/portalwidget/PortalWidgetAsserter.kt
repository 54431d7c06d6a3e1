package ru.pelraro.search.portalwidget

/**
 * Where the portal widget reports a failure that should not happen (for example a pending intent
 * it may not create): the asserter's name, a message, the cause if any, and whether the app's
 * logs go with the report.
 */
interface PortalWidgetAsserter {
    fun fail(asserterName: String, message: String, cause: Throwable?, withLogs: Boolean)
}
