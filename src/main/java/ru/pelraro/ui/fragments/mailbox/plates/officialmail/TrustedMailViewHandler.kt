/*
 * Fills the trusted-mail info view for a message. An official or BIMI message makes the view
 * visible with a matching icon, description and sender line, and any other message hides it. The
 * sender line is a spannable string: the sender name in bold, followed by a clickable details link
 * that opens a help page in AuthorizedWebViewActivity. Official flags win over BIMI flags in every
 * choice of icon, text and link.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.search.common.extension.getString
import ru.pelraro.ui.webview.AuthorizedWebViewActivity
import ru.pelraro.utils.resolveColorAttr

class TrustedMailViewHandler {
    companion object {
        fun bindTrustedInfo(messageContent: MailMessageContent, view: View) {
            when {
                messageContent.isBimiMessage
                        || messageContent.isBimiImportantMessage
                        || messageContent.isOfficial
                        || messageContent.isOfficialNewsletter -> {
                    view.visibility = View.VISIBLE
                    bindSenderText(messageContent, view)
                    view.findViewById<ImageView>(R.id.trusted_mail_icon)
                        .let {
                            if (messageContent.isOfficial || messageContent.isOfficialNewsletter) {
                                it.setImageResource(R.drawable.ic_official_sender_big)
                            } else {
                                it.setImageResource(R.drawable.ic_trusted_sender_big)
                            }
                        }
                }
                else -> {
                    view.visibility = View.GONE
                }
            }
        }

        private fun bindSenderText(messageContent: MailMessageContent, view: View) {
            val descriptionId: Int
            descriptionId = if (messageContent.isOfficial || messageContent.isOfficialNewsletter) {
                R.string.mail_view_official_sender_text
            } else {
                R.string.mail_view_trusted_sender_text
            }
            view.findViewById<TextView>(R.id.trusted_mail_description).setText(descriptionId)


            // The trailing space separates the bold name from the link text, and it counts toward
            // mainText.length, which sets where the link span starts.
            val mainText = messageContent.trustedMailSender.toString() + " "
            val detailsLinkText =
                view.getString(R.string.mail_view_official_details_link_text)
            val linkColor = view.context.resolveColorAttr(R.attr.vkuiColorTextAccent)

            // The help link is chosen at click time from the same official flags. The URL string
            // is passed to the web view activity under the "extra_url" key.
            val clickSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(v: View) {
                    val linkId =
                        if (messageContent.isOfficial || messageContent.isOfficialNewsletter) {
                            R.string.help_link_official_mails
                        } else {
                            R.string.help_link_trusted_mails
                        }

                    val intent = Intent(v.context, AuthorizedWebViewActivity::class.java)
                    intent.putExtras(
                        Bundle().apply {
                            putString(
                                "extra_url",
                                v.getString(linkId)
                            )
                        }
                    )
                    v.context.startActivity(intent)
                }

                // Drops the underline and applies the resolved accent colour, so the link shows as
                // plain coloured text.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = linkColor
                }
            }

            // The bold span covers only the appended sender part. For sender "Bank", mainText is
            // "Bank " with length 5, so a link text of length 8 gets the click span over offsets 5
            // to 13.
            val spannableString = SpannableStringBuilder().apply {
                append(mainText, StyleSpan(Typeface.BOLD), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                append(detailsLinkText)
                setSpan(
                    clickSpan,
                    mainText.length,
                    mainText.length + detailsLinkText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            view.findViewById<TextView>(R.id.trusted_mail_sender)
                .apply {
                    // LinkMovementMethod is what routes taps to the ClickableSpan; without it
                    // onClick would never fire.
                    movementMethod = LinkMovementMethod.getInstance()
                    setLinkTextColor(linkColor)
                    setText(spannableString, TextView.BufferType.SPANNABLE)
                }
        }
    }
}
