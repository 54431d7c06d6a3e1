/*
 * Sets how many lines a mail snippet text view may take, then sets its text. bind uses exactly one
 * line when colored tags are shown or the item is small. For an ordinary plate it uses the
 * configured count as a maximum. Otherwise it uses an exact count, reduced by one for a
 * short-snippet plate and by one more for an order status.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype

import android.widget.TextView

class SnippetBinder(private val lines: Int) {

    private fun applyDefaultLines(snippetView: TextView) {
        applyLineLimit(snippetView, lines, false)
    }

    private fun applyLineLimit(
        snippetView: TextView,
        lineCount: Int,
        exactly: Boolean
    ) {
        // Single-line mode covers one line; larger counts either fix the height with setLines or
        // allow anywhere from zero up to lineCount lines.
        when {
            lineCount == 1 -> snippetView.isSingleLine = true
            else -> {
                snippetView.isSingleLine = false
                when {
                    exactly -> snippetView.setLines(lineCount)
                    else -> {
                        snippetView.minLines = 0
                        snippetView.maxLines = lineCount
                    }
                }
            }
        }
    }

    private fun TextView.setTextIfChanged(text: String) {
        if (this.text != text) {
            this.text = text
        }
    }

    fun bind(
        textView: TextView,
        text: String?,
        extraPlateStatus: MailViewType.ExtraContainerStatus,
        hasOrderStatus: Boolean,
        isSmallSize: Boolean,
        isColoredTagsShown: Boolean
    ) {
        when {
            isColoredTagsShown || isSmallSize -> {
                applyLineLimit(textView, 1, true)
            }
            else -> when (extraPlateStatus) {
                MailViewType.ExtraContainerStatus.ORDINARY_PLATE -> {
                    applyDefaultLines(textView)
                }
                else -> {
                    // Each extra line taken by a short-snippet plate or an order status is removed from the snippet
                    var adjustedLines = lines
                    if (extraPlateStatus == MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET) {
                        adjustedLines--
                    }
                    if (hasOrderStatus) {
                        adjustedLines--
                    }
                    // Example: with lines = 2, a short-snippet plate plus an order status gives 0,
                    // which coerceAtLeast raises to 1.
                    applyLineLimit(textView, adjustedLines.coerceAtLeast(1), true)
                }
            }
        }
        textView.setTextIfChanged(text ?: "")
    }
}
