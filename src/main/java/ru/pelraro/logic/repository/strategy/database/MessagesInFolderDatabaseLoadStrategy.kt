/*
 * Loads the messages of one folder, addressed by a Long container id, from the local database. A
 * caller asks createLoadCommand for a LoadMails command and later hands its result to
 * onLoadCompleted.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.LoadMails
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class MessagesInFolderDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<Long> {

    override fun createLoadCommand(loadMailsParams: LoadMailsParams<Long>): Command<*, *> {
        return LoadMails(context, loadMailsParams)
    }

    /**
     * Adds nothing to the DatabaseLoadStrategy default.
     */
    override fun onLoadCompleted(loadMailsParams: LoadMailsParams<Long>, result: Any) {
        super.onLoadCompleted(loadMailsParams, result)
    }

    override fun getContentTypes(): Array<String> {
        // Pairs the directory and single-item mail message types with the folder type.
        return arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message", "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message", MailBoxFolder.CONTENT_TYPE)
    }
}
