/*
 * Contract for requesting smart replies by container or by message id, and for clearing them;
 * results come back through `SmartReplyLoadedListener` together with the chosen sender.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import ru.pelraro.data.entities.SmartReplyInfo

interface FastReplyPresenter {
    fun load(container: ReplyContainer, threadId: String?)

    fun loadByMessageId(msgId: String, threadId: String?)

    fun reset()

    interface SmartReplyLoadedListener {
        fun onRepliesLoaded(msgId: String, msgSmartReplyInfo: SmartReplyInfo, sender: String)
    }
}
