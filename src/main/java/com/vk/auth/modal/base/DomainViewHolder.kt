/*
 * Shows a domain cell's description with its domain appended in the subhead colour. The domain
 * goes on the same line when the combined text fits in one line, otherwise on a second line. The
 * check waits until pre-draw because it needs the description view's measured width.
 */
package com.vk.auth.modal.base

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import com.vk.auth.common.R
import com.vk.auth.ui.TextLineCounterHelper
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.runOnPreDraw

internal class DomainViewHolder(override val parent: ViewGroup) : BaseViewHolder(parent) {

    private val linesHelper = lazy { TextLineCounterHelper }
    /**
     * The colour is resolved once from the theme on first use, then reused for every bind of this
     * holder.
     */
    private val subheadColor = lazy { parent.context.resolveColor(R.attr.vk_text_subhead) }

    private fun createSpanText(description: String, domain: String?, separator: String): CharSequence {
        return SpannableStringBuilder()
            .append(description)
            .append(separator)
            .append(domain)
            .apply {
                // The colour span runs from the end of the description to the end of the text, so
                // it covers both the separator and the domain. For example, a 4-character
                // description followed by " · " and a 5-character domain is coloured from index 4
                // to 12.
                setSpan(ForegroundColorSpan(subheadColor.value), description.length, length, 0)
            }
    }

    fun bind(scope: ModalAuthContract.InfoCell.InfoDomainCell, isUiLocked: Boolean) {
        super.bind(scope, isUiLocked)
        // With no domain, the plain description is shown and no measuring is scheduled.
        if (scope.domain == null) {
            description.text = scope.description
            return
        }
        // Shows the domain on the same line when everything fits, otherwise on its own line
        description.runOnPreDraw {
            // This string is measured with the same separator used in the single-line span, so the
            // fit test matches what will be displayed.
            val squeezedText = scope.description + " · " + scope.domain
            val linesHelper = linesHelper.value
            val textPaint = description.paint
            // The available width is the description view's pixel width, which is only known once
            // layout has run.
            if (linesHelper.isTextFitsInLines(text = squeezedText, maxLines = minLinesToShow, preparedPaint = textPaint, maxWidthPx = description.width.toFloat())) {
                description.run {
                    setLines(minLinesToShow)
                    maxLines = minLinesToShow
                    text = createSpanText(scope.description, scope.domain, " · ")
                }
            } else {
                description.run {
                    setLines(maxLinesToShow)
                    maxLines = maxLinesToShow
                    text = createSpanText(scope.description, scope.domain, "\n")
                }
            }
        }
    }
}
