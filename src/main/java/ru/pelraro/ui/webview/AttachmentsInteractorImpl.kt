/*
 * Loads a mail message's content and publishes either success or failure on the result channel.
 * loadAttach runs inside the access invoker and hands loadMailMessageContent a lambda. That lambda
 * passes the call it receives to loadMailContent, which invokes it with a listener whose callbacks
 * post the results.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class AttachmentsInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) : Interactor(), AttachmentsInteractor {
    /**
     * The channel is created through the Interactor base, and both outcomes of this class are
     * posted to it.
     */
    override val resultChannel: DataChannel<AttachmentsInteractor.Result> = createChannel()

    override fun loadAttach(
        messageId: String,
        pos: Int,
        attachId: String?,
        attachInfo: AttachInformation?
    ) {
        accessor.access {
            // The value supplied by the access invoker is forwarded as the first argument. The
            // request parameters are captured so that the listener can echo them.
            dataManager.loadMailMessageContent(it, messageId,
                { listener ->
                    loadMailContent(
                        pos, attachId, attachInfo, messageId, call = listener
                    )
                },
                RequestInitiator.STANDARD,
                SelectMailContent.ContentType.EMPTY
            )
        }
    }

    private fun loadMailContent(
        pos: Int,
        attachId: String?,
        attachInfo: AttachInformation?,
        messageId: String,
        call: DataManager.Call<DataManager.GetMailMessageContentListener>?
    ) {
        // If the call is null, nothing is invoked and no result is ever posted.
        call?.call(object : DataManager.GetMailMessageContentListener {
            override fun onMailMessageContentLoaded(content: MailMessageContent) {
                // The content is paired with the original pos, attachId and attachInfo so the
                // receiver knows which attachment it was loaded for.
                resultChannel.post(
                    AttachmentsInteractor.Result.Success(
                        content,
                        pos,
                        attachId,
                        attachInfo
                    )
                )
            }

            override fun onError() {
                // On error, only the message id and the request parameters are reported.
                resultChannel.post(
                    AttachmentsInteractor.Result.Fail(
                        messageId,
                        pos,
                        attachId,
                        attachInfo
                    )
                )
            }
        })
    }
}
