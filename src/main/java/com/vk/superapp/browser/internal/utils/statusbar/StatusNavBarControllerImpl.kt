package com.vk.superapp.browser.internal.utils.statusbar

import androidx.annotation.UiThread

import com.vk.superapp.browser.internal.data.StatusNavBarConfig

/**
 * Base controller that stores the permanent and temporary configs and the listener but applies
 * nothing to the window. Here every change method is a no-op and supportsTransparentStatusBar is
 * false. Subclasses read and write the protected fields to do the real work.
 */
internal open class StatusNavBarControllerImpl : StatusNavBarController {

    override val supportsTransparentStatusBar: Boolean
        get() = false

    override var transparentStatusBarMode: Boolean = false
        set(value) {
            field = value
            // Setting the mode re-runs reapplyConfig so the current config is redrawn under the
            // new mode; in this class that call does nothing.
            reapplyConfig()
        }

    protected var permanentConfig: StatusNavBarConfig? = null

    protected var temporaryConfig: StatusNavBarConfig? = null

    protected var changeListener: StatusNavBarController.OnChangeListener? = null

    @UiThread
    override fun changeConfig(config: StatusNavBarConfig, isPermanent: Boolean) {
    }

    @UiThread
    protected open fun changeStatusBarColor(color: Int?) {
    }

    @UiThread
    override fun changeStatusBarStyle(style: String) {
    }

    @UiThread
    override fun changeNavigationBarColor(color: Int) {
    }

    @UiThread
    override fun hasTemporaryConfig(): Boolean {
        return temporaryConfig != null
    }

    @UiThread
    override fun reapplyConfig() {
    }

    override fun setListener(listener: StatusNavBarController.OnChangeListener) {
        changeListener = listener
    }
}
