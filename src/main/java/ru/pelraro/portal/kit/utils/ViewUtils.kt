/*
 * View and window helpers: partial margin updates, edge-to-edge drawing under the status bar, and
 * insets with the bottom system inset removed.
 */
package ru.pelraro.portal.kit.utils

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

/**
 * -1 means keep the current margin. For example, setMargins(top = 8) changes only the top. The
 * cast throws if the view's layoutParams are not MarginLayoutParams.
 */
internal fun View.setMargins(left: Int = -1, top: Int = -1, right: Int = -1, bottom: Int = -1) {
    val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.setMargins(
        if (left == -1) layoutParams.leftMargin else left,
        if (top == -1) layoutParams.topMargin else top,
        if (right == -1) layoutParams.rightMargin else right,
        if (bottom == -1) layoutParams.bottomMargin else bottom
    )
}

@Suppress("DEPRECATION")
internal fun Activity.setEdgeToEdge() {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    // These flags let the layout extend under the system bars. With the transparent status bar
    // color, content shows through behind it.
    window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    window.statusBarColor = Color.TRANSPARENT
}

/**
 * Only the system window insets are rebuilt. Left, top and right stay as they are and the bottom
 * is set to 0.
 */
internal fun WindowInsets.withoutBottomInset() : WindowInsets? = WindowInsetsCompat
    .Builder(WindowInsetsCompat.toWindowInsetsCompat(this))
    .setSystemWindowInsets(Insets.of(systemWindowInsetLeft, systemWindowInsetTop, systemWindowInsetRight, 0))
    .build().toWindowInsets()
