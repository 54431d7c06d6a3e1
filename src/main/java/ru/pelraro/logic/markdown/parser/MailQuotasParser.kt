/*
 * Computes the percentage of mailbox quota used for the current token from quota values in shared
 * preferences, and returns 0 when there is no token or either value is unknown.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

class MailQuotasParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(regexMatcher: Matcher?): Variable {
        val result: Int = CommonDataManager.getInstance(context).currentToken?.let {
            val quotasStorage = SharedPrefMailQuotasStorage(context, it)
            val total = quotasStorage.getTotal()
            val used = quotasStorage.getUsed()
            // -1 marks a total or used value that has not been stored, and either one forces the
            // result to 0.
            if (total != -1 && used != -1) {
                // Integer math truncates. For example, used 750 and total 1000 gives 75, and used
                // 999 gives 99900 / 1000 = 99.
                100 * used / total
            } else {
                0
            }
        } ?: 0
        return IntegerVariable(result)
    }

    companion object {
        private const val PATTERN = "/profile/box_quotas"
    }
}
