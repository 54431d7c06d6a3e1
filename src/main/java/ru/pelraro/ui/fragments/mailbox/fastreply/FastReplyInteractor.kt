package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.march.channel.DataChannel

/**
 * Load results are delivered through loadInfoChannel, not returned from the calls.
 */
interface FastReplyInteractor {
    fun updateReplies(container: ReplyContainer, threadId: String?)

    fun loadWithMessageId(msgId: String, threadId: String?)

    fun clear()

    val loadInfoChannel: DataChannel<FastReplyLoadInfo>
}
