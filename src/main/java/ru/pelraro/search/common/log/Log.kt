package ru.pelraro.search.common.log

/**
 * The search module's log: lines go to the logger that was set, to android.util.Log before one is.
 */
object Log {

    @Volatile
    private var logger: Logger? = null

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun i(tag: String, message: String) {
        logger?.i(tag, message) ?: android.util.Log.i(tag, message)
    }

    fun w(tag: String, message: String) {
        logger?.w(tag, message) ?: android.util.Log.w(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        logger?.e(tag, message, throwable) ?: android.util.Log.e(tag, message, throwable)
    }
}
