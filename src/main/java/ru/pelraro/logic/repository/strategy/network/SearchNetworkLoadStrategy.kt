/*
 * Builds the network search sync. When the sync ends, it copies the server item count onto the
 * MailboxSearch container and sends search-result analytics. Unlike the other network strategies,
 * createSyncCommand sends no message-list event and ignores isRefresh, and onSyncCompleted does
 * not branch on that flag. Whatever the command's status, the network timer stops and the
 * account's message URI is signalled.
 */
package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.CheckNewBase
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.content.impl.SearchResultAnalytic
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor

class SearchNetworkLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : NetworkLoadStrategy<MailboxSearch> {

    override fun createSyncCommand(loadMailsParams: LoadMailsParams<MailboxSearch>, requestInitiator: RequestInitiator, isRefresh: Boolean): SyncMailItemsCommand<*, *, *> {
        return SyncCommandBuilder.from(context).withInitiator(requestInitiator).createSyncSearchCommand(loadMailsParams)
    }

    override fun onSyncCompleted(loadMailsParams: LoadMailsParams<MailboxSearch>, cmd: Command<*, *>, isRefresh: Boolean) {
        // Only an OK status is read; any other status goes straight to the timer stop and the
        // change signal.
        if (cmd.result is CommandStatus.OK<*>) {
            // Unchecked cast: the OK data is taken to be a ResultCheckNewHolder, and data of any
            // other class throws ClassCastException.
            val resultHolder = (cmd.result as CommandStatus.OK<*>).data as CheckNewBase.ResultCheckNewHolder<*, MailboxSearch>
            // Only the first item is read; a check that reached no server (offline) brings none.
            resultHolder.items.firstOrNull()?.let { searchResult ->
                loadMailsParams.containerId.serverItemsCount = searchResult.getServerItemsCount()
                SearchResultAnalytic(searchResult).sendAnalytics(context)
            }
        }
        // Runs after both branches, so the search network timer stops on failure too.
        PerformanceMonitor.from(context).searchNetworkTimer.stop()
        dataManager.notifyResourceChanged(MailMessage.getContentUri(loadMailsParams.account))
    }
}
