package com.vk.auth.utils

import android.view.View

/**
 * Keeps [view]'s content above the soft keyboard: while the keyboard is open, the view's bottom
 * padding grows by the keyboard's height; once it closes, the padding the view had returns.
 */
class BottomPaddingKeyboardObserver(private val view: View) : KeyboardController.Observer {

    private val initialBottomPadding = view.paddingBottom

    override fun onKeyboardOpened(keyboardHeight: Int) {
        setBottomPadding(initialBottomPadding + keyboardHeight)
    }

    override fun onKeyboardClosed() {
        setBottomPadding(initialBottomPadding)
    }

    private fun setBottomPadding(bottom: Int) {
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
    }
}
