/*
 * Publishes the contacts export flag from the app configuration as a boolean variable for the
 * "/contact_export_is_enabled" path.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator
import java.util.regex.Matcher

class ContactExportIsEnabledParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(matcher: Matcher?): Variable? {
        // The repository is located and the configuration is read on every call, so a
        // configuration change shows up the next time the variable is evaluated.
        return BooleanVariable(Locator.locate(context, ConfigurationRepository::class.java)
                .getConfiguration()
                .contactsExportConfig
                .isEnabled)
    }

    companion object {
        private const val PATTERN = "/contact_export_is_enabled"
    }
}
