/*
 * Hides the auth logo when the keyboard appears and fades it back in when the keyboard goes away,
 * reacting to KeyboardVisibilityHelper callbacks.
 */
package ru.pelraro.ui.auth.universal

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import ru.pelraro.utils.KeyboardVisibilityHelper

class LogoAlphaKeyboardListener(
    private val backButton: ImageView?,
    private val logoIcon: ImageView?
) : KeyboardVisibilityHelper.KeyboardVisibilityListener {

    override fun onKeyboardShown() {
        backButton?.let { backButton ->
            logoIcon?.let { logoIcon ->
                if (backButton.top >= logoIcon.top) {
                    logoIcon.visibility = View.GONE
                    // Zero alpha makes the later fade start from fully transparent.
                    logoIcon.alpha = 0f
                }
            }
        }
    }

    override fun onKeyboardHidden() {
        // Only a logo that is GONE gets animated, linearly to alpha 1 over 400 ms.
        if (logoIcon != null && logoIcon.visibility == View.GONE) {
            logoIcon.animate().apply {
                interpolator = LinearInterpolator()
                duration = 400L
                alpha(1f)
                startDelay = 0L
                withStartAction(LogoAlphaKeyboardRunnable(this@LogoAlphaKeyboardListener))
                start()
            }
        }
    }

    companion object {
        @JvmStatic
        fun showLogo(listener: LogoAlphaKeyboardListener) {
            listener.logoIcon?.visibility = View.VISIBLE
        }
    }
}
