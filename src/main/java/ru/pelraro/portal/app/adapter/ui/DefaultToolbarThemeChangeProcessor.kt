package ru.pelraro.portal.app.adapter.ui

import android.widget.TextView

import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

class DefaultToolbarThemeChangeProcessor(
    private val title: TextView,
    private val description: TextView
) : ThemeChangeListener {
    /**
     * Only accent and tertiary are used: the title takes accent, the description takes tertiary,
     * and secondary is ignored.
     */
    override fun onColorsChanged(accent: Int, secondary: Int, tertiary: Int) {
        title.setTextColor(accent)
        description.setTextColor(tertiary)
    }

    override fun onThemeChanged(isOn: Boolean) = Unit
}
