/*
 * Resolves the name of the current theme of the active account into a string variable, and uses
 * "default" when there is no account.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.design.DesignManager
import ru.pelraro.logic.design.ThemeManager
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator
import java.util.regex.Matcher

/**
 * Silences deprecation warnings for the theme calls below.
 */
@Suppress("DEPRECATION")
internal class CurrentThemeParser(context: Context)
    : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable? {
        // run uses the account as its receiver, so name is the account name. The return inside it
        // skips the "default" fallback whenever an account is present.
        account?.run {
            val themeManager: ThemeManager = Locator.locate(context, DesignManager::class.java).getThemeManager()
            return StringVariable(themeManager.getCurrentTheme(name))
        }
        return StringVariable("default")
    }

    companion object {
        private const val PATTERN = "/ui/themes/current"
    }

}
