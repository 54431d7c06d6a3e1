package ru.pelraro.analytics

import android.content.Context

/**
 * Drops every event: the logger in place until the real one is set.
 */
class DummyEventLogger : EventLogger {
    override fun logEvent(name: String, params: Map<String, String>) = Unit

    override fun logEvent(name: String, params: Map<String, String>, oneTimeParams: Map<String, String>) = Unit

    override fun startSession(context: Context) = Unit

    override fun endSession(context: Context) = Unit
}
