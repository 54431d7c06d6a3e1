package ru.pelraro.util.log

/**
 * A Logger that drops every message, for callers that are given no logger.
 */
class EmptyLogger : Logger {

    override fun debug(message: String, throwable: Throwable?) {}

    override fun warn(message: String, throwable: Throwable?) {}

    override fun info(message: String, throwable: Throwable?) {}

    override fun verbose(message: String, throwable: Throwable?) {}

    override fun error(message: String, throwable: Throwable?) {}

    override fun createLogger(tag: String): Logger = this
}
