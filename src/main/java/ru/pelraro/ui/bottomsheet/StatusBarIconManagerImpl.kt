/*
 * Keeps a light-or-dark status bar icon choice per tag for one activity. setLightIcon records the
 * choice and applies it, storeLightIcon only records it, and applyLightIcon reapplies a stored
 * choice.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity
import ru.pelraro.ui.utils.StatusBarUtils

class StatusBarIconManagerImpl(private val activity: Activity) : StatusBarIconManager {

    private val lightIconTags: MutableMap<String, Boolean> = mutableMapOf()

    override fun setLightIcon(tag: String, isLight: Boolean) {
        lightIconTags[tag] = isLight
        StatusBarUtils.setLightStatusBar(activity.window, isLight)
    }

    override fun isLightIcon(tag: String): Boolean {
        // Tags with no recorded value report light icons.
        return lightIconTags[tag] ?: true
    }

    override fun applyLightIcon(tag: String) {
        // Unknown tags leave the status bar untouched.
        val isLight = lightIconTags[tag] ?: return
        StatusBarUtils.setLightStatusBar(activity.window, isLight)
    }

    override fun storeLightIcon(tag: String, isLight: Boolean) {
        lightIconTags[tag] = isLight
    }
}
