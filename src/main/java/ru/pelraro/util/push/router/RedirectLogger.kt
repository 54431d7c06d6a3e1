/*
 * Sends push-routing log output through one shared logger built for this class; errors go to the
 * error level and every message goes to info.
 */
package ru.pelraro.util.push.router

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "RedirectLogger", logLevel = Level.D)
class RedirectLogger {
    fun error(tag: String, e: Exception) = LOG.e(tag, e)

    fun log(message: String) {
        LOG.i(message)
    }

    fun log(tag: String, message: String) {
        LOG.i(tag, message)
    }

    companion object {
        private val LOG = Log.getLog(RedirectLogger::class.java)
    }
}
