/*
 * Names the reply header and mail edit layouts used by this new-mail configuration.
 */
package ru.pelraro.ui.fragments.mailbox.newmail

import com.my.mail.R

internal class LeelooNewMailConfiguration : NewMailConfiguration {

    override fun getLayoutResId(): Int =
        R.layout.leeloo_reply_header

    override fun getLayoutId(): Int =
        R.layout.leeloo_mailedit
}
