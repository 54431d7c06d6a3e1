package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat
import ru.pelraro.ui.utils.StatusBarUtils

/**
 * The slide stack draws its toolbar and theme background under a transparent status bar; the
 * icons are picked for the app's status bar colour.
 */
object SlideStackStatusBar : StatusBar {

    override fun applyTo(activity: Activity) {
        val statusBarColor = ContextCompat.getColor(activity, StatusBarUtils.getStatusBarColorRes())
        BackgroundConsideredStatusBar(statusBarColor).applyTo(activity)
    }
}
