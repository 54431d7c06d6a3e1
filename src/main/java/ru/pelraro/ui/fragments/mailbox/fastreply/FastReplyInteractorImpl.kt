/*
 * Fetches smart-reply suggestions for a message and publishes them with the address the reply
 * should come from. `load` asks `DataManager` for replies, passing this object as the listener.
 * When suggestions arrive, `onSmartReplyReceived` runs a `SmartSenderFetcher` and posts a
 * `FastReplyLoadInfo` on `loadChannel` only after the sender is resolved. `loadByMessageId` first
 * loads the message content to build a `ReplyContainer` from its `to` and `cc`, then continues
 * through `load`. `reset` posts null to clear the channel.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.cmd.database.SelectMailContent
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.data.entities.SmartReplyInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log

class FastReplyInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor
) : Interactor(), FastReplyInteractor, DataManager.SmartReplyListener {

    /**
     * Carries the latest result to observers. A null value is the cleared state posted by `reset`.
     */
    override val loadChannel: DataChannel<FastReplyLoadInfo?> = createChannel()

    /**
     * Called by `DataManager`, because `load` registers this object as the `SmartReplyListener`.
     * Resolving the sender may need further asynchronous loads, so the post happens later inside
     * the fetcher's callback.
     */
    override fun onSmartReplyReceived(
        container: ReplyContainer,
        replyInfo: SmartReplyInfo
    ) {
        accessor.access { session ->
            val fetcher = SmartSenderFetcher(dataManager, container) { sender ->
                loadChannel.post(
                    FastReplyLoadInfo(
                        msgId = container.msgId,
                        messageInfo = replyInfo,
                        sender = sender
                    )
                )
            }
            fetcher.prepareContainer(session)
        }
    }

    override fun load(container: ReplyContainer, threadId: String?) {
        accessor.access {
            // A known thread gets a direct request for replies. Without a thread id, the code
            // subscribes, and replies arrive whenever `DataManager` delivers them.
            if (threadId != null) {
                dataManager.requestSmartReplies(container, threadId, this)
            } else {
                dataManager.subscribeSmartReplies(container, this)
            }
        }
    }

    /**
     * The callback forwards the call to `requestMessageContent`, which turns the loaded recipients
     * into a `ReplyContainer` and re-enters `load` with the same `threadId`.
     */
    override fun loadByMessageId(msgId: String, threadId: String?) {
        accessor.access { session ->
            dataManager.loadMailMessageContent(
                session,
                msgId,
                DataManager.Callback<DataManager.GetMailMessageContentListener> { call ->
                    requestMessageContent(msgId, this, threadId, call)
                },
                RequestInitiator.STANDARD,
                SelectMailContent.ContentType.EMPTY
            )
        }
    }

    override fun reset() {
        loadChannel.post(null)
    }

    companion object {
        private val log = Log.getLog(FastReplyInteractorImpl::class.java)

        @JvmStatic
        fun requestMessageContent(
            msgId: String,
            impl: FastReplyInteractorImpl,
            threadId: String?,
            call: DataManager.Call<DataManager.GetMailMessageContentListener>?
        ) {
            // A null call makes this a no-op. On a load error, only a log line is written, so
            // nothing reaches `loadChannel`.
            call?.call(
                object : DataManager.GetMailMessageContentListener {
                    override fun onMailMessageContentLoaded(content: MailMessageContent) {
                        impl.load(ReplyContainer(msgId, content.to, content.cc), threadId)
                    }

                    override fun onError() {
                        log.e("error while loading mailmessage")
                    }
                }
            )
        }
    }
}
