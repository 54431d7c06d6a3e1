package ru.pelraro.logic.repository.strategy.network

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.cmd.SyncMailItemsCommand
import ru.pelraro.mailbox.cmd.Command

/**
 * How a mails list of one kind is synchronized with the server, and what follows the sync.
 */
interface NetworkLoadStrategy<ID> {

    fun createSyncCommand(
        loadMailsParams: LoadMailsParams<ID>,
        requestInitiator: RequestInitiator,
        isRefresh: Boolean
    ): SyncMailItemsCommand<*, *, *>

    fun onSyncCompleted(loadMailsParams: LoadMailsParams<ID>, cmd: Command<*, *>, isRefresh: Boolean)
}
