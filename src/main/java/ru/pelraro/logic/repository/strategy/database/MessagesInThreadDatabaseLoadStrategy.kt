/*
 * Loads the messages of one thread, addressed by a String container id, from the local database
 * through a LoadThreadMessages command. onLoadCompleted keeps the DatabaseLoadStrategy default.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.LoadThreadMessages
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class MessagesInThreadDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<String> {

    override fun createLoadCommand(loadMailsParams: LoadMailsParams<String>): Command<*, *> {
        return LoadThreadMessages(context, loadMailsParams)
    }

    override fun onLoadCompleted(loadMailsParams: LoadMailsParams<String>, result: Any) {
        super.onLoadCompleted(loadMailsParams, result)
    }

    override fun getContentTypes(): Array<String> {
        // Lists the same three types as the folder message strategy: both mail message forms plus
        // the folder type.
        return arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message","vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message", MailBoxFolder.CONTENT_TYPE)
    }
}
