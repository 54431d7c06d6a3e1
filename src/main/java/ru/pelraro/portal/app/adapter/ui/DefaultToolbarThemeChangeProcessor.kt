package ru.pelraro.portal.app.adapter.ui

import android.widget.TextView

import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener

class DefaultToolbarThemeChangeProcessor(
    private val title: TextView,
    private val description: TextView
) : ThemeChangeListener {
    /**
     * Only primary and primaryDark are used: the title takes primary, the description takes
     * primaryDark, and accent is ignored.
     */
    override fun onColorsChanged(primary: Int, accent: Int, primaryDark: Int) {
        title.setTextColor(primary)
        description.setTextColor(primaryDark)
    }

    override fun onThemeChanged(isOn: Boolean) = Unit
}
