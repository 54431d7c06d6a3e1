/*
 * Reports whether system contacts can be backed up, as a boolean variable for the
 * "/system_contact_upload_is_granted" path.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import ru.pelraro.addressbook.backup.SystemContactsBackuperFactory
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator
import java.util.regex.Matcher

internal class UploadSystemContactsParser(context: Context) : RegexParserWithContext(Pattern, context) {
    override fun createVariable(regexMatcher: Matcher?): Variable? {
        // The located factory builds a new backuper on each evaluation, and canBackup is asked of
        // that fresh instance, so the answer is never cached.
        val canBackupContacts = Locator
                .locate(context, SystemContactsBackuperFactory::class.java)
                .create()
                .canBackup()
        return BooleanVariable(canBackupContacts)
    }

    companion object {
        private const val Pattern = "/system_contact_upload_is_granted"
    }
}
