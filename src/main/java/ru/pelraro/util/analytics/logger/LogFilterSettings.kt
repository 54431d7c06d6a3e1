/*
 * Collects the log-filtering constraints that mask sensitive data in log output. The default
 * property assembles a fresh settings object on each read. It holds two e-mail masking regexes,
 * field constraints grouped by log tag, constraints keyed on parameter names, and the constraints
 * supplied by the auth, session and account classes. Tagged groups come from buildConstraints,
 * which turns each field name into JSON, URL and string-encoded JSON matchers. The flat parameter
 * list yields the same three formats without a tag. Callers read the result through
 * getConstraints.
 */
package ru.pelraro.util.analytics.logger

import ru.pelraro.auth.CachingAccountManagerWrapper
import ru.pelraro.auth.TokenParser
import ru.pelraro.auth.request.AuthorizeRequestCommand
import ru.pelraro.auth.request.GetCaptchaRequest
import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand
import ru.pelraro.auth.request.MpopTokenRequest
import ru.pelraro.auth.webview.OAuth2Helper
import ru.pelraro.serverapi.LegacyMpopSession
import ru.pelraro.util.log.Constraints.newConfigurableParamNamedConstraint
import ru.pelraro.util.log.Constraints.newLogBuilderObjectFieldsConstraint
import ru.pelraro.util.log.Constraints.newParamNamedConstraint
import ru.pelraro.util.log.Constraints.newRegexpConstraint
import ru.pelraro.util.log.Constraints.newTaggedFieldsConstraint
import ru.pelraro.util.log.FilteringStrategy.Constraint
import ru.pelraro.util.log.Formats

class LogFilterSettings {

    /**
     * Adding a constraint equal to one already present leaves the set unchanged, and iteration
     * does not follow insertion order.
     */
    private val constraints = HashSet<Constraint>()

    fun addConstraint(constraint: Constraint) {
        constraints.add(constraint)
    }

    /**
     * The parameter shadows the field of the same name: forEach walks the argument, and
     * addConstraint writes into the field.
     */
    fun addConstraints(constraints: Collection<Constraint>) {
        constraints.forEach { addConstraint(it) }
    }

    /**
     * Returns the backing set itself rather than a copy, so constraints added later show through a
     * previously returned collection.
     */
    fun getConstraints(): Collection<Constraint> {
        return constraints
    }

    companion object {
        @JvmStatic
        val default: LogFilterSettings
            get() {
                // Built anew on every read of default, so changes made to one returned instance do
                // not reach later ones.
                val settings = LogFilterSettings()
                // masks e-mail addresses, keeping the first three characters of the local part
                settings.addConstraint(newRegexpConstraint("(%\\w{2}|\\W|^)((?:[\\w\\-.]|%2[Dd]){3})([\\w\\-.]|%2[Dd])+(40|%40|@)([\\w\\-]+(?:(?:\\.?\\n)|(?:\\.[A-Za-z]+)+))", "$1$2***$4$5"))
                // masks e-mail addresses with a short local part
                settings.addConstraint(newRegexpConstraint("(%\\w{2}|\\W|^)((?:[\\w\\-.]|%2[Dd])?)([\\w\\-.]|%2[Dd]){1,2}(40|%40|@)([\\w\\-]+(?:(?:\\.?\\n)|(?:\\.[A-Za-z]+)+))", "$1$2***$4$5"))
                // The order of these calls does not shape the result, since the HashSet keeps no
                // order.
                settings.addConstraints(folderLoginConstraints)
                settings.addConstraints(sensitiveFieldConstraints)
                settings.addConstraints(paramNameConstraints)
                settings.addConstraint(GetCaptchaRequest.getConstraint())
                settings.addConstraint(HttpsAuthorizeLoginCommand.getConstraint())
                settings.addConstraints(AuthorizeRequestCommand.getConstraints())
                settings.addConstraints(MpopTokenRequest.getConstraints())
                settings.addConstraints(OAuth2Helper.getConstraints())
                settings.addConstraints(LegacyMpopSession.getConstraints())
                settings.addConstraints(TokenParser.getConstraints())
                settings.addConstraint(CachingAccountManagerWrapper.getUserPasswordConstraint())
                return settings
            }

        /**
         * For each tag, every field name yields three matchers (JSON, URL and string-encoded
         * JSON). The whole list is then wrapped twice, once as a tagged-fields constraint and once
         * as a log-builder-object-fields constraint. Example: SendMessagePersistParamsImpl with
         * three fields gives nine matchers inside two returned constraints.
         */
        private fun buildConstraints(fieldsToFilter: Map<String, List<String>>, fullHide: Boolean = false): List<Constraint> {
            val res: MutableList<Constraint> = ArrayList()
            for ((key, value) in fieldsToFilter) {
                val constraints: MutableList<Constraint> = ArrayList()
                for (item in value) {
                    constraints.add(newConfigurableParamNamedConstraint(Formats.newJsonFormat(item), fullHide))
                    constraints.add(newConfigurableParamNamedConstraint(Formats.newUrlFormat(item), fullHide))
                    constraints.add(newConfigurableParamNamedConstraint(Formats.newStringEncodedJsonFormat(item), fullHide))
                }
                res.add(newTaggedFieldsConstraint(key, constraints))
                res.add(newLogBuilderObjectFieldsConstraint(key, constraints))
            }
            return res
        }

        /**
         * Passes fullHide as true, unlike the other groups, which use the default false.
         */
        private val folderLoginConstraints: List<Constraint>
            get() = buildConstraints(mapOf("FolderLoginCommandImpl" to listOf("folder_password")), true)

        /**
         * Seven tags, so buildConstraints returns fourteen constraints here.
         */
        private val sensitiveFieldConstraints: List<Constraint>
            get() = buildConstraints(mapOf("MailMessage" to listOf("subject"),
                    "MailBoxFolder" to listOf("name"),
                    "SendMessagePersistParamsImpl" to listOf("messageBodyHtml", "messageBodyPlain", "subject"),
                    "MailApp:Portal:Calendar:CalendarJsBridge" to listOf("title", "name", "description"),
                    "MailApp:Portal:Cloud:AuthInterceptor" to listOf("url"),
                    "BaseFoldersListAdapter" to listOf("name"),
                    "RbPubNativeCommand" to listOf("title", "description",
                            "icon", "url", "inject_fail", "request_timeout_fail", "external_provider_error",
                            "trackingLink")))

        private val paramNameConstraints: List<Constraint>
            get() {
                // 21 names at three formats each give 63 constraints that match by parameter name
                // and are not bound to a tag.
                val sensitiveParams = listOf("html", "text", "text_quoted",
                        "mSubject", "subject", "mSnippet", "snippet", "sign", "sign_html",
                        "Name", "name", "first", "last",
                        "first_name", "last_name", "nick", "display_name",
                        "download", "title", "description", "folder_password"
                )
                val constraints: MutableList<Constraint> = java.util.ArrayList()
                for (sensitiveParam in sensitiveParams) {
                    constraints.add(newParamNamedConstraint(Formats.newJsonFormat(sensitiveParam)))
                    constraints.add(newParamNamedConstraint(Formats.newStringEncodedJsonFormat(sensitiveParam)))
                    constraints.add(newParamNamedConstraint(Formats.newUrlFormat(sensitiveParam)))
                }

                return constraints
            }
    }
}
