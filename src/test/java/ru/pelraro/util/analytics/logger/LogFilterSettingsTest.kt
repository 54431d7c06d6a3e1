/*
 * Folds every constraint of the default log filter settings over a sign-in query string, each
 * output feeding the next, and checks that the password, captcha and Mpop values no longer appear.
 */
package ru.pelraro.util.analytics.logger

import org.junit.Assert.assertFalse
import org.junit.Test

class LogFilterSettingsTest {

    @Test
    fun defaultSettingsHideSignInSecrets() {
        val line = "Login=user&Password=s3cret&captcha=x7q9&Mpop=m0p0p"
        val filtered = LogFilterSettings.default.getConstraints().fold(line) { text, constraint -> constraint.apply(text) }
        assertFalse(filtered, filtered.contains("s3cret"))
        assertFalse(filtered, filtered.contains("x7q9"))
        assertFalse(filtered, filtered.contains("m0p0p"))
    }
}
