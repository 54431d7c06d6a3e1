/*
 * Text formatting for the widget. Currency values get grouping and two decimals in the default
 * locale. Temperatures are split after their first character and end with a degree sign.
 */
package ru.pelraro.search.portalwidget.util

import android.graphics.drawable.ShapeDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ScaleXSpan
import java.util.Locale

internal object FormatUtils {
    /**
     * For example, 1234.5 gives 1,234.50 in an English locale.
     */
    fun formatCurrency(currency: Double): String = String.format(Locale.getDefault(), "%1\$,.2f", currency)

    fun formatTemperature(temperature: String): CharSequence {
        // temperature must be non-empty, or temperature[0] throws.
        val builder = SpannableStringBuilder(temperature[0].toString())
            .append(" ")
            .append(temperature.substring(1))
            .append("\u02da")
        val shape = ShapeDrawable()
        shape.intrinsicWidth = 100
        // The span covers index 1, the inserted space, and halves its width.
        builder.setSpan(ScaleXSpan(0.5f), 1, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return builder
    }
}
