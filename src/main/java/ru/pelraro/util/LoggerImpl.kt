/*
 * Adapts a Log to the Logger interface: each level method forwards the fixed tag, the message and,
 * when there is one, the throwable to the matching Log call, and child loggers extend the tag.
 */
package ru.pelraro.util

import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

class LoggerImpl(private val tag: String, private val log: Log) : Logger {

    override fun createLogger(tag: String): Logger {
        // Child tags join with a colon, so a logger tagged "Net" asked for "Auth" yields
        // "Net:Auth", backed by the Log fetched for that joined tag.
        val newTag = "${this.tag}:$tag"
        return LoggerImpl(newTag, Log.getLog(newTag))
    }

    override fun debug(message: String, throwable: Throwable?) {
        // A null throwable selects the two-argument overload, so Log never receives a null
        // throwable.
        if (throwable == null) {
            log.d(tag, message)
        } else {
            log.d(tag, message, throwable)
        }
    }

    override fun error(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.e(tag, message)
        } else {
            log.e(tag, message, throwable)
        }
    }

    override fun info(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.i(tag, message)
        } else {
            log.i(tag, message, throwable)
        }
    }

    override fun verbose(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.v(tag, message)
        } else {
            log.v(tag, message, throwable)
        }
    }

    override fun warn(message: String, throwable: Throwable?) {
        if (throwable == null) {
            log.w(tag, message)
        } else {
            log.w(tag, message, throwable)
        }
    }
}
