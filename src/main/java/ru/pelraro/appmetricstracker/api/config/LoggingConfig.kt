/*
 * Holds whether logging is on and forwards messages to a pluggable logger. The nested builder
 * starts from the build's debug flag and an Android error-log sink, and build() fixes the chosen
 * values.
 */
package ru.pelraro.appmetricstracker.api.config

import android.util.Log
import ru.pelraro.appmetricstracker.BuildConfig

class LoggingConfig private constructor(
    val logsEnabled: Boolean,
    private val errorsLogger: AppMetricsLogger
) {
    fun log(message: String, error: Exception?) {
        errorsLogger.log(message, error)
    }

    class Builder {

        /**
         * Logging defaults to on in debug builds and off in release builds.
         */
        private var logsEnabled = BuildConfig.DEBUG
        private var errorsLogger = AppMetricsLogger { message, exception ->
            logError(message, exception)
        }

        fun setLogsEnabled(enabled: Boolean) {
            logsEnabled = enabled
        }

        fun setErrorsLogger(logger: AppMetricsLogger) {
            errorsLogger = logger
        }

        fun build(): LoggingConfig = LoggingConfig(
            logsEnabled = logsEnabled,
            errorsLogger = errorsLogger
        )

        private fun logError(message: String, exception: Exception?) {
            Log.e("AppMetricsTracker", message, exception)
        }
    }
}
