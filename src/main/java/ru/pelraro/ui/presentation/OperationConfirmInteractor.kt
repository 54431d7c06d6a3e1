/*
 * Declares the confirm-screen contract: three channels carry the message counts, the sender names
 * and the operation outcome, filled after calling loadInitialData or confirmOperation.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel

interface OperationConfirmInteractor {

    val messageCountChannel: DataChannel<Result<MessageCountInfo, Unit>>

    val senderNamesChannel: DataChannel<Result<Array<String>, Unit>>

    val operationResultChannel: DataChannel<Result<Unit, Unit>>

    fun loadInitialData()

    fun confirmOperation(needRemoveMessages: Boolean)
}
