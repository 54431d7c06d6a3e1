/*
 * Asks the located PortalManager whether the portal is enabled and exposes the answer as a boolean
 * variable under "/ui/portal_enabled".
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.portal.PortalManager
import ru.pelraro.utils.Locator
import java.util.regex.Matcher

internal class PortalEnabledParser(context: Context)
    : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable? {
        // The manager is looked up on every call through Locator.from(context). The matcher is
        // unused.
        val portalManager = Locator.from(context)
                .locate(PortalManager::class.java)

        val isPortalEnabled = portalManager.isPortalEnabled()
        return BooleanVariable(isPortalEnabled)
    }

    companion object {
        private const val PATTERN = "/ui/portal_enabled"
    }

}
