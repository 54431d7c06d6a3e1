/*
 * Helpers for truncation: one checks whether joined pieces fit a width and line limit, the other
 * copies spans from text onto a builder holding its prefix.
 */
package com.vk.core.util

import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import kotlin.math.min

internal object EllipsizeDelegateUtils {
    fun copySpansToBuilder(text: CharSequence, builder: SpannableStringBuilder) {
        (text as? Spanned)?.let { spanned ->
            val spans = spanned.getSpans(0, spanned.length, Any::class.java)
            val limit = builder.length
            spans.forEach {
                val spanStart = spanned.getSpanStart(it)
                val spanEnd = spanned.getSpanEnd(it)
                val spanFlags = spanned.getSpanFlags(it)
                // Offsets are reused as they are, so builder must begin with text's characters; a
                // span starting past the builder's end is dropped, and one at 5..12 on a 10-char
                // builder is clipped to 5..10.
                if (spanStart <= limit) {
                    builder.setSpan(it, spanStart, min(spanEnd, limit), spanFlags)
                }
            }
        }
    }

    fun getFullTextIfFitOrNull(paint: TextPaint, width: Int, maxLines: Int, vararg text: CharSequence): CharSequence? {
        val fullText = TextUtils.concat(*text)
        val layout = StaticLayout(fullText, 0, fullText.length, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
        return fullText.takeIf { layout.lineCount <= maxLines }
    }
}
