package ru.pelraro.mailapp

/**
 * Where the configuration parser reports a field it could not accept.
 */
interface AnalyticsSender {
    fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String)
}
