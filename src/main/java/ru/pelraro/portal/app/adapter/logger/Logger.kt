package ru.pelraro.portal.app.adapter.logger

/**
 * The log the portal and its apps write to; the host app hands in its own (PortalLogger). A tagged
 * child logger comes from [createLogger].
 */
interface Logger {

    fun createLogger(tag: String): Logger

    fun info(message: String, throwable: Throwable? = null)

    fun debug(message: String, throwable: Throwable? = null)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)
}
