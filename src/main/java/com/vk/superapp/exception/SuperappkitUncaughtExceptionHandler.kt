package com.vk.superapp.exception

import com.vk.log.L
import com.vk.stat.sak.model.DebugStatsEventKey
import com.vk.stat.sak.model.builders.DebugStatsEventBuilder
import com.vk.stat.sak.scheme.SchemeStatSak
import org.json.JSONObject
import kotlin.math.min

/**
 * Uncaught exceptions handler.
 * Once handler finds any com.vk. traces in stacktrace,
 * it sends info to analytics,
 * then passes the exception on to the previous default handler.
 *
 * @param userAgent: is sent to analytics along with the crash
 */
internal class SuperappkitUncaughtExceptionHandler(
    private val userAgent: String,
) : Thread.UncaughtExceptionHandler {

    /**
     * Captured at construction, so this handler must be created before it is installed as the
     * default, or it would call itself.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * Checks the whole cause chain; a throwable with no stack trace array ends the search for that
     * chain.
     */
    private fun containsVkFrame(e: Throwable?): Boolean {
        if (e == null) return false
        val hasOur = e.stackTrace?.any {
            val className = it.className
            className.contains("com.vk.")
        } ?: return false
        return hasOur || containsVkFrame(e.cause)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        if (containsVkFrame(e)) {
            val stackTrace = e.stackTraceToString()
            // Caps the trace at 950 characters for the analytics payload.
            val shortStackTrace = stackTrace.substring(0, min(stackTrace.length, 950))

            DebugStatsEventBuilder(
                SchemeStatSak.TypeDebugStatsItem(
                    event = DebugStatsEventKey.SUPERAPPKIT_CRASHES.eventName,
                    extra = JSONObject().apply {
                        put("stacktrace", shortStackTrace)
                        put("user_agent", userAgent)
                    }.toString()
                )
            ).buildAndSend()

            L.e(e)
        }

        // Always called, so crashes without a com.vk. frame still reach the previous handler.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object
}
