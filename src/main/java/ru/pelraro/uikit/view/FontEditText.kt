package ru.pelraro.uikit.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The text field of the app's forms; it takes the text appearance its layout gives it.
 */
open class FontEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val layoutTypeface: Typeface? = typeface

    /**
     * Puts back the typeface the layout gave the field; a change of the input or transformation
     * type (showing a password) may have replaced it.
     */
    fun updateFont() {
        typeface = layoutTypeface
    }
}
