/*
 * Exposes the sender string stored in the karma state of the current account as a markdown
 * variable, falling back to "undefined".
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.karma.KarmaManager
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

class BadKarmaSenderEmailParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(matcher: Matcher): Variable? {
        // The inner return exits the function directly. A missing account, a missing karma state
        // for the account name, and a null sender all produce "undefined".
        return account?.let {
           return StringVariable(KarmaManager.from(context).karmaStates[it.name]?.sender ?: UNDEFINED)
        } ?: StringVariable(UNDEFINED)
    }

    companion object {
        private const val PATTERN = "/profile/bad_karma_sender/email"
        private const val UNDEFINED = "undefined"
    }
}
