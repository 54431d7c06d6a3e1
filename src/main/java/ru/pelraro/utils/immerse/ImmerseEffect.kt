package ru.pelraro.utils.immerse

import android.view.View
import android.view.Window

/**
 * The full-screen mode of a viewer (the attachment gallery): while active, the window hides the
 * system bars so the content takes the whole screen. In a multi-window split the window is not the
 * whole screen, so only the status bar is hidden there. The effect acts on the window it is
 * attached to; unattached, it only keeps its state.
 */
class ImmerseEffect private constructor(private val hideNavigation: Boolean) {

    private var window: Window? = null

    var isActive: Boolean = false
        private set

    fun attach(window: Window) {
        this.window = window
        apply(false)
    }

    fun toggle() {
        isActive = !isActive
        apply(true)
    }

    fun deactivate(animate: Boolean) {
        if (isActive) {
            isActive = false
            apply(animate)
        }
    }

    @Suppress("DEPRECATION")
    private fun apply(animate: Boolean) {
        val decor = window?.decorView ?: return
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isActive) {
            flags = flags or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            if (hideNavigation) {
                flags = flags or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
        }
        if (!animate) {
            decor.animate().cancel()
        }
        decor.systemUiVisibility = flags
    }

    companion object {
        @JvmStatic
        fun createDefault(): ImmerseEffect = ImmerseEffect(hideNavigation = true)

        @JvmStatic
        fun createForMultiWindow(): ImmerseEffect = ImmerseEffect(hideNavigation = false)
    }
}
