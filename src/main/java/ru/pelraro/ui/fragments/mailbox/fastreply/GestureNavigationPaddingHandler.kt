package ru.pelraro.ui.fragments.mailbox.fastreply

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Computes extra bottom padding needed when the system uses gesture navigation and passes it to
 * `refresh`. `init` installs a window-insets listener on `container` and requests an insets pass.
 * Each pass recomputes `bottomPadding` and calls `refresh` with it. `notifyBottomPadding` replays
 * the last stored value.
 */
class GestureNavigationPaddingHandler(container: View, private val refresh: (Int) -> Unit) {
    private var bottomPadding = 0

    companion object {
        @JvmStatic
        fun onApplyWindowInsets(
            handler: GestureNavigationPaddingHandler,
            view: View,
            compat: WindowInsetsCompat
        ) : WindowInsetsCompat = applyGestureInsets(handler, view, compat)

        private fun applyGestureInsets(
            handler: GestureNavigationPaddingHandler,
            view: View,
            windowInsets: WindowInsetsCompat
        ) : WindowInsetsCompat {
            with(handler) {
                val gestureInsets = windowInsets.systemGestureInsets
                // Side gesture insets on both edges mean gesture navigation is active
                bottomPadding = if (gestureInsets.left != 0 && gestureInsets.right != 0) {
                    // Only the part of the gesture area beyond the window inset is added. For
                    // example, a gesture bottom of 48 and a window bottom inset of 24 give a
                    // padding of 24.
                    gestureInsets.bottom - windowInsets.systemWindowInsetBottom
                } else 0
                refresh(bottomPadding)
                // The insets are returned as received, so nothing is consumed here.
                return windowInsets
            }
        }
    }

    init {
        with(container) {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                onApplyWindowInsets(this@GestureNavigationPaddingHandler, view, insets)
            }
            // Asks for an insets pass right away, so the listener runs without waiting for a later
            // layout change.
            requestApplyInsets()
        }
    }

    /**
     * Before the first insets pass this reports 0, the initial value.
     */
    fun notifyBottomPadding() {
        refresh(bottomPadding)
    }
}
