/*
 * Replaces each URLSpan in HTML or spannable text with a LinkSpan that passes the span's url to a
 * single listener. onAttachView must come before setText, or setText returns without changing
 * anything. onDetachView removes the LinkSpans still in the view and drops their listeners.
 */
package com.vk.auth.terms

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import com.vk.core.extensions.viewExtClickLock

internal class TermsTextController(
    private val underlineLinks: Boolean = true,
    @ColorInt private val linksColor: Int = 0,
    private val urlClickListener: (String) -> Unit
) {

    private class LinkSpan(
        private val underlineLinks: Boolean,
        @ColorInt private val linksColor: Int,
        private var clickListener: (() -> Unit)?
    ) : ClickableSpan() {

        override fun onClick(widget: View) {
            // When the shared click lock returns true, this click is dropped.
            if (viewExtClickLock.checkAndMaybeLock()) return

            clickListener?.invoke()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underlineLinks
            // A color of 0 means the paint's own color is kept, so 0 itself can never be applied
            // as a link color.
            if (linksColor != 0) ds.color = linksColor
        }

        fun clear() {
            // After this, the span no longer holds the listener, so it cannot call back after
            // detach.
            clickListener = null
        }
    }

    private var termsTextView: TextView? = null

    @Suppress("MemberVisibilityCanBePrivate")
    fun onAttachView(termsTextView: TextView) {
        this.termsTextView = termsTextView.apply {
            movementMethod = LinkMovementMethod.getInstance()
            linksClickable = true
        }
    }

    fun onDetachView() {
        clearLinkSpans(termsTextView?.text)
        termsTextView = null
    }

    private fun clearLinkSpans(text: CharSequence?) {
        (text as? Spannable)?.let { spannable ->
            spannable.getSpans(0, spannable.length, LinkSpan::class.java).forEach { span ->
                span.clear()
                spannable.removeSpan(span)
            }
        }
    }

    fun setText(textWithUrlSpans: Spannable) {
        val textView = termsTextView ?: return

        // Removes the LinkSpans from the old text before it is replaced.
        clearLinkSpans(textView.text)

        textWithUrlSpans.getSpans(0, textWithUrlSpans.length, URLSpan::class.java).forEach { urlSpan ->
            val spanStart = textWithUrlSpans.getSpanStart(urlSpan)
            val spanEnd = textWithUrlSpans.getSpanEnd(urlSpan)
            // The URLSpan is taken out so that only the LinkSpan handles clicks. The LinkSpan
            // covers the same range with flags 0.
            textWithUrlSpans.removeSpan(urlSpan)
            textWithUrlSpans.setSpan(
                LinkSpan(underlineLinks, linksColor) {
                    // A span whose url is null produces no callback.
                    urlSpan.url?.let(urlClickListener)
                },
                spanStart,
                spanEnd,
                0
            )
        }

        textView.text = textWithUrlSpans
    }

    fun setText(textWithUrlTags: String) {
        // Html.fromHtml is wrapped in a SpannableString so its spans can be removed and replaced
        // in place.
        setText(SpannableString(Html.fromHtml(textWithUrlTags)))
    }

}
