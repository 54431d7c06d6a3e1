/*
 * Wraps another StatusNavBarController and forwards calls to it, but drops every call that would
 * change bar appearance or the transparent mode while the supplied lambda returns true. Reads,
 * temporary-config queries and listener registration always pass through, so the lock blocks
 * changes but not observation.
 */
package com.vk.superapp.browser.internal.utils.statusbar

import androidx.annotation.UiThread

import com.vk.superapp.browser.internal.data.StatusNavBarConfig

internal class LockableStatusNavBarController(
    private val backing: StatusNavBarController,
    private val isLockedLambda: () -> Boolean
) : StatusNavBarController {

    /**
     * Evaluated on every access rather than stored, so a lock that flips between calls takes
     * effect on the very next call.
     */
    private val isLocked: Boolean
        get() = isLockedLambda()

    override fun changeConfig(config: StatusNavBarConfig, isPermanent: Boolean) {
        if (isLocked) return
        backing.changeConfig(config, isPermanent)
    }

    override fun changeNavigationBarColor(color: Int) {
        if (isLocked) return
        backing.changeNavigationBarColor(color)
    }

    override fun changeStatusBarStyle(style: String) {
        if (isLocked) return
        backing.changeStatusBarStyle(style)
    }

    override val supportsTransparentStatusBar: Boolean
        get() = backing.supportsTransparentStatusBar

    override var transparentStatusBarMode: Boolean
        get() = backing.transparentStatusBarMode
        set(value) {
            // A dropped set leaves the backing value unchanged, so the getter keeps reporting the
            // old mode.
            if (isLocked) return
            backing.transparentStatusBarMode = value
        }

    @UiThread
    override fun hasTemporaryConfig(): Boolean {
        return backing.hasTemporaryConfig()
    }

    override fun reapplyConfig() {
        if (isLocked) return
        backing.reapplyConfig()
    }

    override fun setListener(listener: StatusNavBarController.OnChangeListener) {
        backing.setListener(listener)
    }
}
