/*
 * Loads the sender names and the message and sender counts for the mails and threads selected by
 * an EditOperation, then runs that operation once the user confirms. Each DataManager call runs
 * inside accessor.access, which supplies the holder argument. Results come back through
 * DataManager.Callback objects whose lambdas invoke the returned Call with this interactor as
 * listener. The listener methods then post a success, error or completion Result on the matching
 * channel. The companion functions let outside callers feed a Call into those same private
 * callbacks.
 */
package ru.pelraro.ui.presentation

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class OperationConfirmInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker,
    private val operation: EditOperation,
    private val isNewslettersOnly: Boolean
) : Interactor(), OperationConfirmInteractor, DataManager.SenderNamesLoadListener, DataManager.MessagesCountLoadListener, DataManager.OnCompleteListener {

    // Each callback hands the finished call back to this interactor as its listener
    private val senderNamesCallback: DataManager.Callback<DataManager.SenderNamesLoadListener> =
        DataManager.Callback { call -> call?.call(this) }

    private fun countMessages() {
        accessor.access { holder ->
            dataManager.loadMessagesCount(
                holder,
                operation.editorFactory.mailsIds,
                operation.editorFactory.threadsIds,
                isNewslettersOnly,
                messagesCountCallback
            )
        }
    }

    private fun loadSenderNames() {
        accessor.access { holder ->
            dataManager.loadSenderNames(
                holder,
                operation.editorFactory.mailsIds,
                operation.editorFactory.threadsIds,
                senderNamesCallback
            )
        }
    }

    /**
     * Both numbers are wrapped together, so 3 senders and 12 messages post
     * success(MessageCountInfo(3, 12)).
     */
    override fun onMessagesCountLoaded(sendersCount: Int, messagesCount: Int) {
        messageCountChannel.post(Result.success(MessageCountInfo(sendersCount, messagesCount)))
    }

    /**
     * The error side of these Results is Unit, so failures carry no detail.
     */
    override fun onMessagesCountError() {
        messageCountChannel.post(Result.error())
    }

    /**
     * Properties initialize in declaration order, but countMessages only reads this callback after
     * construction, so it is already set.
     */
    private val messagesCountCallback: DataManager.Callback<DataManager.MessagesCountLoadListener> =
        DataManager.Callback { call -> call?.call(this) }

    private val onCompleteCallback: DataManager.Callback<DataManager.OnCompleteListener> =
        DataManager.Callback { call -> call?.call(this) }

    override fun onSenderNamesLoaded(senderNames: Array<String>) {
       senderNamesChannel.post(Result.success(senderNames))
    }

    override val senderNamesChannel: DataChannel<Result<Array<String>, Unit>> = createChannel()

    override val messageCountChannel: DataChannel<Result<MessageCountInfo, Unit>> = createChannel()

    override val operationResultChannel: DataChannel<Result<Unit, Unit>> = createChannel()

    /**
     * The operation runs through the accessor and reports back via onCompleteCallback to
     * onCompleted.
     */
    override fun confirmOperation(needRemoveMessages: Boolean) {
        accessor.access { holder ->
            operation.execute(dataManager, onCompleteCallback, holder)
        }
        // updateMessagesStatus is called outside accessor.access and gets no holder.
        if (needRemoveMessages) {
            // This line is only reached when needRemoveMessages is true, so the last argument is
            // always true here.
            dataManager.updateMessagesStatus(operation.editorFactory.mailsIds, operation.editorFactory.threadsIds, needRemoveMessages)
        }
    }

    /**
     * Completion is posted as Result.complete() rather than a success value, since the payload
     * type is Unit.
     */
    override fun onCompleted() {
        operationResultChannel.post(Result.complete())
    }

    override fun onSenderNamesError() {
        senderNamesChannel.post(Result.error())
    }

    /**
     * The sender-name load starts first, then the count; each posts to its own channel.
     */
    override fun loadInitialData() {
        loadSenderNames()
        countMessages()
    }

    companion object {
        @JvmStatic fun dispatchMessagesCountCall(
            interactor: OperationConfirmInteractorImpl,
            call: DataManager.Call<DataManager.MessagesCountLoadListener>?
        ) = interactor.messagesCountCallback.handle(call)

        @JvmStatic fun dispatchOnCompleteCall(
            interactor: OperationConfirmInteractorImpl,
            call: DataManager.Call<DataManager.OnCompleteListener>?
        ) = interactor.onCompleteCallback.handle(call)

        @JvmStatic fun dispatchSenderNamesCall(
            interactor: OperationConfirmInteractorImpl,
            call: DataManager.Call<DataManager.SenderNamesLoadListener>?
        ) = interactor.senderNamesCallback.handle(call)
    }
}
