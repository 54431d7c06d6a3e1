package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import androidx.core.content.ContextCompat
import ru.pelraro.ui.utils.StatusBarUtils

/**
 * Sets up an activity's status bar: the app's status bar colour unless the screen names its own
 * StatusBar.
 */
object StatusBarConfigurator {

    private val appStatusBar = object : StatusBar {
        override fun applyTo(activity: Activity) {
            StatusBarUtils.setStatusBarColor(
                activity,
                ContextCompat.getColor(activity, StatusBarUtils.getStatusBarColorRes())
            )
        }
    }

    @JvmStatic
    @JvmOverloads
    fun configure(activity: Activity, statusBar: StatusBar = appStatusBar) {
        apply(activity, statusBar)
    }

    @JvmStatic
    fun apply(activity: Activity, statusBar: StatusBar) {
        statusBar.applyTo(activity)
    }
}
