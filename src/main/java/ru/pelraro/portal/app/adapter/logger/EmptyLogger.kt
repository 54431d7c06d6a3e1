package ru.pelraro.portal.app.adapter.logger

/** A logger that writes nothing, for use without the portal's registry. */
class EmptyLogger : Logger {

    override fun createLogger(tag: String): Logger = this

    override fun info(message: String, throwable: Throwable?) {}

    override fun debug(message: String, throwable: Throwable?) {}

    override fun warn(message: String, throwable: Throwable?) {}

    override fun error(message: String, throwable: Throwable?) {}
}
