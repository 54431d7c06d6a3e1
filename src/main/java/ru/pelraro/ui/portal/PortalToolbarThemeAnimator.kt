/*
 * Recolors the portal toolbar's folder title, spinner icon and search icon when the theme changes.
 * The views are found in the action bar's custom view at construction and again on each theme
 * switch. If that view is not laid out yet, the lookup waits for its next layout. onThemeChanged
 * stores the flag in the shared toolbar configuration and has the toolbar manager set up the
 * toolbar again. onColorsChanged colors only the views that were found.
 */
package ru.pelraro.ui.portal

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import com.my.mail.R
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

class PortalToolbarThemeAnimator(private val actionBar: ActionBar,
                                 private val config : ThemeToolbarConfiguration,
                                 private val toolbarManager: ToolbarManager,
                                 private val useNewSearchIcon: Boolean) : ThemeChangeListener {

    /**
     * Null until bound. A view missing from the custom view leaves its field null, and coloring it
     * is skipped.
     */
    private var titleView: TextView? = null
    private var spinnerIcon: ImageView? = null
    private var searchIcon: ImageView? = null

    init {
        bindToolbarViews()
    }

    private fun findFolderNameInView(customView: View): TextView? {
        val spinner = customView.findViewById<Spinner?>(R.id.spinner)
        // When a spinner is present its selected view is searched; until it has one, no folder
        // name view is returned.
        return if (spinner != null) spinner.selectedView?.findViewById(R.id.folder_name)
        else customView.findViewById(R.id.toolbar_folder_name)
    }

    private fun bindToolbarViews() {
        // Without a custom view nothing is bound, and the fields keep their earlier values.
        actionBar.customView?.also { customView ->
            // Views are bound right away once laid out, otherwise after the next layout pass
            if (!ViewCompat.isLaidOut(customView) || customView.isLayoutRequested) {
                customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                    ) {
                        // The listener removes itself, so each deferred bind runs on one layout
                        // pass only.
                        view.removeOnLayoutChangeListener(this)
                        titleView = findFolderNameInView(view)
                        spinnerIcon = view.findViewById(R.id.spinner_icon)
                        searchIcon = view.findViewById(R.id.icon_search)
                    }
                })
            } else {
                titleView = findFolderNameInView(customView)
                spinnerIcon = customView.findViewById(R.id.spinner_icon)
                searchIcon = customView.findViewById(R.id.icon_search)
            }
        }
    }

    override fun onThemeChanged(isOn: Boolean) {
        // If the custom view is still waiting for layout, the fields are only set after that
        // layout, which may be after setupToolbar has run.
        bindToolbarViews()
        config.isThemeOn = isOn
        toolbarManager.setupToolbar()
    }

    override fun onColorsChanged(@ColorInt primary: Int, @ColorInt accent: Int, @ColorInt primaryDark: Int) {
        // The title takes the primary color and the icons take the accent; primaryDark is not
        // used.
        titleView?.setTextColor(primary)
        if (useNewSearchIcon) {
            // With the new search icon, a colored drawable from the toolbar configuration replaces
            // the icon, and no accent tint is applied to it.
            searchIcon?.setImageResource(toolbarManager.configuration.coloredSearchIcon)
        } else {
            searchIcon?.setColorFilter(accent)
        }
        spinnerIcon?.setColorFilter(accent)
    }
}
