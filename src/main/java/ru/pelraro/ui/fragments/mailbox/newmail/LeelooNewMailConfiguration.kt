package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R

/**
 * Supplies the Leeloo layouts for the reply header and the mail editor.
 */
internal class LeelooNewMailConfiguration : NewMailConfiguration {

    override fun getReplyHeaderLayout(): Int =
        R.layout.leeloo_reply_header

    override fun getMailEditLayout(): Int =
        R.layout.leeloo_mailedit
}
