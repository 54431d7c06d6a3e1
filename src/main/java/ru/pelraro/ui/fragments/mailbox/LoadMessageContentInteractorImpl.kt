/*
 * Loads message content through DataManager inside an access block from InteractorAccessInvoker
 * and posts the outcome to a channel created by the Interactor base. The thread id is only carried
 * along into each result, so a listener can match a result to its request.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractor.ContentResult

class LoadMessageContentInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) : Interactor(), LoadMessageContentInteractor {

    /**
     * Created once per interactor, so every load posts to this same channel and results of
     * overlapping loads share it.
     */
    private val contentChannel: DataChannel<ContentResult> = createChannel()

    override fun loadMessageContent(messageId: String, threadId: String?) {
        // The lambda's accessor hides the constructor field of the same name, so DataManager
        // receives the one that access supplies.
        accessor.access { accessor ->
            dataManager.loadMailMessageContent(accessor, messageId, { call ->
                call?.call(object : DataManager.GetMailMessageContentListener {
                    override fun onMailMessageContentLoaded(mailMessageContent: MailMessageContent) {
                        contentChannel.post(ContentResult.Success(mailMessageContent, threadId))
                    }

                    override fun onError() {
                        contentChannel.post(ContentResult.Fail(messageId, threadId))
                    }
                })
            }, RequestInitiator.STANDARD, SelectMailContent.ContentType.EMPTY)
        }
    }

    override fun getContentChannel(): DataChannel<ContentResult> {
        return contentChannel
    }
}
