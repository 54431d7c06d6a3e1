/*
 * Builds masking rules that each take a log string and return it with sensitive parts replaced,
 * mostly by "***". Regex rules keep one Matcher per instance and reset it on every call. Format
 * rules wrap a value-capturing regex around a ParamFormat's prefix, symbols and suffix. Tagged
 * rules run a list of child rules in order, but only when trigger text is found. The
 * format-violation rule reuses the format regex to decide whether a known value appears in an
 * allowed shape before it masks that value.
 */
package ru.pelraro.util.log

import android.net.Uri
import ru.pelraro.util.log.FilteringStrategy.Constraint
import ru.pelraro.util.log.Formats.ParamFormat
import java.util.regex.Matcher
import java.util.regex.Pattern

object Constraints {
    const val DEFAULT_REPLACEMENT = "***"

    /**
     * With showFirstChar the first character of the matched value stays visible; see the two
     * replacement strings in FormatConstraint.
     */
    @JvmStatic
    fun newConfigurableParamNamedConstraint(format: ParamFormat, showFirstChar: Boolean = false): Constraint =
        FormatConstraint(format, showFirstChar)

    /**
     * The value is matched as its toString() text and, when applied, also in URI-encoded form.
     */
    @JvmStatic
    fun newFormatViolationConstraint(value: Any, vararg format: ParamFormat): Constraint =
        FormatViolationConstraint(value.toString(), *format)

    /**
     * Child rules run only when the string contains the class name in double quotes, which is how
     * LogBuilder writes keys such as those from addObject.
     */
    @JvmStatic
    fun newLogBuilderObjectFieldsConstraint(className: String, fields: List<Constraint>): Constraint =
        LogBuilderObjectFieldsConstraint(className, fields)

    @JvmStatic
    fun newParamNamedConstraint(format: ParamFormat): Constraint =
        FormatConstraint(format)

    /**
     * The replacement goes to Matcher.replaceAll, so $n and backslashes in it are read as group
     * references and escapes.
     */
    @JvmStatic
    fun newRegexpConstraint(regexp: String, replacement: String): Constraint =
        RegexpConstraint(regexp, replacement)

    @JvmStatic
    fun newTaggedFieldsConstraint(tag: String, fields: List<Constraint>): Constraint =
        TaggedFieldConstraint(tag, fields)

    /**
     * The pattern is matched as literal text, not as a regex.
     */
    @JvmStatic
    fun newTextConstraint(pattern: String): Constraint =
        TextConstraint(pattern)

    /**
     * Holds the replacement text for subclasses, "***" unless another is given.
     */
    abstract class BaseConstraint @JvmOverloads constructor(val replacement: String = DEFAULT_REPLACEMENT) : Constraint {
        abstract override fun apply(src: String): String
    }

    private class FormatConstraint(format: ParamFormat, showFirstChar: Boolean = false) :
        RegexpConstraint(
            getPattern(format),
            if (showFirstChar) REPLACEMENT_WITH_FIRST_CHAR else REPLACEMENT_BASE
        ) {
        companion object {
            /**
             * Keeps groups 1 and 5 and masks the value: with prefix token=, symbols [a-z0-9] and
             * suffix &, "token=abc12&" becomes "token=***&", and the first-char variant gives
             * "token=a***&".
             */
            private const val REPLACEMENT_BASE = "$1***$5"
            private const val REPLACEMENT_WITH_FIRST_CHAR = "$1$3***$5"

            /**
             * Group 2 is the whole value, which FormatViolationConstraint compares with its known
             * value.
             */
            val valueGroupNum: Int
                get() = 2

            // Groups: 1 - prefix, 2 - value, 3 - first char of value, 4 - rest of value, 5 - suffix
            fun getPattern(format: ParamFormat): String =
                "(${format.prefix})((${format.supportedSymbols})(${format.supportedSymbols}*?))(${format.suffix})"
        }
    }

    private class LogBuilderObjectFieldsConstraint(className: String, fields: List<Constraint>) :
        TaggedFieldConstraint(className, fields) {
        /**
         * Overrides the base tag matcher, so apply looks for the quoted class name instead of
         * "/tag:"; className is put into the regex without quoting.
         */
        override val matcher: Matcher =
            Pattern.compile("(\"" + className + "\")").matcher("")
    }

    private open class RegexpConstraint(pattern: String, replacement: String) : BaseConstraint(replacement) {
        private val matcher: Matcher =
            Pattern.compile(pattern).matcher("")

        override fun apply(src: String): String {
            var result = src
            // find() only tests for a match; replaceAll resets the matcher itself and replaces
            // every match, and with no match src comes back unchanged.
            if (matcher.reset(src).find()) {
                result = matcher.replaceAll(replacement)
            }
            return result
        }

