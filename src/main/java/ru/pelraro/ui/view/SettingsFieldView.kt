/*
 * A settings row that inflates a title and a subtitle into a horizontal LinearLayout. It reads
 * their initial texts from XML attributes and takes its background from the theme's
 * settingsRowBackground attribute. Each text view is hidden while its text is null or blank.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.JvmOverloads
import ru.pelraro.ui.R

class SettingsFieldView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val titleView: TextView
    private val subtitleView: TextView

    init {
        // Inflating attaches the layout's views to this row, so the findViewById lookups must come
        // after it.
        inflate(context, R.layout.settings_field_view, this)

        titleView = findViewById(R.id.settingsFieldView_title)
        subtitleView = findViewById(R.id.settingsFieldView_subtitle)
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.SettingsFieldView)
            setTitle(a.getText(R.styleable.SettingsFieldView_title))
            setSubtitle(a.getText(R.styleable.SettingsFieldView_subtitle))
            // The typed array is recycled only after both texts have been read.
            a.recycle()
        }

        orientation = HORIZONTAL
        applyThemeBackground()
    }

    private fun applyThemeBackground() {
        val outValue = TypedValue()
        // With resolveRefs false, a reference attribute leaves its resource id in data, which is
        // what setBackgroundResource expects.
        context.theme.resolveAttribute(R.attr.settingsRowBackground, outValue, false)
        setBackgroundResource(outValue.data)
    }

    fun setSubtitle(value: CharSequence?) {
        // Whitespace-only text such as "  " also hides the subtitle.
        subtitleView.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        subtitleView.text = value
    }

    fun setTitle(value: CharSequence?) {
        titleView.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        titleView.text = value
    }
}
