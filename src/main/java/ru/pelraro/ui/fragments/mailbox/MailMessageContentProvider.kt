/*
 * Gives a mail message's content, which may be null, and its body text.
 */
package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.data.entities.MailMessageContent

interface MailMessageContentProvider {

    fun getContent(): MailMessageContent?

    fun getBody(): String

}
