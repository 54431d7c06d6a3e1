package ru.pelraro.ui.fragments.mailbox.newmail

/**
 * The layouts of the writing screen: the reply header and the editor.
 */
interface NewMailConfiguration {
    fun getReplyHeaderLayout(): Int
    fun getMailEditLayout(): Int
}
