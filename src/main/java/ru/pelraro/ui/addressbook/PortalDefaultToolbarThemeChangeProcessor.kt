package ru.pelraro.ui.addressbook

import android.widget.ImageView
import androidx.annotation.ColorInt
import com.my.mail.R
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

/**
 * Keeps a portal app's plain toolbar (title, navigation, overflow and search icons) in the
 * portal's theme colours. A switched theme is applied again through the toolbar's manager.
 */
class PortalDefaultToolbarThemeChangeProcessor(
    private val toolbar: CustomToolbar,
    private val configuration: ThemeToolbarConfiguration,
    private val manager: ToolbarManager
) : ThemeChangeListener {

    override fun onThemeChanged(isOn: Boolean) {
        manager.setupToolbar()
    }

    override fun onColorsChanged(@ColorInt primary: Int, @ColorInt accent: Int, @ColorInt primaryDark: Int) {
        toolbar.setTitleTextColor(primary)
        toolbar.setNavigationIconTint(accent)
        toolbar.setOverflowIconTint(accent)
        toolbar.findViewById<ImageView>(R.id.icon_search)?.setColorFilter(accent)
    }
}
