/*
 * Checks the masking that LogFilter and Constraints do on literal strings. A named value in JSON,
 * in URL parameters or in backslash-escaped JSON becomes "***", and it can keep its first
 * character. The format-violation constraint leaves text alone when the secret sits under the
 * allowed token parameter, and masks it in text without that parameter.
 */
package ru.pelraro.util.log

import org.junit.Assert.assertEquals
import org.junit.Test

class SensitiveLogFilterTest {

    @Test
    fun masksJsonAndUrlParameterValues() {
        val filter = LogFilter(Formats.newJsonFormat("token"), Formats.newUrlFormat("Mpop"))
        assertEquals("{\"token\":\"***\",\"a\":\"b\"}", filter.filter("{\"token\":\"abc\",\"a\":\"b\"}"))
        assertEquals("x=1&Mpop=***&y=2", filter.filter("x=1&Mpop=secret&y=2"))
        // A parameter at the very start with no "&" after it is masked as well.
        assertEquals("Mpop=***", filter.filter("Mpop=secret"))
    }

    @Test
    fun masksEscapedJsonAndKeepsFirstCharWhenAsked() {
        val escaped = Constraints.newParamNamedConstraint(Formats.newStringEncodedJsonFormat("pwd"))
        assertEquals("{\\\"pwd\\\":\\\"***\\\"}", escaped.apply("{\\\"pwd\\\":\\\"qwerty\\\"}"))
        val firstChar = Constraints.newConfigurableParamNamedConstraint(Formats.newJsonFormat("login"), true)
        // With true, the value's first character is kept, so "user" becomes "u***".
        assertEquals("\"login\":\"u***\"", firstChar.apply("\"login\":\"user\""))
    }

    @Test
    fun valueOutsideItsAllowedFormatIsMasked() {
        val violation = Constraints.newFormatViolationConstraint("s3cret", Formats.newUrlFormat("token"))
        // The text is unchanged even though the secret also appears under "q", because the token
        // parameter holds it.
        assertEquals("token=s3cret&q=s3cret", violation.apply("token=s3cret&q=s3cret"))
        assertEquals("sent *** to server", violation.apply("sent s3cret to server"))
    }
}
