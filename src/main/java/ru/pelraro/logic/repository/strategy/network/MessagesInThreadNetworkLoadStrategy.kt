/*
 * Builds the network sync for the messages of one thread, addressed by a String container id.
 * createSyncCommand sends an analytics event that StrategyEventEvaluator derives from isRefresh,
 * then returns a thread messages sync command from SyncCommandBuilder bound to the request
 * initiator. The completion handler branches on the same flag.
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

class MessagesInThreadNetworkLoadStrategy(private val context: Context, private val dataManager: CommonDataManager) : NetworkLoadStrategy<String> {

    override fun createSyncCommand(loadMailsParams: LoadMailsParams<String>, requestInitiator: RequestInitiator, isRefresh: Boolean): SyncMailItemsCommand<*, *, *> {
        MailAppDependencies.analytics(context).sendMessageListEventAnalytics(StrategyEventEvaluator().evaluate(isRefresh))
        return SyncCommandBuilder.from(context).withInitiator(requestInitiator).createSyncThreadMessagesCommand(loadMailsParams)
    }

    override fun onSyncCompleted(loadMailsParams: LoadMailsParams<String>, cmd: Command<*, *>, isRefresh: Boolean) {
        // Unlike the folder strategies, a refresh passes the String thread id to updateLoginCache;
        // otherwise only the account's message URI is signalled.
        if (isRefresh) {
            dataManager.updateLoginCache(loadMailsParams.containerId)
        } else {
            dataManager.notifyResourceChanged(MailMessage.getContentUri(loadMailsParams.account))
        }
    }
}
