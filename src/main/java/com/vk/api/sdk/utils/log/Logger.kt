package com.vk.api.sdk.utils.log

/** Where the API writes its log lines; lines below [logLevel] are dropped. */
interface Logger {

    val logLevel: Lazy<LogLevel>

    fun log(level: LogLevel, msg: String?, throwable: Throwable? = null)

    enum class LogLevel {
        VERBOSE, DEBUG, WARNING, ERROR, NONE
    }
}
