/*
 * Reads and changes window-level flags on an Activity.
 */
package com.vk.superapp.browser.utils

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

object ActivityUtils {

    /**
     * Returns true if the navigation or status bar is translucent, or if the decor background is a
     * ColorDrawable with alpha below 0xFF. For example, alpha 0x80 counts as translucent and 0xFF
     * does not.
     */
    fun isTranslucent(activity: Activity): Boolean {
        val flags = activity.window.attributes.flags
        return flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION != 0 ||
            flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0 ||
            activity.window.decorView.run {
                background is ColorDrawable && (background as ColorDrawable).alpha < 0xFF
            }
    }

    /**
     * Adding FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
     */
    fun setActivityFullscreen(activity: Activity, enabled: Boolean) {
        if (enabled) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }
}
