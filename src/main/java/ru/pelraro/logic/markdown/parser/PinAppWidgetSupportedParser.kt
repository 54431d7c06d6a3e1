/*
 * Reports whether the launcher can pin an app widget, as a boolean variable.
 */
package ru.pelraro.logic.markdown.parser

import android.appwidget.AppWidgetManager
import android.content.Context
import android.os.Build
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

class PinAppWidgetSupportedParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable? {
        // The && short-circuits. isRequestPinAppWidgetSupported exists only from API 26 (O), so
        // the SDK check must come first, and older devices get false without calling it.
        return BooleanVariable(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported)
    }

    companion object {
        private const val PATTERN = "/pin_app_widget_supported"
    }
}
