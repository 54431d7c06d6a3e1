package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import android.graphics.Color
import androidx.annotation.ColorInt
import ru.pelraro.ui.utils.StatusBarUtils

/**
 * A transparent status bar over the screen's own background: the icons are picked for
 * backgroundColor.
 */
class BackgroundConsideredStatusBar(@ColorInt private val backgroundColor: Int) : StatusBar {

    override fun applyTo(activity: Activity) {
        StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT, backgroundColor)
    }
}
