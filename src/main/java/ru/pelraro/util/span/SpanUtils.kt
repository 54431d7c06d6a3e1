/*
 * Builds link text by covering the whole string with a link-coloured span and an OpenUrlSpan
 * holding the URI's string form.
 */
package ru.pelraro.util.span

import android.content.Context
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.my.mail.R

object SpanUtils {

    fun createLinkText(linkText: String, href: Uri, context: Context, listener: ((String) -> Unit)?): CharSequence {
        val spannable = SpannableString(linkText).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.link)),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The span gets the application context rather than the caller's. A non-null listener
            // is wrapped as a UrlSelectionListener, and a null listener passes null.
            setSpan(
                OpenUrlSpan(
                    context.applicationContext,
                    href.toString(),
                    listener?.let { onClick -> OpenUrlSpan.UrlSelectionListener { url: String -> onClick(url) } }
                ),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }
}
