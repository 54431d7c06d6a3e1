/*
 * Edge-to-edge window setup for Leeloo screens. setup gives the activity a transparent status bar,
 * applies the navigation bar color from the Leeloo registration toolbar configuration, and lets
 * the layout extend under the navigation bar. applyWindowFlags prepares a given window to draw its
 * own system bar backgrounds with a transparent status bar. It then picks light or dark bar icons
 * from the current dark mode setting. The two methods are independent; each sets
 * systemUiVisibility by assignment, so whichever runs last decides those flags.
 */
package ru.pelraro.ui.auth.universal.authDesign

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.my.mail.R
import ru.pelraro.ui.fragments.view.toolbar.base.LeelooRegistrationToolbarConfigCreator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerFactory
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.utils.SdkUtils
import ru.pelraro.utils.ViewUtils

class LeelooScreenBackground {
    companion object {
        @JvmStatic
        fun setup(activity: Activity) {
            StatusBarUtils.setStatusBarColor(activity, Color.TRANSPARENT)
            val applicationContext = activity.applicationContext
            val configuration: ThemeToolbarConfiguration =
                LeelooRegistrationToolbarConfigCreator(applicationContext).createConfig()
            // The manager built here is used only for its navigation bar color.
            val toolbarManager = ToolbarManagerFactory().create(activity, configuration, null)
            toolbarManager.applyNavigationBarColor(activity)
            // Plain assignment replaces every earlier visibility flag, including any light status
            // bar flag set before.
            activity.window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        }

        @JvmStatic
        fun applyWindowFlags(window: Window?, context: Context) {
            // A null window is ignored.
            window?.run {
                // The status bar color set below only shows when translucent status is cleared and
                // the window draws its own bar backgrounds.
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Lets touches outside this window's bounds go to the windows behind it.
                addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                // Resets to a stable fullscreen layout; the light icon flags are then derived from
                // this value.
                decorView.systemUiVisibility = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                statusBarColor = Color.TRANSPARENT
                var systemUiVisibility = decorView.systemUiVisibility
                // Dark theme drops the light system bar flags, light theme sets them
                if (DarkThemeUtils.isDarkMode(context)) {
                    // ViewUtils is brought into scope so its clearFlag extension can be used on
                    // the Int.
                    systemUiVisibility = ViewUtils.run {
                        systemUiVisibility.clearFlag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    }
                    // The light navigation bar flag exists only from API 26, so older versions
                    // keep their navigation bar color and flags. Both branches use the same
                    // navigation bar color.
                    if (SdkUtils.isAtLeastOreo()) {
                        systemUiVisibility = ViewUtils.run {
                            systemUiVisibility.clearFlag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
                        }
                        navigationBarColor = context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                    }
                } else {
                    // For example, starting from LAYOUT_STABLE | LAYOUT_FULLSCREEN (0x500), light
                    // mode on API 26+ gives 0x2510.
                    systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    if (SdkUtils.isAtLeastOreo()) {
                        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        navigationBarColor = context.getColor(R.color.leeloo_navigation_bar_marshmallow)
                    }
                }
                // Written back once, so both light flags change in a single assignment.
                decorView.systemUiVisibility = systemUiVisibility
            }
        }
    }
}
