/*
 * Runs a local search in the database. After it finishes, the strategy records the found count on
 * the MailboxSearch held as the container id, stops the search load timer and signals a change on
 * the account's mail message URI.
 */
package ru.pelraro.logic.repository.strategy.database

import android.content.Context
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.SearchLocalCommand
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

class SearchDatabaseLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : DatabaseLoadStrategy<MailboxSearch> {

    override fun createLoadCommand(loadMailsParams: LoadMailsParams<MailboxSearch>): Command<*, *> {
        return SearchLocalCommand(context, loadMailsParams)
    }


    override fun onLoadCompleted(loadMailsParams: LoadMailsParams<MailboxSearch>, result: Any) {
        // The cast assumes the command result is an AsyncDbHandler.CommonResponse; any other type
        // throws ClassCastException.
        val response = result as AsyncDbHandler.CommonResponse<*, *>
        // On a failed search, the earlier loadedItemsCount stays, but the timer stop and the
        // change signal below still run.
        if (!response.hasException()) {
            loadMailsParams.containerId.loadedItemsCount = response.count
        }
        PerformanceMonitor.from(context).searchLoadTimer.stop()
        dataManager.notifyResourceChanged(MailMessage.getContentUri(loadMailsParams.account))
    }

    override fun getContentTypes(): Array<String> {
        return arrayOf("vnd.android.cursor.dir/vnd.com.my.mailbox.content.mail_message", "vnd.android.cursor.item/vnd.com.my.mailbox.content.mail_message")
    }
}
