package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * What the presenter's host can do with the quick-reply panel.
 */
interface FastReplyViewProxy {
    fun setReplyText(reply: String)

    fun send()

    fun hide()

    fun isVisible(): Boolean

    fun onFastReplyShown()

    fun onFastReplyDismissed()

    fun onFastReplyDetached()

    /**
     * True while the reply is being typed (not the carousel of replies).
     */
    fun isInEditState(): Boolean

    fun updateSmartReplies()
}
