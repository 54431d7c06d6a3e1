/*
 * Reports whether the mail cache holds any folder that is not a system folder. The result is a
 * boolean variable when an account exists, and the string "undefined" otherwise.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.StringVariable
import ru.pelraro.logic.markdown.variable.Variable
import java.util.regex.Matcher

class HasCustomUserFolderParser(context: Context) : RegexParserWithContext(PATTERN, context) {

    override fun createVariable(matcher: Matcher): Variable? {
        return account?.let {
            // The account is checked only for presence. The folder list is every folder in the
            // shared mail cache.
            val mailboxFolders: List<MailBoxFolder> = CommonDataManager.getInstance(context)
                    .mailCache
                    .folders
                    .all
            // An empty folder list gives false, so the variable type depends only on whether there
            // is an account.
            BooleanVariable(mailboxFolders.any { !it.isSystem })
        } ?: StringVariable(UNDEFINED)
    }

    companion object {
        private const val PATTERN = "/profile/has_custom_folders"
        private const val UNDEFINED = "undefined"
    }
}