        /**
         * Equality and hash use only the pattern text, so rules with the same pattern but
         * different replacements compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other === null || javaClass != other.javaClass) {
                return false
            }

            val constraint = other as RegexpConstraint
            return matcher.pattern().pattern() == constraint.matcher.pattern().pattern()
        }

        override fun hashCode(): Int {
            return matcher.pattern().pattern().hashCode()
        }

        override fun toString(): String {
            return matcher.pattern().pattern()
        }
    }

    private class FormatViolationConstraint(private val value: String, vararg formats: ParamFormat) : Constraint {
        private val matchers = mutableListOf<Matcher>()
        private val encodedVal: String
        private val allowedPatterns: String

        init {
            // Uri.encode percent-encodes reserved characters, e.g. "a b" becomes "a%20b", so the
            // value is also caught in URL-encoded form.
            encodedVal = Uri.encode(value)
            // Text of the allowed shapes, one prefix$valsuffix per format followed by a space; it
            // is used only by toString.
            val allowedPatterns = StringBuilder()
            formats.forEach {
                allowedPatterns
                    .append(it.prefix)
                    .append("\$val")
                    .append(it.suffix)
                    .append(' ')
                val matcher = Pattern.compile(FormatConstraint.getPattern(it))
                    .matcher("")
                matchers.add(matcher)
            }
            this.allowedPatterns = allowedPatterns.toString()
        }

        override fun apply(src: String): String {
            // The raw value is filtered first, then the encoded form is filtered in the result of
            // that first pass.
            var result = filterValueInString(src, value)
            result = filterValueInString(result, encodedVal)
            return result
        }

        private fun filterValueInString(src: String, valueToFilter: String): String {
            // Masks every occurrence unless at least one occurrence sits in an allowed format;
            // with no formats given, nothing is allowed and any occurrence is masked.
            if (src.contains(valueToFilter) && !isSupportedByAnyFormat(src, valueToFilter)) {
                return src.replace(valueToFilter, DEFAULT_REPLACEMENT, false)
            }
            return src
        }

        private fun isSupportedByAnyFormat(src: String, valueToFilter: String): Boolean {
            // A match counts only if its whole value group equals the value; since any is inline,
            // return true leaves the method at once, while false moves on to the next format.
            return matchers.any { matcher ->
                val m = matcher.reset(src)
                while (m.find()) {
                    if (m.group(FormatConstraint.valueGroupNum) == valueToFilter) {
                        return true
                    }
                }
                false
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other === null || FormatViolationConstraint::class.java != other.javaClass) {
                return false
            }
            val that = other as FormatViolationConstraint
            return  matchers == that.matchers && value == that.value
        }

        override fun hashCode(): Int {
            return 31 * matchers.hashCode() + value.hashCode()
        }

        override fun toString(): String {
            return LogBuilder()
                .addString("value", value)
                .addString("allowedFormats", allowedPatterns)
                .build()
        }
    }

    private open class TaggedFieldConstraint(tag: String, private val fields: List<Constraint>) : Constraint {
        /**
         * The tag goes into the regex unquoted between "/" and ":", so the tag user triggers on
         * "/user:".
         */
        protected open val matcher: Matcher = Pattern.compile("(/$tag:)").matcher("")

        override fun apply(src: String?): String {
            // Null input gives an empty string rather than null.
            if (src == null) {
                return ""
            }

            matcher.reset(src)
            var result = src

            // Each child rule gets the previous rule's output, so the order of fields matters;
            // without the tag the string passes through untouched.
            if (matcher.find()) {
                for (constraint in fields) {
                    result = constraint.apply(result)
                }
            }

            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other === null || javaClass != other.javaClass) {
                return false
            }

            val constraint = other as TaggedFieldConstraint
            // Only the trigger pattern is compared, not the child rules.
            return matcher.pattern().pattern() == constraint.matcher.pattern().pattern()
        }

        override fun hashCode(): Int {
            return matcher.pattern().pattern().hashCode()
        }
    }

    private class TextConstraint(private val pattern: String) : BaseConstraint() {
        override fun apply(src: String): String {
            // Replaces every case-sensitive occurrence with "***".
            return src.replace(pattern, replacement, false)
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other === null || TextConstraint::class.java != other.javaClass) {
                return false
            }
            val that = other as TextConstraint
            return pattern == that.pattern
        }

        override fun hashCode(): Int {
            return pattern.hashCode()
        }

        override fun toString(): String {
            return "Restricted value: {$pattern}"
        }
    }
}
