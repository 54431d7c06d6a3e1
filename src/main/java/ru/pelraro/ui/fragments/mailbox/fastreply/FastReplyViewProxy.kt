package ru.pelraro.ui.fragments.mailbox.fastreply

/**
 * What the presenter's host can do with the quick-reply panel.
 */
interface FastReplyViewProxy {
    fun setReplyText(reply: String)

    fun send()

    fun hide()

    val isVisible: Boolean
}
