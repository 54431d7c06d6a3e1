/*
 * A group header text view whose text appearance, vertical centring, minimum height and top and
 * bottom padding all come from fixed resources. It needs no attributes of its own.
 */
package ru.pelraro.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import kotlin.jvm.JvmOverloads
import ru.pelraro.ui.R

class SettingsGroupTitleView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    init {
        TextViewCompat.setTextAppearance(this, R.style.SettingsGroupTitleAppearance)
        gravity = Gravity.CENTER_VERTICAL
        minHeight = resources.getDimensionPixelSize(R.dimen.settings_group_title_min_height)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.settings_group_title_padding_top)
        val bottomPadding = resources.getDimensionPixelSize(R.dimen.settings_group_title_padding_bottom)
        // Horizontal padding from XML is kept; only top and bottom are replaced by the dimension
        // resources.
        setPadding(paddingLeft, verticalPadding, paddingRight, bottomPadding)
    }
}
