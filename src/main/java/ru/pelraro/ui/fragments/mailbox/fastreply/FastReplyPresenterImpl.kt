/*
 * Forwards smart-reply requests and resets to the interactor made by the factory, logging each
 * request. Loaded results are relayed from the interactor's channel to the listener passed in.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FastReplyPresenter")
class FastReplyPresenterImpl(
    private val replyLoadedListener: FastReplyPresenter.SmartReplyLoadedListener,
    interactorFactory: InteractorFactory
) : FastReplyPresenter {

    private val interactor = interactorFactory.createFastReplyInteractor()

    init {
        // Registered in `init` so results are forwarded from construction onward. The `let` skips
        // the null that `reset` posts, so the listener is called only with loaded replies and is
        // never told about a reset.
        interactor.loadChannel.observe { info ->
            info?.let {
                // Replies are joined with "; ", so two replies "Yes" and "No" log as "Yes; No".
                log.i("Replies loaded for ${it.msgId}: ${it.messageInfo.replies.joinToString("; ")}")
                replyLoadedListener.onRepliesLoaded(it.msgId, it.messageInfo, it.sender)
            }
        }
    }

    override fun reset() {
        interactor.reset()
    }

    override fun load(container: ReplyContainer, threadId: String?) {
        log.i("Request load smart reply for msgId = ${container.msgId} in thread = $threadId")
        interactor.load(container, threadId)
    }

    override fun loadByMessageId(msgId: String, threadId: String?) {
        log.i("Request load smart reply for msgId = $msgId in thread = $threadId")
        interactor.loadByMessageId(msgId, threadId)
    }

    companion object {
        private val log: Log = Log.getLog(FastReplyPresenter::class.java)
    }
}
