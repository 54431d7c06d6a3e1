package ru.pelraro.ui.fragments.mailbox

/**
 * Makes the decoration of one kind of mail list.
 */
fun interface MailsDecorationCreator {
    fun create(): MailsDecoration
}
