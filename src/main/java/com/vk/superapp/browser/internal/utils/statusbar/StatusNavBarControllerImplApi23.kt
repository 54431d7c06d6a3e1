/*
 * Applies the stored configs to the host fragment's activity window on API 23 and above. It uses
 * WindowFlags to toggle light-icon and translucency flags, then requests layout and insets only
 * when a flag actually changed. changeConfig and changeStatusBarStyle update the stored configs
 * first and notify the listener last, even when the fragment is hidden, so reapplyConfig can
 * redraw the state later. Transparent status bar mode replaces any configured status color with a
 * transparent, fullscreen layout.
 */
package com.vk.superapp.browser.internal.utils.statusbar

import android.annotation.TargetApi
import android.graphics.Color
import android.os.Build

import androidx.annotation.UiThread
import androidx.fragment.app.Fragment

import com.vk.core.apps.BuildInfo
import com.vk.core.util.ColorUtils
import com.vk.superapp.browser.internal.data.StatusNavBarConfig
import com.vk.superapp.browser.internal.utils.statusbar.StatusNavBarController.Companion.STATUS_BAR_STYLE_LIGHT_ICONS

@TargetApi(Build.VERSION_CODES.M)
internal open class StatusNavBarControllerImplApi23(private val fragment: Fragment) :
    StatusNavBarControllerImpl() {

    /**
     * Makes the status bar transparent with content laid out behind it, taking the icon style from
     * ColorUtils.isColorLight(Color.TRANSPARENT). The fragment view gets a layout and insets
     * request even when no window flag changed.
     */
    private fun applyFullscreenFlags() {
        with(fragment) {
            if (!isVisible) return@with
            activity?.window?.let { window ->
                val isLightStatusBar = ColorUtils.isColorLight(Color.TRANSPARENT)
                if (WindowFlags.setFullscreen(window, Color.TRANSPARENT, isLightStatusBar)) {
                    window.decorView?.requestLayout()
                    window.decorView?.requestApplyInsets()
                }
            }
            view?.apply {
                this.requestLayout()
                this.requestApplyInsets()
            }
        }
    }

    @UiThread
    override fun changeConfig(config: StatusNavBarConfig, isPermanent: Boolean) {
        // A permanent config clears any temporary override. A temporary one leaves the permanent
        // config in place, so reapplyConfig can fall back to it.
        if (isPermanent) {
            permanentConfig = config
            temporaryConfig = null
        } else {
            temporaryConfig = config
        }
        with(fragment) {
            if (!isVisible) return@with
            activity?.window?.let { window ->
                var shouldApplyInsets = WindowFlags
                    .setAppearanceLightStatusBars(window, !(config.style == STATUS_BAR_STYLE_LIGHT_ICONS))
                val statusColor = config.statusColor
                // Modify status bar color only if `transparentStatusBarMode` is not applied.
                if (transparentStatusBarMode) {
                    window.statusBarColor = Color.TRANSPARENT
                } else if (statusColor != null) {
                    window.statusBarColor = statusColor
                }
                config.navColor?.also { color ->
                    val isLightNavigationBar = ColorUtils.isLight(color)
                    // The flag call sits left of ||, so it always runs even when insets are
                    // already needed from the status bar change.
                    shouldApplyInsets = WindowFlags
                        .setAppearanceLightNavigationBars(window, isLightNavigationBar)
                            || shouldApplyInsets
                    window.navigationBarColor = color
                }

                if (shouldApplyInsets) {
                    window.decorView?.requestLayout()
                    window.decorView?.requestApplyInsets()
                }
            }
        }
        // Runs even when the fragment is hidden or has no window, so the listener sees the config
        // as stored, not as drawn.
        changeListener?.onConfigChanged(config, isPermanent)
    }

    override fun changeNavigationBarColor(color: Int) {
        with(fragment) {
            if (!isVisible) return@with
            activity?.window?.let { window ->
                val isLightNavBar = ColorUtils.isLight(color)
                if (WindowFlags.setAppearanceLightNavigationBars(window, isLightNavBar)) {
                    window.decorView?.requestLayout()
                    window.decorView?.requestApplyInsets()
                }
                window.navigationBarColor = color
            }
        }
    }

    override fun changeStatusBarColor(color: Int?) {
        // No super call
        with(fragment) {
            if (!isVisible) return@with
            // The previous value is kept so that a layout pass is requested only when
            // fitsSystemWindows actually changed; with a null view both sides are null.
            val prevFitsSystemWindows = view?.fitsSystemWindows
            if (transparentStatusBarMode) {
                applyFullscreenFlags()
            } else if (color != null) {
                view?.fitsSystemWindows = true
                activity?.window?.statusBarColor = color
            }
            if (prevFitsSystemWindows != view?.fitsSystemWindows) {
                view?.requestLayout()
            }
        }
    }

    @UiThread
    override fun changeStatusBarStyle(style: String) {
        // No super call
        val newConfig = if (permanentConfig == null) {
            val statusColor = fragment.activity?.window?.statusBarColor
            StatusNavBarConfig(
                statusColor = statusColor,
                style = style,
                navColor = null
            )
        } else {
            StatusNavBarConfig(
                statusColor = permanentConfig!!.statusColor,
                style = style,
                navColor = permanentConfig!!.navColor
            )
        }
        permanentConfig = newConfig
        temporaryConfig = null

        with(fragment) {
            if (!isVisible) return@with
            activity?.window?.let { window ->
                if (WindowFlags.setAppearanceLightStatusBars(
                        window,
                        !(style == STATUS_BAR_STYLE_LIGHT_ICONS)
                    )
                ) {
                    window.decorView?.requestLayout()
                    window.decorView?.requestApplyInsets()
                }
            }
        }
        changeListener?.onConfigChanged(newConfig, true)
    }

    override val supportsTransparentStatusBar: Boolean
        get() = BuildInfo.isVkApp()

    @UiThread
    override fun reapplyConfig() {
        // A temporary config wins over the permanent one. With neither stored, only the fullscreen
        // flags are applied, and only when transparent mode is on.
        if (temporaryConfig != null) {
            changeConfig(temporaryConfig!!, false)
        } else if (permanentConfig != null) {
            changeConfig(permanentConfig!!, true)
        } else if (transparentStatusBarMode) {
            applyFullscreenFlags()
        }
    }
}
