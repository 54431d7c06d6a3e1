/*
 * Shared base for the search result view holders. It turns result strings into styled text and
 * loads images. toSpanned parses strings that may carry HTML. getStyledText asks the app module's
 * highlighter where the query occurs in the parsed text. It then hands those ranges to
 * applyHighlights, which adds one bold or background-colour span per range. Subclasses call these
 * helpers from bind.
 */
package ru.pelraro.search.metasearch.ui.search

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import ru.pelraro.search.common.extension.getColorCompat
import ru.pelraro.search.common.ui.recycler.adapter.BaseViewHolder
import ru.pelraro.search.metasearch.Metasearch
import ru.pelraro.search.metasearch.R
import ru.pelraro.search.metasearch.data.model.HighlightTextCoordinates

abstract class SearchViewHolder<T : SearchResultUi>(itemView: View) : BaseViewHolder<T>(itemView) {

    /**
     * Images are cropped to a circle before they are shown, and the load is tied to the item
     * view's context.
     */
    protected fun loadImage(imageUrl: String, imageView: ImageView) {
        Glide.with(itemView.context)
            .load(imageUrl)
            .transform(CircleCrop())
            .into(imageView)
    }

    protected fun toSpanned(text: String) = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT)

    protected fun getStyledText(text: String, highlightedText: String, isBold: Boolean, isHtml: Boolean = true): CharSequence {
        val parsedHtmlText = if (isHtml) toSpanned(text) else text
        // Coordinates are searched in the plain string of the parsed text, so they are offsets
        // into the same text the spans are set on. For that reason applyHighlights is told not to
        // parse HTML a second time.
        val coordinates = Metasearch.getAppModule().highlighter.findHighlightCoordinates(parsedHtmlText.toString(), highlightedText)
        return applyHighlights(parsedHtmlText.toString(), coordinates, isBold, false)
    }

    // Marks every range either bold or with the highlight background color
    protected fun applyHighlights(
        text: String,
        highlightTextCoordinates: List<HighlightTextCoordinates>,
        isBold: Boolean,
        isHtml: Boolean
    ): CharSequence {
        val parsedText = if (isHtml) toSpanned(text) else text
        // With no ranges the parsed text is returned as is, without being wrapped in a
        // SpannableString.
        if (highlightTextCoordinates.isNotEmpty()) {
            val spannableString = SpannableString(parsedText)
            highlightTextCoordinates.forEach {
                val from = it.start
                val to = it.end
                // Each range gets its own span object and its end is exclusive, so coordinates (2,
                // 5) style characters 2 to 4. A start or end outside the text makes setSpan throw.
                spannableString.setSpan(
                    if (isBold) StyleSpan(Typeface.BOLD) else BackgroundColorSpan(itemView.context.getColorCompat(R.color.highlight_background)),
                    from,
                    to,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        } else return parsedText
    }
}
