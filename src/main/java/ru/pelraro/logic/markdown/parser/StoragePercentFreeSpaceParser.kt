/*
 * Computes the free storage as a whole percentage of the total space and returns it as an integer
 * variable.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.logic.markdown.variable.IntegerVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.StorageUtils
import java.util.regex.Matcher

class StoragePercentFreeSpaceParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(matcher: Matcher?): Variable? {
        val total = StorageUtils.getTotalSpace(context)
        // This guard prevents dividing by zero when the total space reads as 0, and returns 0
        // percent.
        return if (total == 0L) {
            IntegerVariable(0)
        } else {
            // Double division followed by toInt truncates. For example, 3 free of 7 total gives
            // 42.857, which becomes 42.
            val percent = StorageUtils.getFreeSpace(context).toDouble() / total * 100
            IntegerVariable(percent.toInt())
        }
    }

    companion object {
        private const val PATTERN = "/storage/free_percent"
    }
}
