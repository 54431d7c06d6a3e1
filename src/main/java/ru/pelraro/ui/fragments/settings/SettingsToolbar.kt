/*
 * Fills in the toolbar of a settings screen's root view: it sets the title, takes the up icon from
 * a ToolbarConfigurator applied to the toolbar and its shadow view, wires navigation clicks and
 * then configures the status bar. setTitleRes only resolves a string resource and delegates to
 * setupToolbar.
 */
package ru.pelraro.ui.fragments.settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator

/**
 * Объект - настройщик шапки.
 *
 * Использование:
 * SettingsToolbar.setTitleRes(activity, rootView, !!!СЮДА ТЕКСТОВЫЙ РЕСУРС!!!)
 *
 * или, если заголовок уже есть в виде текста:
 *
 * SettingsToolbar.setupToolbar(activity, rootView, title)
 * */
object SettingsToolbar {
    fun setTitleRes(activity: FragmentActivity, rootView: View, titleId: Int) {
        setupToolbar(activity, rootView, activity.getText(titleId))
    }

    fun setupToolbar(activity: FragmentActivity, rootView: View, title: CharSequence) {
        // The view passed as rootView must contain both the toolbar id and the shadow id.
        val shadow = rootView.findViewById<View>(R.id.action_bar_shadow)
        val toolbar = rootView.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setTitle(title)
        toolbar.setNavigationIcon(ToolbarConfigurator()
                .configure(activity, toolbar, shadow)
                .getConfiguration()
                .getUpIcon())
        toolbar.setNavigationOnClickListener(SettingsToolbarClickListener(activity))
        StatusBarConfigurator.configure(activity);
    }

    @JvmStatic
    fun onNavigationClick(activity: FragmentActivity, view: View) {
        // Navigating up simply closes the hosting activity.
        activity.finish()
    }
}
