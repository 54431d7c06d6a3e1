/*
 * Turns a configuration JSONObject into a DTOConfigurationImpl, normally after passing it through
 * JsonFormatModifier. A duplicate key found by the modifier is reported to analytics and rethrown
 * as a JSONException, so callers only have to handle the exception types declared on
 * parseConfiguration.
 */
package ru.pelraro.config

import org.json.JSONException
import org.json.JSONObject

import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfigurationImpl
import ru.pelraro.mailapp.DTOConfigurationJsonParser
import ru.pelraro.mailapp.RequiredFieldException
import ru.pelraro.utils.json.modifier.DuplicateKeyException
import ru.pelraro.utils.json.modifier.JsonFormatModifier

class MailAppConfigurationParser(private val analyticsSender: AnalyticsSender) {

    @Throws(JSONException::class, RequiredFieldException::class)
    fun parseConfiguration(json: JSONObject): DTOConfigurationImpl {
        try {
            val modifiedJson = JsonFormatModifier().modify(json)
            return parseConfigurationUnmodified(modifiedJson)
        } catch (e: DuplicateKeyException) {
            // The duplicated key is sent with the reasons key_duplication and
            // configuration_not_accepted before the rethrow.
            analyticsSender.sendParsingConfigError(
                e.key, "key_duplication", "configuration_not_accepted")
            throw JSONException("Key '${e.key}' duplication")
        }
    }

    @Throws(JSONException::class)
    fun parseConfigurationUnmodified(json: JSONObject): DTOConfigurationImpl {
        // Skips the modifier step and its DuplicateKeyException handling, and hands the JSON
        // straight to the parser.
        return DTOConfigurationJsonParser(analyticsSender).parse(json)
    }
}
