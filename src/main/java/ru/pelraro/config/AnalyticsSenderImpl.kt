package ru.pelraro.config

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.mailapp.AnalyticsSender

/**
 * Reports the configuration parser's rejected fields through the application's analytics.
 */
class AnalyticsSenderImpl(private val context: Context) : AnalyticsSender {

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) {
        MailAppDependencies.analytics(context).sendParsingConfigError(fieldName, reason, actionTaken)
    }
}
