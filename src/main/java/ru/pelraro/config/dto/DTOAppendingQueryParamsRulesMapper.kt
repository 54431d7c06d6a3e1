/*
 * Compiles each appending-query-params rule DTO into an AppendingQueryParamsRuleImpl that holds a
 * precompiled regex, and returns the results as a read-only list. A rule whose pattern fails to
 * compile is logged and dropped, and the others keep their input order. The Impl class exposes its
 * constructor fields under the interface's property names and defines value equality over them.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration.AppendingQueryParamsRule
import ru.pelraro.mailapp.DTOConfiguration.Config.AppendingQueryParamsRule as DTOAppendingQueryParamsRule
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOAppendingQueryParamsRulesMapper", logLevel = Level.D)
internal class DTOAppendingQueryParamsRulesMapper : DTOMapper<List<DTOAppendingQueryParamsRule>,
        List<AppendingQueryParamsRule>> {

    companion object {
        private val log: Log = Log.getLog(DTOAppendingQueryParamsRulesMapper::class.java)
    }

    override fun map(from: List<DTOAppendingQueryParamsRule>): List<AppendingQueryParamsRule> {
        val list = mutableListOf<AppendingQueryParamsRule>()
        from.forEach {
            // Only PatternSyntaxException is caught, so a bad regex skips just this rule while any
            // other exception still propagates.
            try {
                list.add(AppendingQueryParamsRuleImpl(
                        it.name,
                        it.requiredAttributes.toSet(),
                        Pattern.compile(it.urlValidationPattern),
                        it.targetUrlLocation,
                        it.queryParams
                ))
            } catch (pse: PatternSyntaxException) {
                log.e("Parsing regex field failed!", pse)
            }
        }
        // Wrapping keeps callers from modifying the result. An empty input yields an empty list.
        return Collections.unmodifiableList(list)
    }

    /**
     * Properties are plain getters over constructor fields. For example, urlPrefix returns
     * targetUrlLocation and paramNames returns requiredAttributes.
     */
    internal class AppendingQueryParamsRuleImpl(
            override val name: String,
            private val requiredAttributes: Set<String>,
            private val urlValidationPattern: Pattern,
            private val targetUrlLocation: String,
            private val queryParams: Map<String, String>
    ) : AppendingQueryParamsRule {

        override val urlPrefix: String
            get() = targetUrlLocation

        override val urlRegex: Pattern
            get() = urlValidationPattern

        override val paramNames: Set<String>
            get() = requiredAttributes

        override val params: Map<String, String>
            get() = queryParams

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppendingQueryParamsRuleImpl) return false

            if (name != other.name) return false
            if (!paramNames.equals(other.paramNames)) return false
            // Pattern uses identity equality, so two rules compare equal here only if they share
            // the same compiled Pattern instance. map compiles a new Pattern for every rule, so
            // two rules built from the same regex text are not equal.
            if (urlRegex != other.urlRegex) return false
            if (urlPrefix != other.urlPrefix) return false
            if (!params.equals(other.params)) return false

            return true
        }

        /**
         * Combines the same five fields that equals compares, using the usual 31 multiplier, so
         * equal objects produce equal hashes.
         */
        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + requiredAttributes.hashCode()
            result = 31 * result + urlValidationPattern.hashCode()
            result = 31 * result + targetUrlLocation.hashCode()
            result = 31 * result + queryParams.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppendingQueryParamsRuleImpl(" +
                    "name=$name, " +
                    "requiredAttributes=$requiredAttributes, " +
                    "urlValidationPattern=$urlValidationPattern, " +
                    "targetUrlLocation=$targetUrlLocation, " +
                    "queryParams=$queryParams)"
        }
    }
}
