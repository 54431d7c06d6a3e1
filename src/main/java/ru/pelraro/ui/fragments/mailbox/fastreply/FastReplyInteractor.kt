package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.march.channel.DataChannel

/**
 * Load results are delivered through loadChannel, not returned from the calls.
 */
interface FastReplyInteractor {
    fun load(container: ReplyContainer, threadId: String?)

    fun loadByMessageId(msgId: String, threadId: String?)

    fun reset()

    val loadChannel: DataChannel<FastReplyLoadInfo?>
}
