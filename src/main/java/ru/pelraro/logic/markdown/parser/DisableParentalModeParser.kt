/*
 * Reads the stored parental control "can disable" value for the current account from the account
 * manager and exposes it as a string variable. Any non-empty stored value is passed through
 * unchanged. A missing account, missing user data or an empty string all produce "undefined", and
 * each outcome is logged.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import android.text.TextUtils
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.Locale
import java.util.regex.Matcher

@LogConfig(logTag = "DisableParentalModeParser")
class DisableParentalModeParser(context: Context,
                                private val accountManager: AccountManagerWrapper)
    : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable? {
        // The first let yields null when there is no account, and the chained let then skips
        // straight to the undefined branch.
        account?.let {
            accountManager.getUserData(it, "account_key_parent_control_can_disable")
        }?.let {
            if (!TextUtils.isEmpty(it)) {
                // Uppercasing with Locale.ROOT applies only to the log line and stays the same on
                // every device locale. The returned variable keeps the stored case.
                log.d("Disable parental control is ${it?.uppercase(Locale.ROOT)}")
                return StringVariable(it)
            }
        }
        log.d("Disable parental control is UNDEFINED")
        return StringVariable(UNDEFINED)
    }

    companion object {
        private const val PATTERN = "/parental_control_can_disable"

        private const val UNDEFINED = "undefined"

        private val log: Log = Log.getLog(DisableParentalModeParser::class.java)
    }

}
