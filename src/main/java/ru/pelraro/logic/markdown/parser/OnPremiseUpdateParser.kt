/*
 * Compares the stored on-premise build number against a fixed threshold and returns a boolean
 * variable. The result is false when there is no current token or no stored build number.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.DynamicHostProviderSharedPreferences
import java.util.regex.Matcher

class OnPremiseUpdateParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable {
        return CommonDataManager.getInstance(context).currentToken?.let {
            val onPremiseBuildNumber = DynamicHostProviderSharedPreferences(context).getBuildNumber()
            // The comparison is strict, so a build number equal to 39591 gives false. The token is
            // checked only for presence and is not passed to the preferences.
            onPremiseBuildNumber?.let { BooleanVariable(it > 39591) } ?: BooleanVariable(false)
        } ?: BooleanVariable(false)
    }

    companion object {
        private const val PATTERN = "/is_onpremise_app_old"
    }
}
