/*
 * Checks whether the theme picker feature is enabled for the current login and returns the answer
 * as a boolean variable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

/**
 * Silences deprecation warnings for the feature check below.
 */
@Suppress("DEPRECATION")
internal class ThemeFeatureEnabledParser(private val appContext: Context)
    : RegexVariableParser(PATTERN) {

    override fun createVariable(matcher: Matcher?): Variable {
        val commonDataManager = CommonDataManager.getInstance(appContext)
        // currentToken may be null and is passed to checkFeatureForLogin as is, without a fallback
        // here.
        val login = commonDataManager.currentToken
        return BooleanVariable(
                commonDataManager.checkFeatureForLogin(login, MailFeature.themePicker, appContext)
        )
    }

    companion object {
        private const val PATTERN = "/ui/themes/available"
    }

}
