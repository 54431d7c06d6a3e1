/*
 * Logging contract in which each short method (d, w, i, v, e) forwards to its full-named
 * counterpart, so an implementation supplies only debug, warn, info, verbose, error and
 * createLogger.
 */
package ru.pelraro.util.log

interface Logger {

    /**
     * The throwable defaults to null, so a call with only a message passes null through to the
     * full-named method.
     */
    fun d(message: String, throwable: Throwable? = null) {
        debug(message, throwable)
    }

    fun debug(message: String, throwable: Throwable? = null)

    fun w(message: String, throwable: Throwable? = null) {
        warn(message, throwable)
    }

    fun warn(message: String, throwable: Throwable? = null)

    fun i(message: String, throwable: Throwable? = null) {
        info(message, throwable)
    }

    fun info(message: String, throwable: Throwable? = null)

    fun v(message: String, throwable: Throwable? = null) {
        verbose(message, throwable)
    }

    fun verbose(message: String, throwable: Throwable? = null)

    fun e(message: String, throwable: Throwable? = null) {
        error(message, throwable)
    }

    fun error(message: String, throwable: Throwable? = null)

    fun createLogger(tag: String): Logger
}
