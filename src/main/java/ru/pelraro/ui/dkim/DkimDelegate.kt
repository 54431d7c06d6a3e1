/*
 * Decides from configuration whether a message's DKIM result needs a warning, and inserts a notice
 * header at the top of a container. The header holds the warning text, with a clickable "read
 * more" link added only when a default URL is configured. Callers use shouldShowWarning for the
 * decision and hasWarningMessage to find an existing header. addWarningHeader then inflates the
 * header, fills it through buildWarningMessage and inserts it. Clicking the link opens the
 * configured URL in a custom tab through the inner span class.
 */
package ru.pelraro.ui.dkim

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.webcomponent.chrometabs.CustomTab

@LogConfig(logLevel = Level.D, logTag = "DkimDelegate")
class DkimDelegate(
    private val context: Context,
    private val config: Configuration
) {

    companion object {
        private val log: Log = Log.getLog(DkimDelegate::class.java)
    }

    private fun buildWarningMessage(): CharSequence {
        val message: String = context.getString(R.string.unverified_sender_warning)
        // Without a "read more" url the link is left off, since its click opens a tab
        // for that url; the plain warning is returned.
        if (TextUtils.isEmpty(config.defaultDkimMoreUrl)) {
            return message
        }

        val readMoreText: String = context.getString(R.string.read_more)
        val readMoreClickableSpan = SpannableString(readMoreText)
        // The colour span and the click span both cover the whole "read more" text. The exclusive
        // flags keep text at either edge out of the spans.
        readMoreClickableSpan.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.link)),
            0,
            readMoreText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        readMoreClickableSpan.setSpan(
            MoreClickListener(),
            0,
            readMoreText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Two spaces separate the warning from the link. concat keeps the spans on the link part.
        return TextUtils.concat(message, "  ", readMoreClickableSpan)
    }

    /**
     * With FAIL_ONLY, only a FAIL result shows the warning. With NOT_PASS, any non-null result
     * other than PASS shows it. A null result never shows it, and any other configured mode never
     * shows it.
     */
    fun shouldShowWarning(dkim: MailMessageContent.Dkim?): Boolean {
        val showFailOnly = config.dkimWarning == Configuration.DKIMWarning.FAIL_ONLY &&
                dkim == MailMessageContent.Dkim.FAIL

        val showNotPass = config.dkimWarning == Configuration.DKIMWarning.NOT_PASS &&
                dkim != null &&
                dkim != MailMessageContent.Dkim.PASS

        return showFailOnly || showNotPass
    }

    fun hasWarningMessage(containerView: ViewGroup): Boolean {
        // A header already in the container is found by its warning_message view id.
        return containerView.findViewById<View?>(R.id.warning_message) != null
    }

    fun addWarningHeader(layoutInflater: LayoutInflater, containerView: ViewGroup) {
        // The header is inflated without attaching it, so it can be added explicitly at index 0,
        // ahead of the existing children.
        val noticeHeaderView =
            layoutInflater.inflate(R.layout.notice_header, containerView, false) as ViewGroup
        val warningMessage = noticeHeaderView.findViewById<TextView>(R.id.warning_message)
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpan.
        warningMessage.movementMethod = LinkMovementMethod.getInstance()
        warningMessage.setText(buildWarningMessage(), TextView.BufferType.SPANNABLE)
        containerView.addView(noticeHeaderView, 0)
    }

    /**
     * updateDrawState is overridden without calling super, so the default link colour and
     * underline are skipped. The colour comes from the ForegroundColorSpan instead.
     */
    private inner class MoreClickListener : ClickableSpan() {
        override fun onClick(v: View) {
            log.d("There was a click on the link to learn more about dkim")
            CustomTab(config.defaultDkimMoreUrl).open(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }
}
