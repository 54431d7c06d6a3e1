package ru.pelraro.uikit.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view of the app's screens; it takes the text appearance its layout gives it.
 */
open class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    // False until a caller turns spans off: setText runs in the super constructor, before any initializer.
    private var plainText = false

    /** Whether the text keeps its spans (colours, styles); when off, the text is shown plain. */
    var spansEnabled: Boolean
        get() = !plainText
        set(value) {
            plainText = !value
            text = text
        }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(if (plainText && text != null) text.toString() else text, type)
    }
}
