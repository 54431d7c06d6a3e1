package ru.pelraro.util.analytics

import android.content.Context
import ru.pelraro.analytics.EventLogger
import ru.pelraro.utils.Locator

/**
 * Reports how sending the app-start statistic goes (SetUpAppStart): each attempt and why it was
 * made, a skip, the success, or a failure and its reason. The events go to the app's event logger;
 * their names are this class's own.
 */
class AppStartAnalyticsDelegate(private val context: Context) {

    enum class SendReason { INITIAL, RETRY }

    enum class ErrorReason { RETRY_LIMIT, ERROR, CANCELLED, EXCEPTION }

    fun onSendAttempt(reason: SendReason) = log("AppStart_Send_Attempt", mapOf(PARAM_REASON to reason.name.lowercase()))

    fun onSendSkipped() = log("AppStart_Send_Skipped", emptyMap())

    fun onSendSuccess() = log("AppStart_Send_Success", emptyMap())

    fun onSendFailed(reason: ErrorReason) = log("AppStart_Send_Failed", mapOf(PARAM_REASON to reason.name.lowercase()))

    private fun log(name: String, params: Map<String, String>) {
        // The logger adds its default params into the map it is given.
        Locator.from(context).locate(EventLogger::class.java).logEvent(name, params.toMutableMap())
    }

    private companion object {
        const val PARAM_REASON = "reason"
    }
}
