package ru.pelraro.config

import ru.pelraro.mailapp.AnalyticsSender

/**
 * The sender for parses whose errors are not the configuration's (the translations file, read
 * for its strings only): their rejected fields are not reported.
 */
class AnalyticsSenderStub : AnalyticsSender {

    override fun sendParsingConfigError(fieldName: String, reason: String, actionTaken: String) {
    }
}
