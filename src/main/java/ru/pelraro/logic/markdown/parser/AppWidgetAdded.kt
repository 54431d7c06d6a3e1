/*
 * Reports whether the portal widget has been added, as a boolean markdown variable registered
 * under the "/app_widget_added" path.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.search.portalwidget.PortalWidget
import java.util.regex.Matcher

class AppWidgetAdded(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable? {
        val widget = PortalWidget
        // The regex matcher is ignored, so each evaluation asks PortalWidget afresh and nothing is
        // cached.
        val isAdded = widget.isWidgetAdded(context)
        return BooleanVariable(isAdded)
    }

    companion object {

        const val PATTERN = "/app_widget_added"
    }
}
