package com.vk.superapp.ui.uniwidgets

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

/** What the universal widgets are drawn with: the text styles of their blocks. */
object UniWidgetKit {

    val superappWidgetStyles: SuperappWidgetStyles = SuperappWidgetStyles()

    /** A text size in sp and whether the text is medium (bold-ish) or regular. */
    data class TextStyle(val sizeSp: Float, val isMedium: Boolean) {

        fun applyTo(textView: TextView) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
            textView.typeface = if (isMedium) Typeface.create("sans-serif-medium", Typeface.NORMAL) else Typeface.DEFAULT
        }
    }

    /** The text styles of the widget blocks. */
    class SuperappWidgetStyles {
        val title2Regular = TextStyle(20f, isMedium = false)
        val textMedium = TextStyle(15f, isMedium = true)
        val caption1Regular = TextStyle(13f, isMedium = false)
    }
}
