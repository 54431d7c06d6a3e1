/*
 * Drops lines logged at NONE or below the lazily read level, and sends the rest to the Android log
 * at the matching priority.
 */
package com.vk.api.sdk.utils.log

import android.util.Log

/** Writes the API's lines to the Android log under [prefix]. */
class DefaultApiLogger(
    override val logLevel: Lazy<Logger.LogLevel>,
    private val prefix: String
) : Logger {

    override fun log(level: Logger.LogLevel, msg: String?, throwable: Throwable?) {
        // Enum order ranks levels: a logLevel of DEBUG drops VERBOSE lines, and a logLevel of NONE
        // drops every line.
        if (level == Logger.LogLevel.NONE || level < logLevel.value) return
        when (level) {
            Logger.LogLevel.VERBOSE -> Log.v(prefix, msg, throwable)
            Logger.LogLevel.DEBUG -> Log.d(prefix, msg, throwable)
            Logger.LogLevel.WARNING -> Log.w(prefix, msg, throwable)
            else -> Log.e(prefix, msg, throwable)
        }
    }
}
