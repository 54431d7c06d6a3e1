/*
 * Builds the network sync for the mail entities of one folder, addressed by a Long folder id, and
 * reacts when the sync ends. createSyncCommand first reports a message-list analytics event
 * derived from isRefresh. It then asks SyncCommandBuilder, bound to the request initiator, for a
 * smart sync command. onSyncCompleted gets the same isRefresh flag.
 */
package ru.pelraro.logic.repository.strategy.network

import android.content.Context
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.repository.strategy.StrategyEventEvaluator
import ru.pelraro.logic.sync.SyncCommandBuilder
import ru.pelraro.mailbox.cmd.Command

class MailEntitiesInFolderNetworkLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : NetworkLoadStrategy<Long> {

    override fun createSyncCommand(loadMailsParams: LoadMailsParams<Long>, requestInitiator: RequestInitiator, isRefresh: Boolean): SyncMailItemsCommand<*, *, *> {
        MailAppDependencies.analytics(context).sendMessageListEventAnalytics(StrategyEventEvaluator().evaluate(isRefresh))
        return SyncCommandBuilder.from(context).withInitiator(requestInitiator).createSyncSmartCommand(loadMailsParams)
    }

    override fun onSyncCompleted(loadMailsParams: LoadMailsParams<Long>, cmd: Command<*, *>, isRefresh: Boolean) {
        // A refresh hands the folder id to updateFolderId; any other sync only signals a change on
        // the account's message URI.
        if (isRefresh) {
            dataManager.updateFolderId(loadMailsParams.containerId)
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(loadMailsParams.account))
        }
    }
}
