/*
 * Turns the current dark mode state, as DarkThemeUtils reports it, into a boolean variable for the
 * "/ui/nightmode/enabled" path.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.DarkThemeUtils
import java.util.regex.Matcher

internal class DarkThemeEnabledParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(matcher: Matcher): Variable? {
        return BooleanVariable(DarkThemeUtils.isDarkMode(context))
    }

    companion object {
        private const val PATTERN = "/ui/nightmode/enabled"
    }

}
