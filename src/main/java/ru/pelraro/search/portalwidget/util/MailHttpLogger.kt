package ru.pelraro.search.portalwidget.util

import okhttp3.logging.HttpLoggingInterceptor
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Writes the widget's HTTP log lines into the app's log (which masks what its filters name).
 */
@LogConfig(logLevel = Level.D, logTag = "PortalWidgetHttp")
internal class MailHttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        LOG.d(message)
    }

    private companion object {
        private val LOG = Log.getLog(MailHttpLogger::class.java)
    }
}
