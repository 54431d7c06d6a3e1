/*
 * Rewrites a link from a message according to a configured rule that the link names in its own
 * query. process wraps applyRule and falls back to the unchanged URL on any exception. When the
 * URL carries the rule parameter, that parameter is always removed. If a rule of that name exists
 * and its regex matches the remaining URL, the rule's parameters are appended and message-related
 * placeholders are substituted.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.net.Uri
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AdditionalQueryParamsProcessor")
class AppendingQueryParamsProcessor(context: Context,
                                    private val locationContext: LocationContext) {

    companion object {
        private val log = Log.getLog(AppendingQueryParamsProcessor::class.java)

        private const val APPEND_QUERY_PARAM_RULE_NAME = "mail-app-append-query-params-with-rule"
    }

    enum class LocationContext(val paramName: String) {
        LETTER("letter")
    }

    private enum class Variable(val placeholder: String) {
        MESSAGE_ID("__uidl__"),
        MP("__mp__"),
        FROM("__from__")
    }

    /**
     * Read once at construction, so this instance keeps the rules it saw then.
     */
    private val rules = ConfigurationRepository
            .from(context)
            .getConfiguration()
            .appendingQueryParamsRules

    /**
     * Any text other than the three known placeholders comes back unchanged, so a literal
     * parameter value passes through as is.
     */
    private fun MessageContentEntity.resolveVariable(placeholder: String): String {
        return when (placeholder) {
            Variable.MESSAGE_ID.placeholder -> this.id
            Variable.MP.placeholder -> "android"
            Variable.FROM.placeholder -> locationContext.paramName
            else -> placeholder
        }
    }

    /**
     * A value is resolved only when it equals a placeholder exactly. Placeholders inside longer
     * values are left for replacePlaceholders, which runs on the finished string.
     */
    private fun Uri.appendParams(queryParams: Map<String, String>, messageContent: MessageContentEntity): Uri {
        val builder = buildUpon()
        queryParams.forEach {
            builder.appendQueryParameter(it.key, messageContent.resolveVariable(it.value))
        }
        return builder.build()
    }

    /**
     * Rebuilds the query without the named parameter. Each remaining name is appended once with
     * its first value, so a repeated parameter keeps only its first value.
     */
    private fun Uri.removeQueryParam(paramToRemove: String): Uri {
        val builder = buildUpon().clearQuery()
        queryParameterNames.forEach { param: String ->
            if (param != paramToRemove) {
                builder.appendQueryParameter(param, getQueryParameter(param))
            }
        }
        return builder.build()
    }

    /**
     * Plain text replacement over the whole URL string, covering placeholders that appear in the
     * path or inside longer parameter values.
     */
    private fun String.replacePlaceholders(messageContent: MessageContentEntity): String {
        var result = this
        Variable.values().forEach { variable ->
            val placeholder = variable.placeholder
            result = result.replace(placeholder, messageContent.resolveVariable(placeholder))
        }
        return result
    }

    private fun applyRule(originalUrl: String, messageContent: MessageContentEntity): String {
        val uri = Uri.parse(originalUrl)

        // A URL without the rule parameter is returned exactly as given, with no re-encoding.
        if (uri.queryParameterNames.contains(APPEND_QUERY_PARAM_RULE_NAME)) {
            val ruleName = uri.getQueryParameter(APPEND_QUERY_PARAM_RULE_NAME)
            log.d("Searching for rule with name $ruleName...")
            val rule = rules.firstOrNull { it.name == ruleName }
            val uriWithoutRule = uri.removeQueryParam(APPEND_QUERY_PARAM_RULE_NAME)
            if (rule == null) {
                log.w("Rule with name $ruleName not found!")
            } else {
                log.d("Rule has been found! Verifying URL with regex pattern...")
                // matches() requires the regex to cover the whole URL, and it is tested after the
                // rule parameter has been stripped.
                if (rule.urlRegex.matcher(uriWithoutRule.toString()).matches()) {
                    return uriWithoutRule.appendParams(rule.params, messageContent).toString()
                        .replacePlaceholders(messageContent)
                } else {
                    log.w("Validation URL failed! Source URL: $uriWithoutRule")
                }
            }
            // Reached when the rule is missing or the URL fails validation; the rule parameter is
            // still dropped.
            return uriWithoutRule.toString()
        }
        return originalUrl
    }

    fun process(originalUrl: String, messageContent: MessageContentEntity): String {
        return try {
            applyRule(originalUrl, messageContent)
        } catch (e: Exception) {
            log.e("An error has occurred!", e)
            originalUrl
        }
    }

}
