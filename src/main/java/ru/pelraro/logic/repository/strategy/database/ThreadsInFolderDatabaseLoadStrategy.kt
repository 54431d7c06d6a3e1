/*
 * Loads the thread representations of one folder, addressed by a Long id, from the local database
 * through a LoadThreadRepresentations command. onLoadCompleted keeps the DatabaseLoadStrategy
 * default.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.LoadThreadRepresentations
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.Command

class ThreadsInFolderDatabaseLoadStrategy(private val context: Context) : DatabaseLoadStrategy<Long> {

    override fun createLoadCommand(loadMailsParams: LoadMailsParams<Long>): Command<*, *> {
        return LoadThreadRepresentations(context, loadMailsParams)
    }

    override fun onLoadCompleted(loadMailsParams: LoadMailsParams<Long>, result: Any) {
        super.onLoadCompleted(loadMailsParams, result)
    }

    override fun getContentTypes(): Array<String> {
        // Thread representation types take the place of the message types that the message
        // strategies return; the folder type stays.
        return arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_thread_representation", "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_thread_representation", MailBoxFolder.CONTENT_TYPE)
    }
}
